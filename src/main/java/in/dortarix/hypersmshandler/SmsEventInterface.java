package in.dortarix.hypersmshandler;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the SMS handler's events: SMS retriever results, the user-consent intent, sent/received SMS.
 */
public interface SmsEventInterface {
    enum RetrieverEvents {
        SUCCESS,
        TIMEOUT,
        FAILURE
    }

    void onSmsRetrieverEvent(RetrieverEvents event, String data);

    void onSmsConsentEvent(Intent data, int requestCode, Bundle flags);

    void onSentReceiverEvent(int resultCode);

    void onSmsReceiverEvent(String data);

    void onActivityResultEvent(String result);
}
