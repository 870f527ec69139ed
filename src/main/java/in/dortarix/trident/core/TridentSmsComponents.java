/*
 * Supplies the SMS handler with an Android Context, an event forwarder and an analytics tracker.
 * The context is stored exactly as passed in.
 */
package in.dortarix.trident.core;

import android.content.Context;

import in.dortarix.hypersmshandler.SmsComponents;
import in.dortarix.hypersmshandler.SmsEventInterface;
import in.dortarix.hypersmshandler.Tracker;

public final class TridentSmsComponents implements SmsComponents {
    public final Context context;

    @Override
    public final Context getContext() {
        return this.context;
    }

    public TridentSmsComponents(Context context) {
        super();
        this.context = context;
    }

    /**
     * Each call builds a new forwarder, so repeated calls never share an instance; the same holds
     * for getTracker.
     */
    @Override
    public final SmsEventInterface getSmsEventInterface() {
        return new SmsEventForwarder();
    }

    @Override
    public final Tracker getTracker() {
        return new SmsAnalyticsTracker();
    }
}
