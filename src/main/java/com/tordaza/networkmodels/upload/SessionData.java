package com.tordaza.networkmodels.upload;

/**
 * The recorded session's metadata sent as form fields with its upload.
 */
public final class SessionData {
    public String description;
    public String lengthSeconds;
    public String deviceId;
}
