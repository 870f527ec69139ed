package com.torsalix.bb2coreModule.analytics.snowplow.ntp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the analytics context when there is no NTP time yet: refreshes the NTP cache once on a
 * background thread, then stops.
 */
public class NtpSyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            NtpTrustedTime.getInstance(getApplicationContext()).forceRefresh();
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
