/*
 * Supplied by the SDK that uses the handler; SmsServices reports consent status and start-up
 * exceptions through it.
 */
package in.dortarix.hypersmshandler;

/**
 * Analytics sink of the SMS handler.
 */
public interface Tracker {
    void trackAction(String subCategory, String level, String label, String key, Object value);

    void trackAndLogException(String tag, String category, String subCategory, String label, String description,
                              Throwable throwable);
}
