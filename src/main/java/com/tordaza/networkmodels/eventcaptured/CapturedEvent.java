package com.tordaza.networkmodels.eventcaptured;

/**
 * One recorded user event, kept in the EVENT table as JSON.
 */
public final class CapturedEvent {
    public String eventType;
    public String screenName;
    public String viewText;
    public long timestamp;
}
