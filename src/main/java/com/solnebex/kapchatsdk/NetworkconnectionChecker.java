/*
 * Runs as a sticky background service that listens for the connectivity-change broadcast. When the
 * network returns but the shared XMPP connection is missing or down, it re-initialises the chat
 * SDK. The receiver is registered in onCreate and unregistered in onDestroy. lastConnected blocks
 * a second initialise call until the network has dropped again. Initialise uses the customerCode,
 * supportKey and encryptionKey stored in kapchatpreference, and a "success" response stops the
 * service.
 */
package com.solnebex.kapchatsdk;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.solnebex.kapchatsdk.interfaces.CallBackResponse;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class NetworkconnectionChecker extends Service {

    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Becomes true once a reconnect attempt has started for the current network-up period, and is
     * reset to false only when a broadcast reports no connectivity.
     */
    public boolean lastConnected = false;
    public NotificationManager manager;
    public BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
                        if (!ConnectionHelper.isConnected(context)) {
                            lastConnected = false;
                        } else {
                            AbstractXMPPConnection mConnection = KapchatConnection.mConnection;
                            // For example, if the network returns with no connection and the flag
                            // false, one initialise starts and the flag becomes true; further up
                            // broadcasts are ignored until a down broadcast resets it.
                            if ((mConnection == null || !mConnection.isConnected()) && !lastConnected) {
                                // The attempt is made only while the app is in the foreground; in
                                // the background the flag stays false, so a later broadcast can
                                // retry.
                                if (KapchatHelper.foregrounded()) {
                                    lastConnected = true;
                                    //connection not found
                                    KapchatHelper.initialise(getApplicationContext(), context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("customerCode", ""), context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportKey", ""), context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("encryptionKey", ""), new CallBackResponse() {

                                        @Override
                                        public void intialiseResponse(String response) {
                                            Log.d("kapchatresponse", "response " + response);
                                            System.out.println("#### response " + response);
                                            if (response.equalsIgnoreCase("success")) {
                                                try {
                                                    // Stopping the service runs onDestroy, which
                                                    // unregisters the receiver, so no further broadcasts
                                                    // are handled.
                                                    stopSelf();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered.
            unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;

    }

}
