/*
 * ViewDragHelper drives the swipe. onInterceptTouchEvent and onTouchEvent feed it touches, its
 * callback keeps the front view between minus the reveal width and 0, and on release it chooses
 * open or close. open and close share moveTo, which either starts a settle animation that
 * computeScroll advances each frame or shifts the view at once. Both set the opened flag, and they
 * notify the listener only when the state changes. onLayout puts back the open offset and pins the
 * view behind to the right edge after each layout pass.
 */
package com.torsalix.productmodule.util.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose front view (its last child) slides left to show the view behind it (its first
 * child), such as a basket row's remove and save-for-later actions. Dragging more than half the
 * width of the view behind opens the row, else it springs back closed.
 */
public class SwipeRevealLayout extends FrameLayout {

    /**
     * Told when the row opens or closes by a drag, so that other rows can close.
     */
    interface SwipeListener {
        void onOpened(SwipeRevealLayout view);

        void onClosed(SwipeRevealLayout view);
    }

    private final ViewDragHelper dragHelper;
    /**
     * Set by open() and cleared by close(); onLayout reads it to keep an open row shifted after
     * relayouts.
     */
    private boolean opened;
    /**
     * When true, tryCaptureView refuses every drag, but open() and close() still move the row.
     */
    private boolean lockDrag;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the front (last) child can be captured, so the view behind never follows a
                // finger.
                return !lockDrag && child == getMainView();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // With a 200 px view behind, a left of -250 becomes -200 and +30 becomes 0, so the
                // row slides only leftwards and never past the actions.
                return Math.max(-getRevealWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getRevealWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Velocity is ignored: with a 200 px view behind, a release at left -120 opens
                // (120 > 100) and one at -100 closes.
                if (-releasedChild.getLeft() > getRevealWidth() / 2) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    private View getMainView() {
        // In a FrameLayout the last child draws on top, so it is the front view; null while the
        // layout is empty.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getRevealWidth() {
        // 0 without a view behind, which makes open() a move to 0.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(-getRevealWidth(), animation);
        // Reports only a closed-to-open change, so repeated open() calls, such as on re-binding,
        // don't report again.
        if (!opened && swipeListener != null) swipeListener.onOpened(this);
        opened = true;
    }

    public void close(boolean animation) {
        moveTo(0, animation);
        if (opened && swipeListener != null) swipeListener.onClosed(this);
        opened = false;
    }

    private void moveTo(int left, boolean animation) {
        View main = getMainView();
        if (main == null) return;
        // smoothSlideViewTo returns true while motion remains, and computeScroll then carries it
        // on frame by frame. If it returns false (already there), or when no animation is asked
        // for, the view jumps by the difference in left.
        if (animation && dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            main.offsetLeftAndRight(left - main.getLeft());
        }
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        // The parent layout puts the front view back at 0, so an open row is shifted to minus the
        // reveal width again.
        if (opened && main != null) {
            main.offsetLeftAndRight(-getRevealWidth() - main.getLeft());
        }
        if (getChildCount() > 1) {
            View behind = getChildAt(0);
            // In local coordinates: in a 1080 px row, a 300 px view behind spans 780 to 1080, the
            // strip the front view uncovers.
            behind.layout(right - left - behind.getMeasuredWidth(), behind.getTop(), right - left, behind.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get their clicks until the helper decides a drag has begun.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the helper sees the moves and
        // the up.
        return true;
    }

    @Override
    public void computeScroll() {
        // Re-posts each frame until the settle reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
