package com.eltefen.translatoroff.cropper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A CropView whose photo also turns: freely by the slider's angle, by quarter turns, and mirrored.
 */
public class RotateView extends CropView {

    /**
     * Told when the user starts and ends dragging the rectangle.
     */
    public interface CropListener {
        void onCropStart();

        void onCropEnd();
    }

    private CropListener cropListener;
    private boolean dragging;

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropListener(CropListener listener) {
        cropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && handled) {
            dragging = true;
            if (cropListener != null) {
                cropListener.onCropStart();
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (cropListener != null) {
                cropListener.onCropEnd();
            }
        }
        return handled;
    }

    /**
     * Turns the photo to degrees about its centre (on top of the quarter turns) and copies the
     * new display matrix into matrix. The thirds show until endRotation.
     */
    public void rotateTo(float degrees, Matrix matrix) {
        boolean changed = degrees != rotationDegrees;
        rotationDegrees = degrees;
        showGrid = true;
        updateMatrix(matrix);
        if (changed) {
            notifyOperated();
        }
    }

    /**
     * Keeps the rectangle on the photo after a turn.
     */
    public void refreshRotation() {
        keepCropRectOnPhoto();
    }

    public void endRotation() {
        showGrid = false;
        invalidate();
    }

    public void resetRotation() {
        rotationDegrees = 0;
        showGrid = false;
        updateMatrix(null);
        keepCropRectOnPhoto();
    }

    /**
     * Mirrors the shown photo left to right, and the rectangle with it, so it keeps the same part.
     */
    public void flipMirror(Matrix matrix) {
        mirrored = !mirrored;
        updateMatrix(matrix);
        mirrorCropRect();
        notifyOperated();
    }

    /**
     * Turns the photo a quarter clockwise as shown (mirrored, that is a quarter back), refits it
     * and puts the rectangle over it.
     */
    public void rotate90() {
        quarterTurns = (quarterTurns + (mirrored ? 3 : 1)) % 4;
        updateMatrix(null);
        resetCropRect();
        notifyOperated();
    }
}
