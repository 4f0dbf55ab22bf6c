/*
 * Lets the user straighten, flip, turn and crop one photo, then leaves the result in the static
 * croppedBitmap and finishes. onCreate checks storage permission first, and setupViews runs either
 * then or from onRequestPermissionsResult. setupViews decodes the photo from a Uri or a file path,
 * scaled to about the screen width, and falls back to a bundled image. It then wires a RotateView,
 * the aspect buttons, a rotation slider and the action buttons. The slider and mirror calls pass
 * one shared Matrix field to RotateView, and ignoreSeek coordinates the slider with the reset
 * button.
 */
package com.eltefen.translatoroff;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.eltefen.translatoroff.cropper.CropView;
import com.eltefen.translatoroff.cropper.RotateView;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

public class CropActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Static, so the cropped result outlives this activity after finish(); each done action
     * recycles the old one before replacing it.
     */
    public static Bitmap croppedBitmap;
    private final Matrix matrix = new Matrix();
    private RotateView rotateView;
    private Bitmap photoBitmap;
    private int screenWidth;
    private SeekBar seekBar;
    private float rotationAngle;
    /**
     * While true, slider changes rotate the image; the reset handler clears it so that one
     * callback is skipped.
     */
    private boolean ignoreSeek = true;
    private Button resetButton;

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Takes the smaller rounded ratio: 3000x4000 requested as 810x1080 gives
            // min(round(3.70), round(3.70)) = 4, and the decoder may round this down to a power of
            // two. A zero request makes its ratio infinite, so Math.round gives Integer.MAX_VALUE
            // and the other ratio wins.
            inSampleSize = Math.min(Math.round((float) height / (float) reqHeight), Math.round((float) width / (float) reqWidth));
        }

        return inSampleSize;

    }

    private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels; the
        // second pass decodes with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);


        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    private boolean isStartFromIntent() {
        return getIntent().getBooleanExtra("isStart", false);
    }

    private Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;
        float scale = 1.0f;

        // Fits the longer side to the screen width, with a square counted as wide; on a 1080-pixel
        // screen a 3000x4000 photo scales by 0.27 to 810x1080.
        if (width < height) {
            if (height > screenWidth * 1.0f) {
                scale = screenWidth * 1.0f / (height * 1.0f);
            }
        } else {
            if (width > screenWidth * 1.0f) {
                scale = screenWidth * 1.0f / (width * 1.0f);
            }
        }

        // Returns null when the file cannot be decoded, and setupViews replaces that with a
        // bundled image.
        return decodeSampledBitmap(path, (int) (width * scale), (int) (height * scale));
    }

    private String getPathFromUri(Uri contentUri) {

        String result = null;

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {

            // Without a cursor, the Uri's own path is used as the file path.
            result = contentUri.getPath();

        } else {

            // Assumes at least one row; the column lookup throws otherwise, which setupViews
            // catches once the cursor is closed.
            try {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("_data"));
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    private void setupViews() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // screenWidth must be set before loadScaledBitmap, which reads it.
        screenWidth = metric.widthPixels;

        try {

            // With isStart, the extra is a Uri string resolved to a path; otherwise it is already
            // a file path.
            if (isStartFromIntent()) {
                photoBitmap = loadScaledBitmap(getPathFromUri(Uri.parse(getIntent().getStringExtra("image_path"))));
            } else {
                photoBitmap = loadScaledBitmap(getIntent().getStringExtra("image_path"));
            }
        } catch (Exception e) {
            // Any decode or lookup failure is shown and leaves photoBitmap null for the fallback
            // below.
            AppUtils.showToast(this, "Try original photo " + e.getMessage());
        }

        if (photoBitmap == null) {
            // The fallback gives the steps below a real bitmap, and its size then sets the
            // RotateView bounds.
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_photo);
            AppUtils.showToast(this, "Try original photo.");
        }

        Button btnFreeSize = findViewById(R.id.btn_free);
        Button btn1X1 = findViewById(R.id.btn_1_1);
        Button btn3X4 = findViewById(R.id.btn_3_4);
        Button btn4X3 = findViewById(R.id.btn_4_3);
        Button btn9X16 = findViewById(R.id.btn_9_16);
        Button btn16X9 = findViewById(R.id.btn_16_9);
        Button btnOrigin = findViewById(R.id.btn_origin);

        btnFreeSize.setOnClickListener(this);
        btnOrigin.setOnClickListener(this);
        btn1X1.setOnClickListener(this);
        btn3X4.setOnClickListener(this);
        btn4X3.setOnClickListener(this);
        btn16X9.setOnClickListener(this);
        btn9X16.setOnClickListener(this);

        rotateView = findViewById(R.id.rotate);

        // RotateView gets the bitmap's size and bounds before the bitmap itself, plus the matrix
        // field that the slider and mirror calls later pass back in.
        rotateView.setBitmapSize(photoBitmap.getWidth(), photoBitmap.getHeight());

        rotateView.setRectPadding(20);
        rotateView.setPhotoBounds(new RectF(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight()));
        rotateView.setImageBitmap(photoBitmap);
        rotateView.setImageMatrix(matrix);

        rotateView.setOperatedListener(new CropView.OperatedListener() {

            @Override
            public void onOperated() {
                // resetButton is assigned further down this method, so it must be set before any
                // operation callback runs.
                resetButton.setVisibility(View.VISIBLE);
            }
        });

        rotateView.setCropListener(new RotateView.CropListener() {

            @Override
            public void onCropStart() {
                // seekBar is likewise assigned below; the slider stays hidden between onCropStart
                // and onCropEnd.
                seekBar.setVisibility(View.GONE);
            }

            @Override
            public void onCropEnd() {
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(100);
        // Progress 50 is the zero-degree centre of the slider.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting off the slider calls endRotation; starting to track does nothing.
                rotateView.endRotation();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ignoreSeek) {
                    // Progress 0..100 maps to a rotation of -45..45 degrees
                    rotateView.rotateTo(((progress - 50.0f) / 50.0f * 45.0f), matrix);
                    // Progress 75 rotates to (75 - 50) / 50 * 45 = 22.5 degrees and progress 0 to
                    // -45, and the view is refreshed after each change.
                    rotateView.refreshRotation();
                } else {
                    ignoreSeek = true;
                }
            }

        });

        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetButton.setVisibility(View.GONE);
                // A ratio of 0 is the same value the free-size button passes.
                rotateView.setCropRatio(0.0f);
                rotateView.resetRotation();
                rotateView.resetCropRect();
                rotateView.resetImage();
                rotationAngle = 0;
                // Clearing the flag before setProgress makes the resulting change callback skip
                // rotation once; it is set again after, as a slider already at 50 calls back none.
                ignoreSeek = false;
                seekBar.setProgress(50);
                ignoreSeek = true;
            }
        });

        findViewById(R.id.btn_flip_moriior).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateView.flipMirror(matrix);
                rotationAngle = -rotationAngle;
            }
        });

        findViewById(R.id.btn_flip_90).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateView.rotate90();
            }
        });

        findViewById(R.id.btn_invalide).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // btn_invalide calls clearCrop and btn_crop below calls crop; neither one finishes
                // the activity.
                rotateView.clearCrop();
            }
        });

        findViewById(R.id.btn_crop).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                rotateView.crop();
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The old static bitmap is recycled first, so a failed crop below leaves
                    // croppedBitmap null while the activity still finishes.
                    if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                        croppedBitmap.recycle();
                        croppedBitmap = null;
                    }
                    try {
                        croppedBitmap = rotateView.getCroppedBitmap();
                    } catch (Exception e) {
                        AppUtils.showToast(CropActivity.this, "try again...");
                    }

                    finish();
                } catch (Exception e) {
                    AppUtils.showToast(CropActivity.this, e.getMessage());
                }
            }
        });
    }

    private boolean checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Requests permissions while reading storage is denied, as the photo is read from it;
            // once it is granted, setup proceeds.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // All three permissions go in one request with code 1; returning false defers
                // setupViews to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);

                return false;

            } else {

                return true;
            }

        } else {

            // Below Marshmallow, permissions are granted at install, so setup proceeds at once.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Moving the slider back to 50 while ignoreSeek is true straightens the image before the
        // new ratio applies; from progress 75 it rotates 22.5 degrees back to 0.
        seekBar.setProgress(50);
        int id = v.getId();
        float ratio;

        if (id == R.id.btn_free) {
            ratio = 0.0f;
        } else if (id == R.id.btn_1_1) {
            ratio = 1.0f;
        } else if (id == R.id.btn_3_4) {
            // Each value is the label's second figure over its first: btn_4_3 gives 3/4 = 0.75 and
            // btn_16_9 gives 9/16 = 0.5625.
            ratio = 1.3333334f;
        } else if (id == R.id.btn_4_3) {
            ratio = 0.75f;
        } else if (id == R.id.btn_16_9) {
            ratio = 0.5625f;
        } else if (id == R.id.btn_9_16) {
            ratio = 1.7777778f;
        } else if (id == R.id.btn_origin) {
            // The photo's own shape as shown, so swapped after an odd number of quarter turns.
            ratio = rotateView.getPhotoRatio();
        } else {
            // Any other view id leaves the crop ratio unchanged.
            return;
        }
        rotateView.setCropRatio(ratio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_crop_view);

        // Without permission, setupViews waits for onRequestPermissionsResult, and no view
        // listeners exist until then.
        if (checkPermissions()) {
            setupViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.ot_done_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        // The toolbar's up arrow finishes without touching croppedBitmap.
        if (itemId == android.R.id.home) {
            finish();
            return true;

        } else if (itemId == R.id.doneCropLib) {
            // Same steps as the done button in setupViews: recycle the old result, crop, and
            // finish even when cropping fails.
            try {
                if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                    croppedBitmap.recycle();
                    croppedBitmap = null;
                }
                try {
                    croppedBitmap = rotateView.getCroppedBitmap();
                } catch (Exception e) {
                    AppUtils.showToast(this, "try again...");
                }
                finish();
            } catch (Exception e) {
                AppUtils.showToast(CropActivity.this, "" + e.getMessage());
            }
            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the second result is checked, which is the read storage permission in the
        // requested order; recent platforms always refuse the first, write storage.
        if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            setupViews();
        } else {
            // An interrupted request delivers empty arrays and also ends here, closing the screen.
            finish();
            AppUtils.showToast(this, "You don't have SdCard or Camera Permission");
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
