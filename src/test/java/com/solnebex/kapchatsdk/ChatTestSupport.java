package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.CallBackResponse;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.server.ChatApi;
import stubs.server.StubServer;

/** Shared steps of the chat tests: the stand-ins, a login, waiting on background work. */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs a customer in through KapchatHelper.initialise, as the app does. */
    static void login(String customerCode) throws Exception {
        StubServer.ensureStarted();
        final String[] response = new String[1];
        KapchatHelper.initialise(context(), customerCode, ChatApi.SUPPORT_KEY, "enc", new CallBackResponse() {
            @Override
            public void intialiseResponse(String r) {
                response[0] = r;
            }
        });
        await(() -> response[0] != null);
        assertEquals("success", response[0]);
    }

    static ArrayList<KapchatMessageList> stored() {
        return KapchatHelper.readMessages(context(), null, null, null);
    }

    static void logout() {
        KapchatHelper.logoutKapchat(context());
        KapchatConnection.listener = null;
        ChatApi.received.clear();
    }

    /** Stores a message as the conversation screen or the connection would. */
    static void insert(String type, String status, String text, long sendDate, String mime, String url) {
        KapchatHelper.database(context()).insertMessage("a@localhost", "support@localhost", "" + sendDate, text, type, status,
                mime, url, "0", "0", new byte[]{0}, "id" + sendDate);
    }
}
