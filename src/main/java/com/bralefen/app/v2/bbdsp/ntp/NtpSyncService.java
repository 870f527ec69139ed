/*
 * A started service that fetches trusted NTP time on one background thread and stops itself once a
 * time is cached. While online, failed attempts are retried on a growing backoff schedule until
 * the backoff returns -1. While offline, the service waits for a connectivity broadcast before
 * trying again. The service lock guards registering and clearing the receiver across the worker
 * thread, the broadcast callback and onDestroy.
 */
package com.bralefen.app.v2.bbdsp.ntp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.bralefen.app.v2.bbdsp.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NtpSyncService extends Service implements Runnable {
    private static final String TAG = "NtpSyncService";

    private BroadcastReceiver networkChangedReceiver;
    private ExponentialBackOff exponentialBackoff;
    private ScheduledExecutorService pool;

    /**
     * stopSelf alone would leave scheduled retries pending; shutdownNow also cancels them and
     * interrupts a running attempt.
     */
    private void finish() {
        stopSelf();
        try {
            pool.shutdownNow();
        } catch (Exception ignore) { }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A single thread means at most one NTP attempt runs at a time.
        pool = Executors.newSingleThreadScheduledExecutor();
        exponentialBackoff = new ExponentialBackOff.Builder().build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pool.shutdownNow();
        try {
            synchronized (this) {
                if ( networkChangedReceiver != null ) {
                    unregisterReceiver(networkChangedReceiver);
                }
            }
        } catch (Throwable ignore){}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the reset, the first interval is requested and thrown away, so the next delay run
        // schedules comes from the following call. START_STICKY asks the system to recreate the
        // service if it is killed.
        exponentialBackoff.reset();
        exponentialBackoff.nextBackOffMillis();
        try {
            pool.submit(this);
        } catch (Exception ignore) { }
        return START_STICKY;
    }

    @Override
    public void run() {
        NtpTrustedTime instance = NtpTrustedTime.getInstance(getApplicationContext());
        boolean hasCache = instance.hasCache();
        if ( !hasCache ) {
            Log.d(TAG, "Not in Cache");
            // Only a cache miss triggers a network query; an existing sample ends the service
            // immediately.
            hasCache = instance.forceRefresh();
        }
        if ( hasCache ) {
            Log.d(TAG, "NTP Time " + SimpleDateFormat.getDateTimeInstance().format(new Date(instance.currentTimeMillis())));
            finish();
        } else if ( !NetworkUtils.Companion.isInternetAvailable(getApplicationContext()) ) {
            // Wait for connectivity before retrying
            synchronized (this) {
                // The null check keeps repeated offline attempts from registering a second
                // receiver.
                if (networkChangedReceiver == null) {
                    networkChangedReceiver =
                            new NetworkChangeReceiver();
                    registerReceiver(networkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        } else {
            long nextBackOffMillis = exponentialBackoff.nextBackOffMillis();
            // -1 from the backoff means give up, so the service stops without time.
            if (nextBackOffMillis == -1) {
                finish();
            } else {
                try {
                    pool.schedule(this, nextBackOffMillis, TimeUnit.MILLISECONDS);
                } catch (Exception ignore) { }
            }
        }
    }

    /**
     * Created only by the service.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // On reconnect the receiver unregisters itself and clears the field under the service
            // lock, letting a later offline attempt register again. It then resets the backoff and
            // resubmits the fetch.
            if ( NetworkUtils.Companion.isInternetAvailable(context) ) {
                synchronized (NtpSyncService.this) {
                    unregisterReceiver(this);
                    networkChangedReceiver = null;
                }
                exponentialBackoff.reset();
                try {
                    pool.submit(NtpSyncService.this);
                } catch (Exception ignore) { }
            }
        }
    }
}
