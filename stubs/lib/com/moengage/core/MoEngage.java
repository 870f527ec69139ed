// Stands in for MoEngage's core SDK (com.moengage.core.MoEngage, not served by Maven Central): the
// SDK's configuration, built by the app and kept as the default instance; nothing is sent.
package com.moengage.core;

import android.app.Application;

import com.moengage.core.config.InAppConfig;
import com.moengage.core.config.NotificationConfig;

public class MoEngage {

    private static MoEngage defaultInstance;

    private final Builder builder;

    private MoEngage(Builder builder) {
        this.builder = builder;
    }

    public static void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
    }

    /** The instance the app initialised, or null before. */
    public static MoEngage getDefaultInstance() {
        return defaultInstance;
    }

    public String getAppId() {
        return builder.appId;
    }

    public static class Builder {
        final Application application;
        final String appId;
        DataCenter dataCenter = DataCenter.DATA_CENTER_1;
        NotificationConfig notificationConfig;
        InAppConfig inAppConfig;

        public Builder(Application application, String appId) {
            this.application = application;
            this.appId = appId;
        }

        public Builder setDataCenter(DataCenter dataCenter) {
            this.dataCenter = dataCenter;
            return this;
        }

        public Builder configureNotificationMetaData(NotificationConfig config) {
            this.notificationConfig = config;
            return this;
        }

        public Builder configureInApps(InAppConfig config) {
            this.inAppConfig = config;
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
