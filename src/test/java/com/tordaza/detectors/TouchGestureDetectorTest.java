/*
 * Feeds synthetic MotionEvents to TouchGestureDetector and checks what it reports through
 * UEWindowCallback. A short press becomes a single tap, and two moves followed by a lift become a
 * finished scroll. The main looper's clock is advanced between events so that callbacks driven by
 * timing can run.
 */
package com.tordaza.detectors;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tordaza.models.recording.UEWindowCallback;
import com.tordaza.models.recording.enums.GestureType;
import com.tordaza.services.recording.RecordingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureDetectorTest {
    private UEWindowCallback callback;
    private TouchGestureDetector detector;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        callback = new UEWindowCallback();
        callback.recordingService = new RecordingService();
        // The same callback serves all three listener roles, so every report lands on one object.
        detector = new TouchGestureDetector(activity, callback, callback, callback);
        // These flags are static, so they are reset to stop an earlier test's gesture from passing
        // this one.
        UEWindowCallback.singleTapDetected = false;
        UEWindowCallback.scrollDetected = false;
        // Every event of a gesture shares this down time, as MotionEvent expects.
        downTime = SystemClock.uptimeMillis();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        detector.handleTouchEvent(event);
    }

    private static void wait(int millis) {
        // Idling the paused main looper advances SystemClock and runs anything that is due, so
        // each event's time moves forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTapIsReportedAsASingleTap() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        wait(50);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The long idle after the lift lets delayed tap callbacks posted to the looper run before
        // the asserts.
        wait(400);

        assertTrue(UEWindowCallback.singleTapDetected);
        assertEquals(GestureType.SINGLE_TAP, callback.lastGesture);
        assertEquals(1, callback.recordingService.tapCount);
    }

    @Test
    public void aScrollIsReportedAndFinishesWhenTheFingerLifts() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        wait(20);
        // Each move goes 100 px down in 20 ms.
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        wait(20);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        wait(20);
        touch(MotionEvent.ACTION_UP, 100, 300);

        assertTrue(UEWindowCallback.scrollDetected);
        assertTrue(callback.recordingService.scrollCount > 0);
        assertEquals(1, callback.scrollsFinished);
        // gestureState returns to 0 after the lift.
        assertEquals(0, detector.gestureState);
    }
}
