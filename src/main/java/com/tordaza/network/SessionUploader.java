package com.tordaza.network;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which sessions the server has accepted. Only handleUploadSuccess is called by the files
 * in the tree; nothing in the app creates an uploader.
 */
public final class SessionUploader {
    public final Set<String> uploadedSessionIds = new HashSet<>();

    /**
     * Marks the session's upload done.
     */
    public static void handleUploadSuccess(SessionUploader uploader, String sessionId) {
        synchronized (uploader) {
            uploader.uploadedSessionIds.add(sessionId);
        }
    }
}
