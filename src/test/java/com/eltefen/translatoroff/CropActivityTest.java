/*
 * Tests drive CropActivity with native graphics, so bitmaps hold real pixels that can be sampled.
 * photo() writes the four-colour PNG into a temporary folder, start() grants storage and opens the
 * activity, and buttons, menu items, the slider and touches change the crop. done() presses Done
 * and reads the static croppedBitmap. assertCrop checks the size within one pixel and samples the
 * centre of each quarter in reading order, so the order of the colours reveals mirrors and turns.
 * PhotoProvider answers content URIs with the photo's path.
 */
package com.eltefen.translatoroff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.eltefen.translatoroff.cropper.RotateView;
import com.fsapps.offline.english.dictionary.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * CropActivity as the app starts it, on a 640x320 photo whose quarters are red, green, blue and
 * yellow; the 320-pixel screen makes it open at 320x160.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    /**
     * The red constant is named R_ because R is the resource class.
     */
    private static final int R_ = Color.RED, G = Color.GREEN, B = Color.BLUE, Y = Color.YELLOW;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {R_, G, B, Y};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quarter i has its left edge at i % 2 * 320 and its top at i / 2 * 160, so i = 3
            // fills 320..640 by 160..320 and yellow is bottom right.
            canvas.drawRect(i % 2 * 320, i / 2 * 160, i % 2 * 320 + 320, i / 2 * 160 + 160, paint);
        }
        // newFile refuses a name that already exists, so photo() can run only once per test; the
        // permission test reuses the same file by path.
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private CropActivity start(String path, boolean isStart, boolean granted) {
        // Without the grant, the activity has to request storage itself.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image_path", path).putExtra("isStart", isStart);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Idling lets the loading posted on the main looper finish before the test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(CropActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses Done; the activity finishes and leaves the result. */
    private static Bitmap done(CropActivity activity) {
        click(activity, R.id.btn_done);
        // Robolectric only marks the activity as finishing, so the same object stays usable and
        // tests keep changing the crop and pressing Done.
        assertTrue(activity.isFinishing());
        return CropActivity.croppedBitmap;
    }

    private static void assertCrop(Bitmap bitmap, int width, int height, int... quarters) {
        // A delta of 1 absorbs rounding, such as 4:3 on a height of 160 giving 213.3.
        assertEquals(width, bitmap.getWidth(), 1);
        assertEquals(height, bitmap.getHeight(), 1);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int i = 0; i < quarters.length; i++) {
            // The sample is at (w/4 + (i % 2) * w/2, h/4 + (i / 2) * h/2); for 320x160 that is
            // (80,40), (240,40), (80,120) and (240,120).
            assertEquals("quarter " + i, quarters[i], bitmap.getPixel(w / 4 + i % 2 * w / 2, h / 4 + i / 2 * h / 2));
        }
    }

    /** Touches the view, then lets the screen lay out as a device does between events. */
    private static void touch(View view, int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the times
        // are 0 because nothing here depends on them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Advancing the clock by 100 ms also runs delayed posts, such as showing the slider again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void opensScaledPhotoAndDoneLeavesIt() throws Exception {
        CropActivity activity = start(photo(), false, true);
        // Before any change, Reset is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reset).getVisibility());
        assertCrop(done(activity), 320, 160, R_, G, B, Y);
    }

    @Test
    public void uriPathsAreReadAndMenuDoneFinishes() throws Exception {
        String path = photo();
        // The path must be set before the provider is queried, since query reads it.
        PhotoProvider.path = path;
        Robolectric.setupContentProvider(PhotoProvider.class, "photos");
        // One content URI, answered by the provider's "_data" column, and one file URI; both must
        // load the same photo.
        for (String uri : new String[]{"content://photos/1", Uri.fromFile(new File(path)).toString()}) {
            CropActivity activity = start(uri, true, true);
            assertTrue(shadowOf(activity).clickMenuItem(R.id.doneCropLib));
            assertTrue(activity.isFinishing());
            assertCrop(CropActivity.croppedBitmap, 320, 160, R_, G, B, Y);
        }
    }

    @Test
    public void unreadablePathShowsPlaceholder() {
        // A missing file gives the toast and a 64x64 grey placeholder, sampled once at its
        // top-left quarter.
        CropActivity activity = start("/no/such/photo.png", false, true);
        assertEquals("Try original photo.", ShadowToast.getTextOfLatestToast());
        assertCrop(done(activity), 64, 64, 0xFF808080);
    }

    @Test
    public void ratioButtonsSetLargestCentredRectangleAndShowReset() throws Exception {
        CropActivity activity = start(photo(), false, true);
        // Free on the untouched photo changes nothing, so Reset stays hidden.
        click(activity, R.id.btn_free);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reset).getVisibility());
        int[] ids = {R.id.btn_1_1, R.id.btn_free, R.id.btn_3_4, R.id.btn_4_3, R.id.btn_9_16, R.id.btn_16_9, R.id.btn_origin};
        // Each size is the largest rectangle of that ratio inside 320x160, so height 160 limits
        // all of them: 3:4 gives 120, 16:9 gives 284.4 and so 284, and Free after 1:1 keeps
        // 160x160. Because each rectangle is centred, all four quarters still show in order.
        int[][] sizes = {{160, 160}, {160, 160}, {120, 160}, {213, 160}, {90, 160}, {284, 160}, {320, 160}};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            assertCrop(done(activity), sizes[i][0], sizes[i][1], R_, G, B, Y);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reset).getVisibility());
        // After a quarter turn, Origin is the turned photo's tall shape.
        click(activity, R.id.btn_flip_90);
        click(activity, R.id.btn_1_1);
        click(activity, R.id.btn_origin);
        // The order blue, red, yellow, green means the photo turned clockwise, and Origin now fits
        // 160x320.
        assertCrop(done(activity), 160, 320, B, R_, Y, G);
    }

    @Test
    public void sliderRotatesAboutCentreAndResetRestores() throws Exception {
        CropActivity activity = start(photo(), false, true);
        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reset).getVisibility());
        Bitmap turned = done(activity);
        // Turned 45 degrees clockwise: the corners fall off the photo, red comes above the centre.
        assertEquals(0, Color.alpha(turned.getPixel(1, 1)));
        assertEquals(R_, turned.getPixel(160, 40));
        assertEquals(Y, turned.getPixel(160, 120));

        click(activity, R.id.btn_reset);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reset).getVisibility());
        assertCrop(done(activity), 320, 160, R_, G, B, Y);
        // After Reset the top-left pixel is the photo's red again, not a transparent corner.
        assertEquals(R_, CropActivity.croppedBitmap.getPixel(0, 0));
    }

    @Test
    public void mirrorQuarterTurnClearCropAndReset() throws Exception {
        CropActivity activity = start(photo(), false, true);
        click(activity, R.id.btn_flip_moriior);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reset).getVisibility());
        // Green before red shows a left-right mirror.
        assertCrop(done(activity), 320, 160, G, R_, Y, B);
        click(activity, R.id.btn_flip_90);
        // The turn applies on top of the mirror: mirrored [G R; Y B] turned clockwise gives Y, G,
        // B, R.
        assertCrop(done(activity), 160, 320, Y, G, B, R_);

        // Reset, 1:1 and then btn_invalide leave the whole photo, so clearing removes the square
        // crop.
        click(activity, R.id.btn_reset);
        click(activity, R.id.btn_1_1);
        click(activity, R.id.btn_invalide);
        assertCrop(done(activity), 320, 160, R_, G, B, Y);

        click(activity, R.id.btn_1_1);
        // Crop applies the square to the shown image, whose bitmap narrows to 160; Done then still
        // returns the centred 160x160 with four colours.
        click(activity, R.id.btn_crop);
        RotateView view = activity.findViewById(R.id.rotate);
        assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertCrop(done(activity), 160, 160, R_, G, B, Y);

        click(activity, R.id.btn_reset);
        // Reset undoes an applied crop too, bringing back the full 320x160.
        assertCrop(done(activity), 320, 160, R_, G, B, Y);
    }

    @Test
    public void draggingResizesAndMovesRectangle() throws Exception {
        CropActivity activity = start(photo(), false, true);
        RotateView view = activity.findViewById(R.id.rotate);
        View seekBar = activity.findViewById(R.id.seek_bar);
        RectF shown = new RectF(0, 0, 320, 160);
        // The image matrix maps photo pixels to view coordinates, so the touches land on the
        // photo's corners and centre however the view scales it.
        view.getImageMatrix().mapRect(shown);

        // Pressing on the bottom-right corner grabs it; the slider hides while the drag lasts.
        touch(view, MotionEvent.ACTION_DOWN, shown.right, shown.bottom);
        assertEquals(View.GONE, seekBar.getVisibility());
        // Dragging that corner to the centre leaves the top-left quarter, 160x80, all red.
        touch(view, MotionEvent.ACTION_MOVE, shown.centerX(), shown.centerY());
        touch(view, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY());
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reset).getVisibility());
        assertCrop(done(activity), 160, 80, R_, R_, R_, R_);

        // Moved past the right edge, it stops on the photo over the green quarter.
        touch(view, MotionEvent.ACTION_DOWN, shown.left + 40, shown.top + 40);
        // Starting 40 pixels inside the rectangle moves it rather than resizing it; it stops at
        // the photo's right edge, spanning 160..320 by 0..80.
        touch(view, MotionEvent.ACTION_MOVE, shown.right, shown.top + 40);
        touch(view, MotionEvent.ACTION_UP, shown.right, shown.top + 40);
        assertCrop(done(activity), 160, 80, G, G, G, G);
        // Mirrored, the rectangle follows the same part.
        click(activity, R.id.btn_flip_moriior);
        assertCrop(done(activity), 160, 80, G, G, G, G);
    }

    @Test
    public void deniedPermissionsAreRequestedAndRefusalFinishes() throws Exception {
        // The order of these names matches the order of the grant results passed below.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The camera alone does not read the photo: storage is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only the camera is granted, so the activity still requests storage.
        CropActivity refused = start(photo(), false, false);
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(asked.length, request.requestedPermissions.length);
        // A value of 0 is PERMISSION_GRANTED; refusing read storage alone finishes the activity
        // with the toast.
        refused.onRequestPermissionsResult(1, asked, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertTrue(refused.isFinishing());
        assertEquals("You don't have SdCard or Camera Permission", ShadowToast.getTextOfLatestToast());

        // Reuses the file written above, because newFile would refuse the same name twice; storage
        // is still ungranted, so the activity waits for the results.
        CropActivity allowed = start(new File(tmp.getRoot(), "photo.png").getPath(), false, false);
        assertFalse(allowed.isFinishing());
        // Write storage, which recent platforms always refuse, is not needed to read the photo.
        allowed.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        // Idling lets the photo load after the grant before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertCrop(done(allowed), 320, 160, R_, G, B, Y);
    }

    /** A media store stand-in: every row's "_data" is the photo's path. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; the test sets it
         * before the first query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection and selection are ignored, so any id under the authority returns
            // this one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
