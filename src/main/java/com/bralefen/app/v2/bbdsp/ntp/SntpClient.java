package com.bralefen.app.v2.bbdsp.ntp;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * One SNTP request (RFC 4330, client mode) to a server's port 123. After a successful
 * requestTime, getNtpTime() is the server's time at the moment getNtpTimeReference() (the
 * elapsedRealtime of the reply) was taken.
 */
public class SntpClient {
    private static final String TAG = "SntpClient";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // Seconds from 1900, the NTP era's start, to 1970
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;
    private long mNtpTimeReference;
    private long mRoundTripTime;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // leap indicator 0, version 3, mode 3 (client)
            buffer[0] = 0x1b;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            if ((mode != 4 && mode != 5) || stratum == 0
                    || transmitTime == -OFFSET_1900_TO_1970 * 1000L) {
                Log.d(TAG, "request time failed: unusable reply, mode " + mode + ", stratum " + stratum);
                return false;
            }
            // the time on the wire, less the time the server held the request
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseTicks;
            mRoundTripTime = roundTripTime;
        } catch (Exception e) {
            Log.d(TAG, "request time failed: " + e);
            return false;
        }
        return true;
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    public long getRoundTripTime() {
        return mRoundTripTime;
    }

    /**
     * An NTP timestamp: seconds since 1900 in the first four bytes, the fraction of a second in
     * the next four, both big-endian.
     */
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = 0;
        for (int i = offset; i < offset + 4; i++) seconds = (seconds << 8) | (buffer[i] & 0xff);
        long fraction = 0;
        for (int i = offset + 4; i < offset + 8; i++) fraction = (fraction << 8) | (buffer[i] & 0xff);
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }
}
