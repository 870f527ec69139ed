/*
 * Turns the raw MotionEvents of a window into gesture notifications for UEWindowCallback
 * listeners. handleTouchEvent passes each event first to a ScaleGestureDetector and, when that one
 * does not claim it, to a GestureDetector. The listener methods on this class record taps, long
 * presses, scrolls, flings and scale gestures by setting static flags and events on
 * UEWindowCallback, calling touchTracker under the callback's lock, and notifying the
 * RecordingService. gestureState records whether a scroll or fling is under way, so that on UP or
 * CANCEL handleTouchEvent can fire onScrollFinished and clear the stored events. The constructor
 * puts one callback into each list.
 */
package com.tordaza.detectors;

import android.app.Activity;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import com.tordaza.models.recording.UEWindowCallback;
import com.tordaza.models.recording.enums.GestureType;
import com.tordaza.services.recording.RecordingService;
import com.tordaza.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TouchGestureDetector extends BaseTouchDetector implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * These are the values of gestureState. onScroll sets SCROLLING, onFling sets FLINGING, and
     * handleTouchEvent returns the state to IDLE on release.
     */
    private static final int IDLE = 0;
    private static final int SCROLLING = 1;
    private static final int FLINGING = 2;

    public int gestureState;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public VelocityTracker velocityTracker;
    /**
     * The lists are raw and hold UEWindowCallback objects, so every loop casts each element.
     */
    public final ArrayList tapCallbacks;
    public final ArrayList scrollCallbacks;
    public final ArrayList scaleCallbacks;

    /**
     * Returning true makes the GestureDetector treat the events inside a double tap as handled.
     */
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public TouchGestureDetector(Activity activity, UEWindowCallback scrollCallback, UEWindowCallback scaleCallback, UEWindowCallback tapCallback) {
        super(activity);
        this.scaleDetector = new ScaleGestureDetector(activity.getBaseContext(), this);
        this.gestureDetector = new GestureDetector(activity.getBaseContext(), this);
        this.scrollCallbacks = new ArrayList();
        this.scaleCallbacks = new ArrayList();
        this.tapCallbacks = new ArrayList();
        this.gestureState = IDLE;
        // The double-tap listener must be registered, or the GestureDetector never calls
        // onDoubleTap or onSingleTapConfirmed.
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scrollCallbacks.add(scrollCallback);
        this.scaleCallbacks.add(scaleCallback);
        this.tapCallbacks.add(tapCallback);
    }

    /**
     * Scans all touchables under the root of the decor view. Each pressed, selected or hovered
     * view overwrites lastPressedViewText, so the last match in list order wins. When nothing
     * matches, the previous text stays.
     */
    public void updatePressedViewText() {
        try {
            Activity activity = (Activity) this.activityRef.get();
            if (activity != null) {
                Window window = activity.getWindow();
                if (ViewUtils.isWindowValid(window)) {
                    ArrayList<View> touchables = window.getDecorView().getRootView().getTouchables();

                    for (View view : touchables) {
                        if (view.isPressed() || view.isSelected() || view.isHovered()) {
                            String tagContent = ViewUtils.getViewDescription(view);

                            // A description longer than 90 characters is cut and marked with
                            // "...". For example, 120 characters become 90 plus the marker, 93 in
                            // total.
                            if (tagContent.length() > 90) {
                                tagContent = tagContent.substring(0, 90) + "...";
                            }

                            this.lastPressedViewText = tagContent;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        } else {
            boolean consumed = false;
            this.currentEvent = motionEvent;
            // The down event is stored before the detectors run, because their listener methods
            // may replace it with the event they receive.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                this.downEvent = motionEvent;
            }

            // The event counts as consumed, and the GestureDetector is skipped, when the scale
            // detector's return value equals its in-progress state. Otherwise the GestureDetector
            // decides.
            if (this.scaleDetector.onTouchEvent(motionEvent) == this.scaleDetector.isInProgress()) {
                motionEvent.getPointerCount();
                motionEvent.getDownTime();

                consumed = true;
            } else {
                consumed = this.gestureDetector.onTouchEvent(motionEvent);
            }

            // The VelocityTracker is obtained on the first DOWN and cleared on later ones, and it
            // is fed every MOVE. On UP or CANCEL it computes velocity in pixels per second (units
            // of 1000 ms), then is recycled and nulled, so the next gesture obtains a new one.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    } else {
                        this.velocityTracker.clear();
                    }

                    this.velocityTracker.addMovement(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(motionEvent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(motionEvent);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
            }

            // This is true only while a scroll or fling is recorded. onFling runs inside the
            // GestureDetector's handling of the same UP event, so a fling has already set FLINGING
            // by the time this check is reached.
            boolean isFingerOnScreen = gestureState == SCROLLING || gestureState == FLINGING;
            // A scroll or fling ends on UP or CANCEL. The state returns to IDLE,
            // onScrollFinished fires once per callback and all stored events are cleared.
            if ((motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) && isFingerOnScreen) {
                int scrollingState = this.gestureState;
                boolean isScrolling = scrollingState == SCROLLING || scrollingState == FLINGING;
                // The release event is stored in flingEvent so that the onScrollFinished callbacks
                // can read it. It is cleared just below.
                this.flingEvent = motionEvent;
                if (scrollingState != IDLE) {
                    this.gestureState = IDLE;
                }

                if (isScrolling) {
                    Iterator iterator = this.scrollCallbacks.iterator();

                    while (iterator.hasNext()) {
                        ((UEWindowCallback) iterator.next()).onScrollFinished(this);
                    }
                }

                // The stored events are cleared only after the callbacks run, so that the
                // callbacks can still read them. Clearing scrollEvent also lets the next gesture's
                // first onScroll register motion again.
                this.downEvent = null;
                this.scrollEvent = null;
                this.flingEvent = null;
                this.currentEvent = null;
            }

            return consumed;
        }
    }

    /**
     * For each tap callback, this sets the static double-tap flag and event, registers a tap on
     * touchTracker under that callback's lock, and then calls onGesture with DOUBLE_TAP. The
     * static fields are shared, so every callback writes the same values.
     */
    public boolean onDoubleTap(MotionEvent motionEvent) {
        this.downEvent = motionEvent;
        Iterator iterator = this.tapCallbacks.iterator();

        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) iterator.next();
            MotionEvent tapEvent = this.downEvent;
            UEWindowCallback.doubleTapDetected = true;
            UEWindowCallback.doubleTapEvent = tapEvent;
            synchronized (callback) {
                UEWindowCallback.touchTracker.registerTap();
            }
            callback.onGesture(GestureType.DOUBLE_TAP, tapEvent, this);

        }
        return true;
    }

    /**
     * The GestureDetector passes the first down event and the release event. Setting FLINGING here
     * makes the UP handling in handleTouchEvent fire onScrollFinished, even if a scroll had set
     * SCROLLING first.
     */
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        this.downEvent = motionEvent1;
        this.flingEvent = motionEvent2;
        if (FLINGING != this.gestureState) {
            this.gestureState = FLINGING;
        }

        Iterator iterator = this.scrollCallbacks.iterator();

        while (iterator.hasNext()) {
            // Motion is registered on touchTracker once for each scroll callback, under that
            // callback's lock.
            synchronized ((UEWindowCallback) iterator.next()) {
                UEWindowCallback.touchTracker.registerMotion(true);
            }
        }
        return true;
    }

    public void onLongPress(MotionEvent motionEvent) {
        this.downEvent = motionEvent;
        // The pressed-view text is refreshed before the callbacks are notified, so that they see
        // the label of the view being held.
        this.updatePressedViewText();
        Iterator iterator = this.tapCallbacks.iterator();

        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) iterator.next();
            MotionEvent pressEvent = this.downEvent;
            UEWindowCallback.longPressDetected = true;
            UEWindowCallback.longPressEvent = pressEvent;
            synchronized (callback) {
                UEWindowCallback.touchTracker.registerTap();
            }
            callback.onGesture(GestureType.LONG_PRESS, pressEvent, this);
        }
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Returning false for a factor below 0.1 makes ScaleGestureDetector keep accumulating from
        // the last handled event instead of resetting its baseline.
        if (scaleGestureDetector.getScaleFactor() < 0.1) {
            return false;
        } else {
            Iterator iterator = this.scaleCallbacks.iterator();

            while (iterator.hasNext()) {
                // The callback itself is not used. The loop sets the static scale flag and takes
                // the event that handleTouchEvent stored as currentEvent.
                iterator.next();
                UEWindowCallback.scaleDetected = true;
                UEWindowCallback.scaleEvent = this.currentEvent;
            }
            return true;
        }
    }

    /**
     * Returning true lets the scale gesture continue to onScale and onScaleEnd, after registering
     * motion for each scale callback.
     */
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Iterator iterator = this.scaleCallbacks.iterator();
        while (iterator.hasNext()) {
            synchronized ((UEWindowCallback) iterator.next()) {
                UEWindowCallback.touchTracker.registerMotion(true);
            }
        }
        return true;
    }

    /**
     * currentEvent is cleared only after every onScaleFinished callback has run.
     */
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Iterator iterator = this.scaleCallbacks.iterator();

        while (iterator.hasNext()) {
            ((UEWindowCallback) iterator.next()).onScaleFinished(this);
        }
        this.currentEvent = null;
    }

    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float dx, float dy) {
        // The method returns false without changing any state when either event is missing.
        if (motionEvent1 != null && motionEvent2 != null) {
            // A scroll reported while a pinch is in progress is ignored, so two-finger scaling
            // does not count as a scroll.
            if (this.scaleDetector.isInProgress()) {
                return false;
            } else {
                Iterator iterator;

                // Motion is registered only on the first onScroll of a gesture, while scrollEvent
                // is still null. For example, a drag that produces five onScroll calls registers
                // motion once but calls onScrollDetected five times for each callback.
                if (this.scrollEvent == null) {
                    iterator = this.scrollCallbacks.iterator();

                    while (iterator.hasNext()) {
                        synchronized ((UEWindowCallback) iterator.next()) {
                            UEWindowCallback.touchTracker.registerMotion(true);
                        }
                    }
                }

                this.downEvent = motionEvent1;
                this.scrollEvent = motionEvent2;
                if (SCROLLING != this.gestureState) {
                    this.gestureState = SCROLLING;
                }

                iterator = this.scrollCallbacks.iterator();

                while (iterator.hasNext()) {
                    UEWindowCallback callback = (UEWindowCallback) iterator.next();
                    UEWindowCallback.scrollDetected = true;
                    UEWindowCallback.scrollStartEvent = this.downEvent;
                    UEWindowCallback.scrollEndEvent = this.scrollEvent;
                    RecordingService recordingService = callback.recordingService;
                    if (recordingService != null) {
                        recordingService.onScrollDetected();
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The GestureDetector calls this only after it has ruled out a double tap. Unlike double tap
     * and long press, this path also calls onTapDetected on the RecordingService.
     */
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.downEvent = motionEvent;
        Iterator iterator = this.tapCallbacks.iterator();

        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) iterator.next();
            MotionEvent tapEvent = this.downEvent;
            UEWindowCallback.singleTapDetected = true;
            UEWindowCallback.singleTapEvent = tapEvent;
            synchronized (callback) {
                UEWindowCallback.touchTracker.registerTap();
            }
            RecordingService recordingService = callback.recordingService;
            if (recordingService != null) {
                recordingService.onTapDetected();
            }
            callback.onGesture(GestureType.SINGLE_TAP, tapEvent, this);

        }

        return true;
    }

    /**
     * The pressed-view text is refreshed when the finger lifts at the end of a tap. Returning
     * false leaves the event unconsumed by this method.
     */
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        this.updatePressedViewText();
        return false;
    }

    /**
     * Only the event is recorded; returning false reports nothing as handled for the down event.
     */
    public boolean onDown(MotionEvent motionEvent) {
        this.downEvent = motionEvent;
        return false;
    }

    public boolean handleGenericMotionEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        } else {
            // GestureDetector.onGenericMotionEvent exists only from API level 23 (M), so earlier
            // versions return false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.gestureDetector.onGenericMotionEvent(motionEvent) : false;
        }
    }
}
