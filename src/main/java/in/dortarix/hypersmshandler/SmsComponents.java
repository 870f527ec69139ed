package in.dortarix.hypersmshandler;

import android.content.Context;

/**
 * What the SMS handler needs from the SDK that uses it: a context, where to send SMS events and where to log.
 */
public interface SmsComponents {
    Context getContext();

    SmsEventInterface getSmsEventInterface();

    Tracker getTracker();
}
