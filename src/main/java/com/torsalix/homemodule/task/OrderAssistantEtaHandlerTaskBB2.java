/*
 * Polls order ETA data by enqueuing a background job for one order ID, then re-posting itself
 * every two minutes on a Handler. One shared instance holds the Runnable. startEtaPollingTask
 * builds and posts the Runnable only when none exists. stopEtaPollingTask removes it and clears
 * the field, so a later start can begin again, possibly with a new order ID. A run skips enqueuing
 * while offline but still schedules the next run.
 */
package com.torsalix.homemodule.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.appDataDynamic.GetAppDataDynamicJobIntentServiceBB2;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class OrderAssistantEtaHandlerTaskBB2 {

    /**
     * 2 * 60 * 1000 = 120000, which postDelayed reads as milliseconds, so runs are two minutes
     * apart.
     */
    private static final int INTERVAL_IN_MINUTES = 2 * 60 * 1000;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * instance.
     */
    private Handler mHandler = new Handler();
    private Runnable mHandlerTask;
    private static OrderAssistantEtaHandlerTaskBB2 sInstance;
    private static final String TAG = "OAEtaPolling";

    public static OrderAssistantEtaHandlerTaskBB2 getInstance() {
        if (sInstance == null)
        {
            synchronized (OrderAssistantEtaHandlerTaskBB2.class) {
                sInstance = new OrderAssistantEtaHandlerTaskBB2();
            }
        }
        return sInstance;
    }

    /**
     * An IllegalStateException from enqueueWork is caught and logged as a reported exception, so
     * the Runnable still reaches its re-post and polling continues.
     */
    private void startAppDataDynamicService(Context context, String orderId) {
        try {
            if (!DataUtilBB2.isInternetAvailable(context)) {
                return;
            }
            Intent serviceIntent = new Intent(context, GetAppDataDynamicJobIntentServiceBB2.class);
            serviceIntent.putExtra("order_id", orderId);
            GetAppDataDynamicJobIntentServiceBB2.enqueueWork(context, serviceIntent);
        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(new Exception("Starting app data dynamic service from background"));
        }
    }

    /**
     * Starting recurring task which polls the open order eta data from backend.
     */
    public void startEtaPollingTask(Context context, @NonNull String orderId) {
        if (context == null) {
            // context cannot be null
            return;
        }
        // While a task exists, a second start is ignored even with a different order ID, and the
        // first ID keeps being polled until stop is called.
        if (mHandlerTask == null) {
            Log.d(TAG, "Eta polling thread started");
            mHandlerTask = () -> {
                Log.d(TAG, "Eta polling thread making api call to get the data");
                startAppDataDynamicService(context, orderId);
                // recursively call after every 2 minutes
                mHandler.postDelayed(mHandlerTask, INTERVAL_IN_MINUTES);
            };
            // A delay of 0 makes the first fetch run on the next pass of the handler's queue
            // instead of after two minutes.
            mHandler.postDelayed(mHandlerTask, 0);
        } else {
            Log.d(TAG, "Eta polling thread already running");
        }
    }

    public void stopEtaPollingTask() {
        if (mHandler != null && mHandlerTask != null) {
            mHandler.removeCallbacks(mHandlerTask);
            // Clearing the field lets the next start create a fresh task; removing the callbacks
            // alone would leave start treating polling as still running.
            mHandlerTask = null;
            Log.d(TAG, "Eta polling thread destroyed");
        }
    }
}
