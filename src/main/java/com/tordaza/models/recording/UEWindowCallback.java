package com.tordaza.models.recording;

import android.view.MotionEvent;

import com.tordaza.detectors.TouchGestureDetector;
import com.tordaza.models.recording.enums.GestureType;
import com.tordaza.services.recording.RecordingService;

/**
 * Receives the gestures of a TouchGestureDetector. The detector writes the static flags and events;
 * the last reported gesture and the pressed view's text are kept here.
 */
public class UEWindowCallback {
    public static boolean doubleTapDetected;
    public static MotionEvent doubleTapEvent;
    public static boolean longPressDetected;
    public static MotionEvent longPressEvent;
    public static boolean scaleDetected;
    public static MotionEvent scaleEvent;
    public static boolean scrollDetected;
    public static MotionEvent scrollStartEvent;
    public static MotionEvent scrollEndEvent;
    public static boolean singleTapDetected;
    public static MotionEvent singleTapEvent;
    public static final TouchTracker touchTracker = new TouchTracker();

    public RecordingService recordingService;
    public GestureType lastGesture;
    public String lastPressedViewText;
    public int scrollsFinished;
    public int scalesFinished;

    public void onGesture(GestureType gestureType, MotionEvent motionEvent, TouchGestureDetector detector) {
        lastGesture = gestureType;
        lastPressedViewText = detector.lastPressedViewText;
    }

    public void onScrollFinished(TouchGestureDetector detector) {
        scrollsFinished++;
    }

    public void onScaleFinished(TouchGestureDetector detector) {
        scalesFinished++;
    }

    /**
     * Counts taps and notes whether the screen is in motion.
     */
    public static final class TouchTracker {
        public int tapCount;
        public boolean inMotion;

        public void registerTap() {
            tapCount++;
        }

        public void registerMotion(boolean moving) {
            inMotion = moving;
        }
    }
}
