/*
 * Sends a SubscriptionRequest for session "session-9". It checks the form the server received and
 * the single answer passed to the success listener.
 */
package com.tordaza.network;

import android.app.Application;
import android.content.Context;

import com.bralefen.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.RecordingApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestTest {

    @Test
    public void subscriptionSendsTheDeviceAndGetsTheServersAnswer() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The request reads appSessionID from this preference and sends it as appSessionId.
        app.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).edit().putString("appSessionID", "app-session-9").commit();
        List<Object> answers = new ArrayList<>();
        String url = app.getString(R.string.recording_base_url) + "recording/subscription";

        // answers::add is the success listener, so each answer the server gives is collected.
        Send.andWait(new SubscriptionRequest(new SessionUploader(), url, answers::add, new SubscriptionErrorListener(),
                "session-9", app));

        // The server keeps each subscription form under its session id.
        Map<String, String> form = RecordingApi.subscriptions.get("session-9");
        assertEquals("app-session-9", form.get("appSessionId"));
        assertEquals(app.getPackageName(), form.get("appPackage"));
        // deviceInfo is a JSON text that includes an sdkVersion field.
        assertTrue(form.get("deviceInfo").contains("\"sdkVersion\""));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString().contains("recordingEnabled"));
    }
}
