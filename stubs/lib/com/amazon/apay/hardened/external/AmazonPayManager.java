// Stand-in for Amazon Pay's AmazonPayManager (Amazon Pay SDK, not served by any registry), with the two calls
// APayBridge makes. A billing service: a charge always ends unpaid (the cancel PendingIntent is sent) unless
// test code set {@link #paid}; no page is opened and no network is used.
package com.amazon.apay.hardened.external;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.amazon.apay.hardened.external.model.APayRequestContext;

public final class AmazonPayManager {
    /** Only test code sets this (same package, under src/test). */
    static boolean paid = false;

    /** The last charge URL, for tests. */
    static String lastChargeUrl;

    private AmazonPayManager() {
    }

    public static void charge(APayRequestContext context, String url) throws PendingIntent.CanceledException {
        lastChargeUrl = url;
        PendingIntent result = paid ? context.completionIntent : context.cancelIntent;
        if (result != null) {
            result.send();
        }
    }

    public static Intent getAuthorizationIntent(APayRequestContext context, String codeChallenge) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank"))
                .putExtra("sellerId", context.sellerId)
                .putExtra("codeChallenge", codeChallenge);
    }
}
