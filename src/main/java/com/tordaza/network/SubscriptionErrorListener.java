/*
 * Logs a failed subscription fetch as one ERROR entry through UELogger, tagged with this class's
 * simple name and carrying the Volley error message. Nothing else happens, so the failure is not
 * retried here.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.LogMessageFactory;

public final class SubscriptionErrorListener implements Response.ErrorListener {
    /**
     * Logs error messages
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(SubscriptionErrorListener.class.getSimpleName(), "Error occurred during fetchSubscription request: " + error.getMessage()));
    }
}
