package com.eltefen.translatoroff.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a photo through a matrix, fitted inside the rect padding, with a crop rectangle on top.
 * Dragging inside the rectangle moves it, dragging a corner or an edge resizes it; it always
 * stays on the photo and inside the padding.
 */
public class CropView extends AppCompatImageView {

    /**
     * Told each time the user changes the photo or the rectangle.
     */
    public interface OperatedListener {
        void onOperated();
    }

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /**
     * Free rotation in degrees, on top of the quarter turns; both turn about the photo's centre.
     */
    protected float rotationDegrees;
    protected int quarterTurns;
    /**
     * Mirrors the shown photo left to right, after the rotation.
     */
    protected boolean mirrored;
    /**
     * Draws thirds inside the rectangle, e.g. while the slider turns the photo.
     */
    protected boolean showGrid;

    private final Matrix displayMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final RectF downRect = new RectF();
    private final RectF photoBounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchArea;
    private Bitmap originalBitmap;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private float rectPadding;
    /**
     * View pixels per bitmap pixel; 0 until the view has a size.
     */
    private float scale;
    /**
     * Height over width of the rectangle; 0 leaves it free.
     */
    private float cropRatio;
    private boolean cropShown = true;
    private int dragMode = NONE;
    private float downX;
    private float downY;
    private OperatedListener operatedListener;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        touchArea = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    public void setOperatedListener(OperatedListener listener) {
        operatedListener = listener;
    }

    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    public void setRectPadding(float padding) {
        rectPadding = padding;
    }

    /**
     * The part of the bitmap the rectangle may cover, in bitmap pixels.
     */
    public void setPhotoBounds(RectF bounds) {
        photoBounds.set(bounds);
    }

    /**
     * Keeps the bitmap as the original that resetImage brings back. The fit runs once setup has
     * ended, so a matrix set after this call does not stay.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        originalBitmap = bm;
        bitmap = bm;
        super.setImageBitmap(bm);
        post(new Runnable() {
            @Override
            public void run() {
                updateMatrix(null);
                resetCropRect();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix(null);
        resetCropRect();
    }

    /**
     * Sets the ratio (height over width, 0 = free). A ratio sets the rectangle to the largest of
     * that shape, centred on the photo, and tells the listener; free keeps the rectangle as it is.
     */
    public void setCropRatio(float ratio) {
        cropRatio = ratio;
        if (ratio > 0 || !cropShown) {
            resetCropRect();
        }
        if (ratio > 0) {
            notifyOperated();
        }
    }

    /**
     * Height over width of the photo as shown, after its quarter turns.
     */
    public float getPhotoRatio() {
        return quarterTurns % 2 == 0 ? (float) bitmapHeight / bitmapWidth : (float) bitmapWidth / bitmapHeight;
    }

    /**
     * Shows the rectangle again over the whole photo, or its largest part of the current ratio.
     */
    public void resetCropRect() {
        cropShown = true;
        if (scale <= 0) {
            return;
        }
        RectF limit = getLimit();
        float w = limit.width();
        float h = limit.height();
        if (cropRatio > 0) {
            w = Math.min(w, h / cropRatio);
            h = w * cropRatio;
        }
        cropRect.set(limit.centerX() - w / 2, limit.centerY() - h / 2, limit.centerX() + w / 2, limit.centerY() + h / 2);
        invalidate();
    }

    /**
     * Removes the rectangle: the result is then the whole turned photo.
     */
    public void clearCrop() {
        cropShown = false;
        invalidate();
        notifyOperated();
    }

    /**
     * Replaces the shown photo by the part inside the rectangle, unturned, and puts the rectangle
     * over all of it.
     */
    public void crop() {
        showBitmap(getCroppedBitmap());
        notifyOperated();
    }

    /**
     * Brings back the original photo, unturned and not mirrored, with the rectangle over it.
     */
    public void resetImage() {
        showBitmap(originalBitmap);
    }

    private void showBitmap(Bitmap bm) {
        bitmap = bm;
        setBitmapSize(bm.getWidth(), bm.getHeight());
        photoBounds.set(0, 0, bm.getWidth(), bm.getHeight());
        quarterTurns = 0;
        mirrored = false;
        super.setImageBitmap(bm);
        updateMatrix(null);
        resetCropRect();
    }

    /**
     * The pixels inside the rectangle of the turned, mirrored photo, at the photo's own pixel
     * size: a rectangle half the shown photo's width gives half the bitmap's width.
     */
    public Bitmap getCroppedBitmap() {
        if (scale <= 0) {
            throw new IllegalStateException("The photo is not laid out yet");
        }
        RectF area = new RectF(cropRect);
        if (!cropShown) {
            displayMatrix.mapRect(area, photoBounds);
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(area.width() / scale)),
                Math.max(1, Math.round(area.height() / scale)), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix(displayMatrix);
        matrix.postTranslate(-area.left, -area.top);
        matrix.postScale(1 / scale, 1 / scale);
        // Only a free rotation needs smoothing; a straight copy keeps the pixels exact.
        Paint paint = new Paint(rotationDegrees % 90 == 0 ? 0 : Paint.FILTER_BITMAP_FLAG);
        new Canvas(result).drawBitmap(bitmap, matrix, paint);
        return result;
    }

