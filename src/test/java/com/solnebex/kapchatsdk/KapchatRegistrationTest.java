/*
 * Covers the guest registration form in three cases. Validation refuses bad input without a
 * registration call to the server. KapchatHelper.startChat routes a chat with no customer code to
 * the form. A full submit registers the guest, connects and opens the chat screen. fill builds a
 * fresh activity carrying the support key and types the four fields, which each test then submits
 * or validates.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.solnebex.kapchatsdk.activity.KapchatRegistrationActivity;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solnebex.kapchatsdk.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.server.ChatApi;
import stubs.server.StubServer;

/** A guest's registration before the chat opens. */
@RunWith(RobolectricTestRunner.class)
public class KapchatRegistrationTest {

    @After
    public void tearDown() {
        ChatTestSupport.logout();
    }

    private KapchatRegistrationActivity fill(String name, String email, String contact, String query) {
        // Every form starts with ChatApi.SUPPORT_KEY as its supportKey extra, the same value
        // startChat passes in the test below.
        KapchatRegistrationActivity activity = Robolectric.buildActivity(KapchatRegistrationActivity.class,
                new Intent().putExtra("supportKey", ChatApi.SUPPORT_KEY)).setup().get();
        ((EditText) activity.findViewById(R.id.kapchatname)).setText(name);
        ((EditText) activity.findViewById(R.id.kapchatemail)).setText(email);
        ((EditText) activity.findViewById(R.id.kapchatcontact)).setText(contact);
        ((EditText) activity.findViewById(R.id.kapchatquery)).setText(query);
        return activity;
    }

    @Test
    public void emptyOrBadFieldsAreRefused() throws Exception {
        StubServer server = StubServer.ensureStarted();
        // Counts the calls the server already holds, so only the calls made after the click are
        // checked.
        int calls = server.calls.size();
        // An empty name and query, an email with no domain and a five-digit contact number should
        // each set an error on its own field.
        KapchatRegistrationActivity activity = fill("", "asha@", "98765", "");
        activity.findViewById(R.id.kapchatsubmit).performClick();
        assertNotNull(activity.name.getError());
        assertNotNull(activity.email.getError());
        assertNotNull(activity.contactNo.getError());
        assertNotNull(activity.query.getError());
        // none but the analytics tracker's, which it sends when it will
        synchronized (server.calls) {
            // The call list is read under its own monitor while its sublist is streamed.
            assertTrue(server.calls.subList(calls, server.calls.size()).stream().allMatch(call -> call.contains("snowplow")));
        }

        activity = fill("Asha", "asha@example.com", "9876543210", "Refund status");
        // A fresh form with valid values passes valid() and shows no email error.
        assertTrue(activity.valid());
        assertNull(activity.email.getError());
    }

    @Test
    public void chatWithoutCustomerCodeStartsWithRegistration() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Empty strings sit around the support key. Robolectric's host records the intent instead
        // of starting it, so getNextStartedActivity can read it back.
        KapchatHelper.startChat(host, "", ChatApi.SUPPORT_KEY, "");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(KapchatRegistrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ChatApi.SUPPORT_KEY, started.getStringExtra("supportKey"));
    }

    @Test
    public void guestIsRegisteredConnectedAndTakenToTheChat() throws Exception {
        StubServer.ensureStarted();
        KapchatRegistrationActivity activity = fill("Asha", "asha@example.com", "9876543210", "Refund status");
        activity.findViewById(R.id.kapchatsubmit).performClick();
        // The activity finishes once it has registered the guest and started the chat screen,
        // which the asserts below check.
        await(() -> activity.isFinishing());
        assertEquals(KapchatScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(KapchatConnection.mConnection.isAuthenticated());
        // The guest session is kept in kapchatpreference as guestsession "true" and a userName
        // beginning with "guest".
        assertEquals("true", activity.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("guestsession", ""));
        assertTrue(activity.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "").startsWith("guest"));
    }
}
