package com.torsalix.bb2coreModule;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** Waits for a latch while running the main looper: Retrofit answers there, as on a device. */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static boolean await(CountDownLatch latch, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return latch.getCount() == 0;
    }
}
