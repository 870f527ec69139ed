/*
 * Sends a SessionUploadRequest through Volley to the recording server and checks both outcomes. An
 * accepted upload carries the session fields and an encrypted request JSON, and its success
 * listener then deletes the session's events. An empty zip leaves no upload and keeps the events.
 * setUp stores a previous session id, one captured event and an events JSON row under the store's
 * session key; the request reads these from preferences and the database.
 */
package com.tordaza.network;

import android.app.Application;
import android.content.Context;

import com.bralefen.app.R;
import com.tordaza.database.EventStore;
import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.upload.SessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.RecordingApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionUploadRequestTest {
    private static final String EVENTS_JSON = "{\"validRuleIds\":\"r7\",\"events\":[{\"eventType\":\"tap\"}]}";
    /**
     * A 16-byte key and IV, handed to the request along with the zip.
     */
    private final byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    private Application app;
    private EventStore store;
    private SessionUploader uploader;
    private SessionData sessionData;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // The request reads this back and sends it as the pAsi field.
        app.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).edit().putString("prevAppSessionID", "previous-session").commit();
        store = new EventStore(app);
        CapturedEvent event = new CapturedEvent();
        event.eventType = "tap";
        store.insertCapturedEvent(event);
        // The validRuleIds value in this JSON reaches the upload as a field of its own.
        store.insertEventsJson(EVENTS_JSON, store.sessionKey);
        uploader = new SessionUploader();
        sessionData = new SessionData();
        sessionData.description = "Home";
        sessionData.lengthSeconds = "12";
        sessionData.deviceId = "device-1";
    }

    private SessionUploadRequest request(byte[] zip) {
        String url = app.getString(R.string.recording_base_url) + "recording/session/upload";
        // EventsDeleteListener runs on success. It records the session id in the uploader and
        // deletes that session's captured events.
        return new SessionUploadRequest(url, new EventsDeleteListener(uploader, store.sessionKey, store, store.sessionKey),
                new SessionUploadErrorListener(), "session-1.zip", zip, sessionData, app, store, store.sessionKey, key, iv);
    }

    @Test
    public void uploadSendsTheEncryptedEventsAndThenDeletesThem() throws Exception {
        int before = RecordingApi.uploads.size();
        // Send.andWait returns only after the request has finished, so the asserts see the
        // outcome.
        Send.andWait(request(new byte[]{'P', 'K', 3, 4}));

        assertEquals(before + 1, RecordingApi.uploads.size());
        Map<String, String> sent = RecordingApi.uploads.get(before);
        assertEquals("session-1.zip", sent.get("zipMultipartFile.filename"));
        assertEquals(store.sessionKey, sent.get("appSessionId"));
        assertEquals("previous-session", sent.get("pAsi"));
        assertEquals("r7", sent.get("validRuleIds"));
        // rv carries the version string the request adds.
        assertEquals("1.5.5", sent.get("rv"));
        String requestJson = sent.get("requestJson");
        assertFalse(requestJson.isEmpty());
        // The request JSON is not sent as plain text: the word "events" from the stored JSON does
        // not appear in it.
        assertFalse(requestJson.contains("events"));

        assertTrue(uploader.uploadedSessionIds.contains(store.sessionKey));
        assertNull(store.getCapturedEvents(store.sessionKey));
    }

    @Test
    public void aRefusedUploadKeepsTheEvents() throws Exception {
        int before = RecordingApi.uploads.size();
        // An empty zip gets no upload recorded, so the delete listener never runs and the events
        // stay.
        Send.andWait(request(new byte[0]));

        assertEquals(before, RecordingApi.uploads.size());
        assertFalse(uploader.uploadedSessionIds.contains(store.sessionKey));
        assertNotNull(store.getCapturedEvents(store.sessionKey));
    }
}
