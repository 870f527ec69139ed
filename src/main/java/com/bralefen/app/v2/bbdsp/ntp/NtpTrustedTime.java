/*
 * Keeps one process-wide NTP sample and extrapolates current time from it. getInstance builds the
 * server list once, from the global ntp_server setting or the system's configured default followed
 * by three public pool hosts, and remembers the first context passed in. forceRefresh asks servers
 * in order until one answers, stopping early when connectivity drops. currentTimeMillis adds the
 * elapsed-realtime delta since the sample, so later wall-clock changes on the device do not shift
 * the result.
 */
package com.bralefen.app.v2.bbdsp.ntp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class NtpTrustedTime {

    private static final boolean LOGD = true;
    private static final String TAG = "NtpTrustedTime";

    /**
     * sContext is set only by getInstance and is read by hasConnection, so getInstance must run
     * first.
     */
    private static NtpTrustedTime sSingleton;
    private static Context sContext;

    private final String[] mServerList;
    private final long mTimeout;
    private boolean mHasCache;
    private long mCachedNtpTime;
    private long mCachedNtpElapsedRealtime;
    private long mCachedNtpCertainty;
    private ConnectivityManager mCM;

    private NtpTrustedTime(String[] servers, long timeout) {
        if (LOGD) Log.d(TAG, "creating NtpTrustedTime using " + Arrays.toString(servers));
        mServerList = servers;
        mTimeout = timeout;
    }

    public static synchronized NtpTrustedTime getInstance(Context context) {
        if (sSingleton == null) {
            Resources res = context.getResources();
            ContentResolver resolver = context.getContentResolver();

            String defaultServer;
            long defaultTimeout;
            // The framework config values are looked up by name; an id of 0 means not found and
            // falls back to a null server or 10000 ms.
            int stringId = Resources.getSystem().getIdentifier("config_ntpServer", "string", "android");
            int integerId = Resources.getSystem().getIdentifier("config_ntpTimeout", "integer", "android");

            if (stringId > 0) {
                try {
                    defaultServer = res.getString(stringId);
                } catch (Throwable ignore) {
                    defaultServer = null;
                }
            } else {
                defaultServer = null;
            }

            if (integerId > 0) {
                try {
                    defaultTimeout = res.getInteger(integerId);
                } catch (Throwable ignore) {
                    defaultTimeout = 10000;
                }
            } else {
                defaultTimeout = 10000;
            }

            String serverList = Settings.Global.getString(resolver, "ntp_server");
            // The global settings override the framework defaults for both server and timeout.
            long timeout = Settings.Global.getLong(resolver, "ntp_timeout", defaultTimeout);

            if (TextUtils.isEmpty(serverList)) {
                serverList = defaultServer;
            }

            String[] servers;
            if (!TextUtils.isEmpty(serverList)) {
                // A configured server is tried first; the pool hosts follow as fallbacks.
                servers = new String[] { serverList, "0.in.pool.ntp.org", "1.asia.pool.ntp.org","0.asia.pool.ntp.org" };
            } else {
                servers = new String[] { "0.in.pool.ntp.org", "1.asia.pool.ntp.org", "0.asia.pool.ntp.org" };
            }

            Log.d(TAG, "NTP Server: " + Arrays.toString(servers) + ", timeout: " + timeout);
            sSingleton = new NtpTrustedTime(servers, timeout);
            sContext = context;
        }

        return sSingleton;
    }

    public long currentTimeMillis() {
        if (!mHasCache) {
            throw new IllegalStateException("Missing authoritative time source");
        }

        // For example, if the sample was taken at elapsed realtime 5000 and it is now 65000, the
        // result is the NTP time plus 60000 ms.
        return mCachedNtpTime + getCacheAge();
    }

    /**
     * An empty server list or a server failure leaves any earlier sample unchanged. The timeout is
     * narrowed to int for the client.
     */
    public boolean forceRefresh() {
        if ( mServerList == null || mServerList.length == 0 ) {
            return false;
        }

        Log.d(TAG, "forceRefresh() from cache miss");
        SntpClient client = new SntpClient();
        for (String mServer : mServerList) {
            if (!hasConnection()) {
                break;
            }
            if (client.requestTime(mServer, (int) mTimeout)) {
                mHasCache = true;
                mCachedNtpTime = client.getNtpTime();
                mCachedNtpElapsedRealtime = client.getNtpTimeReference();
                // Half the round trip bounds the error; a 120 ms round trip gives a certainty of
                // 60 ms.
                mCachedNtpCertainty = client.getRoundTripTime() / 2;
                return true;
            }
        }
        return false;
    }

    public long getCacheAge() {
        if (mHasCache) {
            return SystemClock.elapsedRealtime() - mCachedNtpElapsedRealtime;
        } else {
            // Without a sample the age is Long.MAX_VALUE, so any age threshold treats the cache as
            // stale.
            return Long.MAX_VALUE;
        }
    }

    public long getCacheCertainty() {
        if (mHasCache) {
            return mCachedNtpCertainty;
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Returns the raw sample without adding elapsed time, and 0 before any successful refresh.
     */
    public long getCachedNtpTime() {
        if (LOGD) Log.d(TAG, "getCachedNtpTime() cache hit");
        return mCachedNtpTime;
    }

    public boolean hasConnection() {
        synchronized (this) {
            // The ConnectivityManager is fetched lazily, once, under the instance lock.
            if ( mCM == null ) {
                mCM = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        }
        NetworkInfo ni = mCM == null ? null : mCM.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            if (LOGD) Log.d(TAG, "forceRefresh: no connectivity");
            return false;
        }
        return true;
    }

    public long getCachedNtpTimeReference() {
        return mCachedNtpElapsedRealtime;
    }

    public boolean hasCache() {
        return mHasCache;
    }
}