    /**
     * Fits the turned photo inside the padding, centred, and shows it through the new matrix,
     * which is also copied into target when one is given.
     */
    protected void updateMatrix(Matrix target) {
        boolean turned = quarterTurns % 2 != 0;
        float w = turned ? bitmapHeight : bitmapWidth;
        float h = turned ? bitmapWidth : bitmapHeight;
        float fit = Math.min((getWidth() - 2 * rectPadding) / w, (getHeight() - 2 * rectPadding) / h);
        if (w == 0 || h == 0 || !(fit > 0)) {
            return;
        }
        scale = fit;
        displayMatrix.reset();
        displayMatrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        displayMatrix.postRotate(quarterTurns * 90 + rotationDegrees);
        displayMatrix.postScale(mirrored ? -scale : scale, scale);
        displayMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        if (target != null) {
            target.set(displayMatrix);
        }
        setImageMatrix(displayMatrix);
    }

    /**
     * Mirrors the rectangle about the view's centre, which is the photo's centre.
     */
    protected void mirrorCropRect() {
        cropRect.set(getWidth() - cropRect.right, cropRect.top, getWidth() - cropRect.left, cropRect.bottom);
        invalidate();
    }

    /**
     * Shrinks the rectangle (keeping its shape) and shifts it until it lies on the photo.
     */
    protected void keepCropRectOnPhoto() {
        if (scale <= 0 || cropRect.isEmpty()) {
            return;
        }
        RectF limit = getLimit();
        float k = Math.min(1, Math.min(limit.width() / cropRect.width(), limit.height() / cropRect.height()));
        float w = cropRect.width() * k;
        float h = cropRect.height() * k;
        float left = clamp(cropRect.centerX() - w / 2, limit.left, limit.right - w);
        float top = clamp(cropRect.centerY() - h / 2, limit.top, limit.bottom - h);
        cropRect.set(left, top, left + w, top + h);
        invalidate();
    }

    protected void notifyOperated() {
        if (operatedListener != null) {
            operatedListener.onOperated();
        }
    }

    /**
     * Where the rectangle may be: the shown photo's bounding box inside the padding.
     */
    private RectF getLimit() {
        RectF limit = new RectF();
        displayMatrix.mapRect(limit, photoBounds);
        limit.intersect(rectPadding, rectPadding, getWidth() - rectPadding, getHeight() - rectPadding);
        return limit;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Which edges a touch at (x, y) grabs, MOVE inside the rectangle, NONE away from it.
     */
    private int findHandle(float x, float y) {
        RectF r = cropRect;
        if (!cropShown || x < r.left - touchArea || x > r.right + touchArea || y < r.top - touchArea || y > r.bottom + touchArea) {
            return NONE;
        }
        int mode = NONE;
        if (Math.abs(x - r.left) <= touchArea) {
            mode |= LEFT;
        } else if (Math.abs(x - r.right) <= touchArea) {
            mode |= RIGHT;
        }
        if (Math.abs(y - r.top) <= touchArea) {
            mode |= TOP;
        } else if (Math.abs(y - r.bottom) <= touchArea) {
            mode |= BOTTOM;
        }
        return mode == NONE ? MOVE : mode;
    }

    /**
     * Resizes the rectangle as it was at the touch down: dragged edges follow the finger, the
     * opposite edges stay, and with a ratio the other side follows, centred when not dragged.
     */
    private void resize(float dx, float dy) {
        RectF limit = getLimit();
        RectF r = downRect;
        boolean horizontal = (dragMode & (LEFT | RIGHT)) != 0;
        boolean vertical = (dragMode & (TOP | BOTTOM)) != 0;
        float w = r.width() + ((dragMode & LEFT) != 0 ? -dx : (dragMode & RIGHT) != 0 ? dx : 0);
        float h = r.height() + ((dragMode & TOP) != 0 ? -dy : (dragMode & BOTTOM) != 0 ? dy : 0);
        float maxW = (dragMode & LEFT) != 0 ? r.right - limit.left
                : (dragMode & RIGHT) != 0 ? limit.right - r.left
                : 2 * Math.min(r.centerX() - limit.left, limit.right - r.centerX());
        float maxH = (dragMode & TOP) != 0 ? r.bottom - limit.top
                : (dragMode & BOTTOM) != 0 ? limit.bottom - r.top
                : 2 * Math.min(r.centerY() - limit.top, limit.bottom - r.centerY());
        float minSize = 2 * touchArea;
        if (cropRatio > 0) {
            if (!horizontal) {
                w = h / cropRatio;
            }
            float max = Math.min(maxW, maxH / cropRatio);
            w = clamp(w, Math.min(Math.max(minSize, minSize / cropRatio), max), max);
            h = w * cropRatio;
        } else {
            w = clamp(w, Math.min(minSize, maxW), maxW);
            h = clamp(h, Math.min(minSize, maxH), maxH);
        }
        float left = (dragMode & LEFT) != 0 ? r.right - w : horizontal ? r.left : r.centerX() - w / 2;
        float top = (dragMode & TOP) != 0 ? r.bottom - h : vertical ? r.top : r.centerY() - h / 2;
        cropRect.set(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findHandle(x, y);
                downX = x;
                downY = y;
                downRect.set(cropRect);
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    cropRect.set(downRect);
                    cropRect.offset(x - downX, y - downY);
                    keepCropRectOnPhoto();
                } else if (dragMode != NONE) {
                    resize(x - downX, y - downY);
                }
                invalidate();
                return dragMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = dragMode != NONE;
                dragMode = NONE;
                if (dragged && !cropRect.equals(downRect)) {
                    notifyOperated();
                }
                return dragged;
            default:
                return dragMode != NONE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropShown || cropRect.isEmpty()) {
            return;
        }
        RectF r = cropRect;
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, framePaint);
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                float gx = r.left + r.width() * i / 3;
                float gy = r.top + r.height() * i / 3;
                canvas.drawLine(gx, r.top, gx, r.bottom, framePaint);
                canvas.drawLine(r.left, gy, r.right, gy, framePaint);
            }
        }
    }
}
