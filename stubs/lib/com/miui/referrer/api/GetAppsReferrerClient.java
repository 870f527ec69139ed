package com.miui.referrer.api;

import android.content.Context;

/**
 * Stand-in for the GetApps store's install-referrer library (not served by a registry; AppsFlyer's
 * init reaches for it). It connects to the GetApps store app, which this machine does not have: a
 * connection finishes with SERVICE_UNAVAILABLE and the client never becomes ready.
 */
public final class GetAppsReferrerClient {
    /** The store app is not installed, so there is no service to bind. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private boolean ready;

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        ready = false;
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return ready;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to the GetApps store");
    }

    public void endConnection() {
        ready = false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
