/*
 * Scale and pan go into one Matrix, used as the image matrix only while zoomed. At 1x the view
 * uses FIT_CENTER. The first zoom step copies the fitted matrix and switches to MATRIX, so the
 * picture does not jump. scale holds the total zoom: zoomBy clamps it, and resetZoom returns to
 * the fitted state. onTouchEvent feeds both gesture detectors, pans with the finger while zoomed
 * and not pinching, and stops the parent intercepting while zoomed.
 */
package com.torsalix.productmodule.util.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms between 1x and 4x: pinch to zoom, drag to move a zoomed image, double tap to
 * zoom in to 2x or back out. A single tap is a click. The callback hears when the image leaves or
 * returns to 1x.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Multiplies the current scale, so from 1x a double tap lands at 2x.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Total zoom relative to the fitted image, kept within 1 and MAX_SCALE; exactly 1 means not
     * zoomed.
     */
    private float scale = 1f;
    /**
     * Previous pointer position; each MOVE pans by the distance from it.
     */
    private float lastX, lastY;
    private ZoomInOutCallback zoomInOutCallback;

    public interface ZoomInOutCallback {
        void onImageZoomIn();

        void onImageZoomOut();
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is the change since the previous scale event, so it multiplies
                // the running scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window passes, so a double tap never also
                // clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setZoomInOutCallback(ZoomInOutCallback zoomInOutCallback) {
        this.zoomInOutCallback = zoomInOutCallback;
    }

    /**
     * Back to 1x, the image fitted as the layout sets it.
     */
    public void resetZoom() {
        // Read before the reset so that onImageZoomOut fires only when leaving a zoom.
        boolean wasZoomed = scale > 1f;
        scale = 1f;
        zoomMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
        if (wasZoomed && zoomInOutCallback != null) {
            zoomInOutCallback.onImageZoomOut();
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // At 3x a factor of 1.5 gives 4.5, clamped to 4; at 1.2x a factor of 0.8 gives 0.96,
        // clamped to 1, which resets.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == 1f) {
            resetZoom();
            return;
        }
        // Leaving 1x: start from the matrix FIT_CENTER produced, then switch to MATRIX so
        // setImageMatrix takes effect.
        if (scale == 1f) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            if (zoomInOutCallback != null) {
                zoomInOutCallback.onImageZoomIn();
            }
        }
        // Scales by the ratio of new to old total zoom around the focus, e.g. 2x to 4x scales by
        // 2.
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, continue from the other one so the pan doesn't jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(zoomMatrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consumes every event so the detectors see whole gestures.
        return true;
    }
}
