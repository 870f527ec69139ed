package com.tordaza.networkmodels.eventcaptured;

/**
 * How long a screen took to respond, kept in the EVENT table as JSON.
 */
public final class ResponseTimeEvent {
    public String screenName;
    public long responseTimeMillis;
    public long timestamp;
}
