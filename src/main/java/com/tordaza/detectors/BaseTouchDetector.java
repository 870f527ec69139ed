/*
 * Holds touch state shared by gesture detectors: the latest motion event of each kind, the text of
 * the last pressed view, and a weak reference to the activity so the detector does not keep it
 * alive.
 */
package com.tordaza.detectors;

import android.app.Activity;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public abstract class BaseTouchDetector {
    public String lastPressedViewText;
    public MotionEvent currentEvent;

    public MotionEvent downEvent;
    public MotionEvent flingEvent;
    public MotionEvent scrollEvent;
    public final WeakReference activityRef;

    public BaseTouchDetector(Activity activity) {
        this.activityRef = new WeakReference(activity);
        this.lastPressedViewText = "";
        this.currentEvent = null;
        this.flingEvent = null;
        this.scrollEvent = null;
        this.downEvent = null;
    }
}
