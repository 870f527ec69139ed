package com.torsalix.bb2coreModule.analytics.snowplow.ntp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Process-wide NTP time cache of the analytics context, anchored to elapsedRealtime so that it
 * keeps advancing between refreshes and ignores changes to the device clock. NtpSyncService fills
 * it; until then hasCache() is false.
 */
public class NtpTrustedTime {

    private static final String NTP_SERVER = "time.android.com";
    private static final int NTP_TIMEOUT_MS = 10000;
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private static NtpTrustedTime sSingleton;

    private final Context context;
    private volatile boolean hasCache;
    private long cachedNtpTime;
    private long cachedNtpElapsedRealtime;

    private NtpTrustedTime(Context context) {
        this.context = context;
    }

    public static synchronized NtpTrustedTime getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new NtpTrustedTime(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sSingleton;
    }

    public boolean hasCache() {
        return hasCache;
    }

    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }

    /**
     * Throws until a refresh has succeeded.
     */
    public long currentTimeMillis() {
        if (!hasCache) {
            throw new IllegalStateException("Missing authoritative time source");
        }
        return cachedNtpTime + (SystemClock.elapsedRealtime() - cachedNtpElapsedRealtime);
    }

    /**
     * One SNTP request (RFC 4330, client mode); the reply's transmit time corrected by half the
     * round trip becomes the cached time. Returns false when the request fails.
     */
    public boolean forceRefresh() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(NTP_TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, mode 3 (client)
            InetAddress address = InetAddress.getByName(NTP_SERVER);
            long requestTicks = SystemClock.elapsedRealtime();
            socket.send(new DatagramPacket(buffer, buffer.length, address, 123));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long seconds = 0;
            for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (buffer[i] & 0xff);
            long fraction = 0;
            for (int i = 44; i < 48; i++) fraction = (fraction << 8) | (buffer[i] & 0xff);
            long transmitTime = (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
            synchronized (this) {
                cachedNtpTime = transmitTime + (responseTicks - requestTicks) / 2;
                cachedNtpElapsedRealtime = responseTicks;
                hasCache = true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
