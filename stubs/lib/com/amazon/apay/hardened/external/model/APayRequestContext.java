// Stand-in for Amazon Pay's APayRequestContext (Amazon Pay SDK, not served by any registry): holds what
// APayBridge passes in, with only the factory methods it calls.
package com.amazon.apay.hardened.external.model;

import android.app.Activity;
import android.app.PendingIntent;

import androidx.browser.customtabs.CustomTabsIntent;

public final class APayRequestContext {
    public final Activity activity;
    public final String sellerId;
    public final PendingIntent completionIntent;
    public final PendingIntent cancelIntent;
    public final CustomTabsIntent customTabsIntent;

    private APayRequestContext(Activity activity, String sellerId, PendingIntent completionIntent,
                               PendingIntent cancelIntent, CustomTabsIntent customTabsIntent) {
        this.activity = activity;
        this.sellerId = sellerId;
        this.completionIntent = completionIntent;
        this.cancelIntent = cancelIntent;
        this.customTabsIntent = customTabsIntent;
    }

    public static APayRequestContext create(Activity activity, String sellerId, PendingIntent completionIntent,
                                            PendingIntent cancelIntent, CustomTabsIntent customTabsIntent) {
        return new APayRequestContext(activity, sellerId, completionIntent, cancelIntent, customTabsIntent);
    }

    public static APayRequestContext create(Activity activity, String sellerId, CustomTabsIntent customTabsIntent) {
        return new APayRequestContext(activity, sellerId, null, null, customTabsIntent);
    }
}
