/*
 * createSMSConsent first unregisters any receiver left from an earlier call. It then starts the
 * Play Services SMS user-consent request and registers a one-shot receiver for
 * SMS_RETRIEVED_ACTION. On the first such broadcast the receiver unregisters itself and logs the
 * status code to the tracker. On success it passes the consent intent on; any other status is
 * reported as TIMEOUT. A failure while starting is logged, not thrown.
 */
package in.dortarix.hypersmshandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Asks Play Services for the user's consent to read the next OTP SMS and hands the consent intent (or a timeout)
 * to the components' SmsEventInterface.
 */
public class SmsServices {
    /**
     * Request code handed over with the consent intent, to tell its activity result apart.
     */
    public static final int CONSENT_REQUEST_CODE = 2001;

    private final SmsComponents components;
    private BroadcastReceiver receiver;
    /**
     * The context the current receiver was registered on, so a later call unregisters from that
     * same context.
     */
    private Context receiverContext;

    public SmsServices(SmsComponents components) {
        this.components = components;
    }

    public void createSMSConsent() {
        Context context = components.getContext();
        if (receiver != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
        try {
            // A null sender means any sender's SMS can trigger the consent prompt.
            SmsRetriever.getClient(context).startSmsUserConsent(null);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
                    context.unregisterReceiver(this);
                    // Clears the field only if no newer call has replaced this receiver.
                    if (receiver == this) receiver = null;
                    Bundle extras = intent.getExtras();
                    Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                    SmsEventInterface events = components.getSmsEventInterface();
                    if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                        Intent consent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // A success without a consent intent reports nothing.
                        if (consent != null) events.onSmsConsentEvent(consent, CONSENT_REQUEST_CODE, null);
                    } else {
                        // A missing status or any non-success code is reported as TIMEOUT with
                        // empty data.
                        events.onSmsRetrieverEvent(SmsEventInterface.RetrieverEvents.TIMEOUT, "");
                    }
                    components.getTracker().trackAction("sms_handler", "info", "sms_consent", "status",
                            status == null ? "unknown" : status.getStatusCode());
                }
            };
            receiverContext = context;
            // Exported so Play Services can deliver; SEND_PERMISSION limits senders to holders of
            // that permission.
            ContextCompat.registerReceiver(context, receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        } catch (Exception e) {
            components.getTracker().trackAndLogException("SmsServices", "lifecycle", "sms_handler", "sms_consent",
                    "Unable to start SMS user consent", e);
        }
    }
}
