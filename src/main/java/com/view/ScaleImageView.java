/*
 * Shows a drawable through an image matrix so that it can be fitted, pinch-zoomed and dragged.
 * fit() resets the shared matrix so the whole image is centred in the view, and resets mScale to
 * 1; it runs again on each new drawable and each size change. Each touch goes to both a scale
 * detector and a gesture detector. The scale detector multiplies the matrix about the pinch focus.
 * The gesture detector pans only while zoomed in, and refits on a double tap.
 */
package com.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image and lets the user zoom it with two fingers (up to 4x), drag it, and
 * double-tap to fit it again.
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Zoom on top of the fitted scale, not the matrix's absolute scale; fit() puts it back to 1,
     * and onScale keeps it between 1 and MAX_SCALE.
     */
    private float mScale = 1f;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so that mScale * factor stays within [1, MAX_SCALE]. For
                // example, at mScale 3 a raw factor of 2 is cut to 4/3, ending at exactly 4; at
                // mScale 1 a factor of 0.5 is raised to 1, so the image never shrinks below its
                // fit.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the fitted scale the image already fits the view, so drags are ignored. dx
                // and dy are scroll distances, so they are negated to move the image with the
                // finger.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fit();
                return true;
            }
        });
    }

    private void fit() {
        Drawable d = getDrawable();
        // Returns early when there is nothing to fit or the view has no width yet; onSizeChanged
        // calls fit() again once a size is known. Drawables reporting no positive intrinsic width
        // are left as they are.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super installs the drawable first, so fit() measures the new one.
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the gesture from ACTION_DOWN on, so both detectors also receive
        // the moves and the release that follow.
        return true;
    }
}
