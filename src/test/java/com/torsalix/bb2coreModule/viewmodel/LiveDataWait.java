/*
 * Polls for up to 20 seconds after the call, idling the main looper each pass, and returns the
 * first value that is non-null, not PROGRESS and not the very object seen before the call;
 * otherwise it throws.
 */
package com.torsalix.bb2coreModule.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;

/** Runs a view model call and waits, running the main looper, for its result on the live data. */
final class LiveDataWait {

    private LiveDataWait() {
    }

    static <T> ApiResponseBB2<T> result(LiveData<ApiResponseBB2<T>> liveData, Runnable call) throws InterruptedException {
        // Compared by identity, so an equal but newly posted result still counts.
        ApiResponseBB2<T> before = liveData.getValue();
        call.run();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ApiResponseBB2<T> now = liveData.getValue();
            if (now != null && now != before && now.getApiStateBB2() != ApiStateBB2.PROGRESS) {
                return now;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }
}
