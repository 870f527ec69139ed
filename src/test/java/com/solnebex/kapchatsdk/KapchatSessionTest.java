/*
 * Checks the chat session's life cycle in three cases. A message written while disconnected is
 * kept and resent once a connectivity broadcast brings the connection back. Agent replies that
 * arrive while no chat screen is open raise the unread count until the screen opens. logoutKapchat
 * drops the connection, the stored messages and the user name. Each test starts from login and
 * relies on await for work finished on other threads.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.solnebex.kapchatsdk.ChatTestSupport.await;
import static com.solnebex.kapchatsdk.ChatTestSupport.context;
import static com.solnebex.kapchatsdk.ChatTestSupport.login;
import static com.solnebex.kapchatsdk.ChatTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import stubs.server.ChatApi;

/** The chat session: resend after reconnecting, unread count, logout. */
@RunWith(RobolectricTestRunner.class)
public class KapchatSessionTest {

    @After
    public void tearDown() {
        ChatTestSupport.logout();
    }

    @Test
    public void messagesWrittenOfflineAreSentWhenTheNetworkReturns() throws Exception {
        login("C3003");
        // Dropping the connection right after login makes the send below happen while offline.
        KapchatConnection.mConnection.disconnect();
        ActivityController<KapchatScreenActivity> controller = Robolectric.buildActivity(KapchatScreenActivity.class).setup();
        KapchatScreenActivity screen = controller.get();
        screen.messageText.setText("Sent while offline");
        screen.sendButtonClick();
        await(() -> screen.messageLists.size() == 1);
        // While offline, the message is stored with status "2".
        assertEquals("2", sentWhileOffline().getMessageStatus());

        NetworkconnectionChecker checker = Robolectric.buildService(NetworkconnectionChecker.class).create().get();
        // Delivers a connectivity change straight to the service's receiver, which is the path
        // that reconnects and resends.
        checker.receiver.onReceive(context(), new Intent(NetworkconnectionChecker.CONNECTIVITY_CHANGE_ACTION));
        // After authentication, the same row's status moves from "2" to "1" once it has been
        // resent.
        await(() -> KapchatConnection.mConnection.isAuthenticated() && "1".equals(sentWhileOffline().getMessageStatus()));
        await(() -> !ChatApi.received.isEmpty());
        assertTrue(ChatApi.received.get(0).contains("Sent while offline"));
        // The second list item is the agent's reply, stored with type "1".
        await(() -> screen.messageLists.size() == 2);
        assertEquals("1", screen.messageLists.get(1).getMessageType());
    }

    /** The test's own message (a late reply to an earlier session may be stored beside it). */
    private static KapchatMessageList sentWhileOffline() {
        // Searches by text rather than by position, since another row may sit beside it. Returns
        // null until the message has been stored.
        for (KapchatMessageList message : stored()) {
            if ("Sent while offline".equals(message.getMessage())) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void repliesWhileTheChatIsClosedCountAsUnread() throws Exception {
        // Left unsent before the login, so the login sends it.
        ChatTestSupport.insert("2", "2", "Hello?", System.currentTimeMillis(), "0", "0");
        // Nothing counts as unread before login.
        assertEquals(0, KapchatHelper.getUnreadCount(context()));
        login("C4004");
        // The reply to the resent message counts as unread because no chat screen is open.
        await(() -> KapchatHelper.getUnreadCount(context()) == 1);
        assertTrue(ChatApi.received.get(0).contains("Hello?"));

        // Opening the chat screen marks the replies read, so the count drops back to 0.
        Robolectric.buildActivity(KapchatScreenActivity.class).setup();
        assertEquals(0, KapchatHelper.getUnreadCount(context()));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login("C5005");
        ChatTestSupport.insert("2", "1", "bye", 1000, "0", "0");
        // Logout should clear the connection, the stored messages and the userName preference, and
        // record lastLogout.
        KapchatHelper.logoutKapchat(context());
        assertNull(KapchatConnection.mConnection);
        assertEquals(0, stored().size());
        SharedPreferences preferences = context().getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
        assertFalse(preferences.contains("userName"));
        assertTrue(preferences.contains("lastLogout"));
    }
}
