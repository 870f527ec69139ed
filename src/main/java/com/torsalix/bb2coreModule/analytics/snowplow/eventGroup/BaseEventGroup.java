/*
 * Builds Snowplow self-describing analytics events from a key-value payload and a schema. A
 * subclass Builder supplies the schema through getSchema and fills its TrackerPayloadBB through
 * chained setters. Its build() calls createEventData, which checks that the schema and EventName
 * are present, wraps them in a SelfDescribingJsonBB and hands that to the event group's
 * constructor. The constructor settles the true timestamp, and getSnowPlowEvent later turns the
 * stored data, timestamps and a custom context into the library's SelfDescribing event. trackEvent
 * shows the whole path for a screen view: build the event, then pass it to BBTracker with a group
 * name.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.models.TrackerPayloadBB;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;

import java.util.Map;

public abstract class BaseEventGroup {
    /**
     * Time the event was made on the device, in milliseconds; a value of 0 or less is left out of
     * the Snowplow event.
     */
    public long deviceCreatedTimestamp;
    public long trueTimestamp;
    /**
     * Read when the custom context is built in getSnowPlowEvent; only the event's own setter
     * changes it.
     */
    private boolean canUseDeviceTimeStampIstFormat;


    public SelfDescribingJsonBB eventData;

    /**
     * A positive trueTimestamp is kept as given; otherwise the NTP clock's cached time is used,
     * and with no cache the value becomes 0, which getSnowPlowEvent then omits. The NTP lookup
     * uses the application context from AppContextInfo.
     */
    public BaseEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        this.eventData = eventData;
        this.deviceCreatedTimestamp = deviceCreatedTimestamp;

        if (trueTimestamp > 0) {
            this.trueTimestamp = trueTimestamp;
        } else {
            NtpTrustedTime ntpTrustedTime = NtpTrustedTime.getInstance(AppContextInfo.getInstance().getAppContext());
            this.trueTimestamp = ntpTrustedTime.hasCache()? ntpTrustedTime.currentTimeMillis(): 0;
        }
    }

    /**
     * Same timestamp rule as the other constructor, but the NTP clock is looked up with the
     * Context passed in instead of the global app context.
     */
    public BaseEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp, Context mContext) {
        this.eventData = eventData;
        this.deviceCreatedTimestamp = deviceCreatedTimestamp;

        if (trueTimestamp > 0) {
            this.trueTimestamp = trueTimestamp;
        } else {
            NtpTrustedTime ntpTrustedTime = NtpTrustedTime.getInstance(mContext);
            this.trueTimestamp = ntpTrustedTime.hasCache() ? ntpTrustedTime.currentTimeMillis() : 0;
        }
    }

    public interface UserFlow {
        String NEW_VISITOR = "Browse";
        String BROWSE = "Browse";
        String REGISTRATION = "Registration";
        String MY_ACCOUNT = "MyAccount";
        String CHECKOUT = "Checkout";
    }

    /**
     * Collects payload attributes before build(). Most setters return the raw Builder, so chaining
     * a base setter before a subclass setter loses the subclass methods; subclasses override some
     * setters, such as screenContext, to return their own type.
     */
    public abstract static class Builder<T extends BaseEventGroup> {
        public long deviceCreatedTimestamp;
        public long trueTimestamp;
        public TrackerPayloadBB payload;
        public boolean canUseDeviceTimeStampIstFormat;

        public Builder() {
            // Each builder creates its own payload, so attributes set on one builder never appear
            // in another.
            payload = new TrackerPayloadBB();
        }

        @NonNull
        public abstract String getSchema();

        public abstract T build();

        public Builder setDeviceCreatedTimestamp(long deviceCreatedTimestamp) {
            this.deviceCreatedTimestamp = deviceCreatedTimestamp;
            return this;
        }

        public Builder setTrueTimestamp(long trueTimestamp) {
            this.trueTimestamp = trueTimestamp;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.payload.add("OrderId", orderId);
            return this;
        }

        public Builder screenContext(@NonNull Map<String, Object> map) {
            this.payload.addMap(map);
            return this;
        }

        public Builder eventName(@NonNull String eventName) {
            this.payload.add("EventName", eventName);
            return this;
        }

        public Builder setSubGroup(String subGroup) {
            this.payload.add("EventSubGroup", subGroup);
            return this;
        }

        public Builder setCanUseDeviceTimeStampIstFormat(boolean canUseDeviceTimeStampIstFormat) {
            this.canUseDeviceTimeStampIstFormat = canUseDeviceTimeStampIstFormat;
            return this;
        }

        /**
         * Validation runs in order: an empty schema fails first, then a missing or empty EventName
         * value read back from the payload map. For example, a builder whose eventName() was never
         * called throws IllegalArgumentException("EventName can not be empty") here, so build()
         * produces no event. Both failures are logged before throwing.
         */
        public SelfDescribingJsonBB createEventData() {
            String schema = this.getSchema();
            if (TextUtils.isEmpty(schema)) {
                LoggerBB2.d("inside", "illegal argument schema name");
                throw new IllegalArgumentException("Schema can not be empty");
            } else if (TextUtils.isEmpty((CharSequence) this.payload.getMap().get("EventName"))) {
                LoggerBB2.d("inside", "illegal argument event name  name");
                throw new IllegalArgumentException("EventName can not be empty");
            } else {
                return new SelfDescribingJsonBB(schema, this.payload);
            }
        }



        public Builder pageNumber(int pageNumber) {
            this.payload.add("PageNumber", pageNumber);
            return this;
        }

        /**
         * The four external-ad setters skip null or empty strings, so the key is absent rather
         * than blank.
         */
        public BaseEventGroup.Builder citrusAdProvider(final String adProvider) {
            if (!TextUtils.isEmpty(adProvider)) {
                this.payload.add("ExternalAdProvider", adProvider);
            }
            return this;
        }

        public BaseEventGroup.Builder sponsoredadID(final String sponsoredadID) {
            if (!TextUtils.isEmpty(sponsoredadID)) {
                this.payload.add("ExternalAdID", sponsoredadID);
            }
            return this;
        }

        public BaseEventGroup.Builder refererSponsoredAdProvider(final String refererSponsoredAdProvider) {
            if (!TextUtils.isEmpty(refererSponsoredAdProvider)) {
                this.payload.add("ReferrerExternalAdProvider", refererSponsoredAdProvider);
            }
            return this;
        }

        public BaseEventGroup.Builder referSponsoredAdID(final String referSponsoredAdID) {
            if (!TextUtils.isEmpty(referSponsoredAdID)) {
                this.payload.add("ReferrerExternalAdID", referSponsoredAdID);
            }
            return this;
        }

        public Builder pageTemplate(String pageTemplate) {
            this.payload.add("PageTemplate", pageTemplate);
            return this;
        }

        /**
         * Only positive values are written; 0 leaves MinOrderValue out of the payload.
         */
        public Builder minOrderValue(int minOrderValue) {
            if(minOrderValue>0) {
                this.payload.add("MinOrderValue", minOrderValue);
            }
            return this;
        }

        /**
         * Unlike additionalInfo2, the array is added with no emptiness check.
         */
        public BaseEventGroup.Builder additionalInfo1(final String[] text) {
                this.payload.add("AdditionalInfo1", text);
            return this;
        }

        public BaseEventGroup.Builder additionalInfo2(final String text) {
            if (!TextUtils.isEmpty(text)) {
                this.payload.add("AdditionalInfo2", text);
            }
            return this;
        }
    }

    /**
     * Synchronized, so two conversions of the same instance cannot interleave. The custom context
     * depends on whether this is a ScreenViewEventGroup and on the IST-format flag.
     */
    public final synchronized SelfDescribing getSnowPlowEvent() {
        SelfDescribing.Builder builder = SelfDescribing.builder()
                .eventData(eventData)
                .customContext(BbAnalyticsContext.getAnalyticsContext(this instanceof ScreenViewEventGroup, canUseDeviceTimeStampIstFormat));


        // Timestamps of 0 or less, including the 0 fallback from the constructor, are not set on
        // the builder.
        if (deviceCreatedTimestamp > 0) {
            builder.deviceCreatedTimestamp(deviceCreatedTimestamp);
        }

        if (trueTimestamp > 0) {
            builder.trueTimestamp(trueTimestamp);
        }
        return builder.build();
    }

    /**
     * Returns quietly when either name is empty. Null screen or referrer contexts are passed on as
     * null attribute maps. The result of build() is cast to ScreenViewEventGroup because eventName
     * returns the raw base Builder, whose build() is typed as BaseEventGroup.
     */
    public static void trackEvent(@Nullable ScreenContext screenContext, @Nullable ScreenContext referrerContext, @NonNull String eventName, @NonNull String eventGroupName) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventGroupName)) {
            return;
        }

        ScreenViewEventGroup screenEvent = (ScreenViewEventGroup) ScreenViewEventGroup.builder()
                .screenContext(screenContext != null ? screenContext.getAttrs() : null)
                .referrerContext(referrerContext != null ? referrerContext.getAttrs() : null)
                .eventName(eventName)
                .build();

        BBTracker.track(screenEvent, eventGroupName);
    }

    /**
     * Sets the flag that getSnowPlowEvent reads; it must be called before the event is converted
     * to take effect.
     */
    public void setCanUseDeviceTimeStampIstFormat(boolean canUseDeviceTimeStampIstFormat) {
        this.canUseDeviceTimeStampIstFormat = canUseDeviceTimeStampIstFormat;
    }
}
