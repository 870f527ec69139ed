// Stands in for MoEngage's inbox module (not served by Maven Central): one push message kept in the
// inbox: its payload, texts, image and the time it came.
package com.moengage.inbox.core.model;

import org.json.JSONObject;

public class InboxMessage {
    private final JSONObject payload;
    private final TextContent textContent;
    private final MediaContent mediaContent;
    private final String receivedTime;

    public InboxMessage(JSONObject payload, TextContent textContent, MediaContent mediaContent, String receivedTime) {
        this.payload = payload;
        this.textContent = textContent;
        this.mediaContent = mediaContent;
        this.receivedTime = receivedTime;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public TextContent getTextContent() {
        return textContent;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public static class TextContent {
        private final String title;
        private final String message;

        public TextContent(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class MediaContent {
        private final String url;

        public MediaContent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
