/*
 * Drives the chat screen under Robolectric against a running chat server. It covers three cases:
 * sending a typed message, deleting rows selected in action mode, and paging older history first
 * from local storage and then from the server. Each test builds KapchatScreenActivity fresh, reads
 * the local store through ChatTestSupport.stored() and polls with await, because replies and
 * database writes finish off the test thread. tearDown logs out so the next test starts without a
 * session.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.widget.EditText;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solnebex.kapchatsdk.ChatTestSupport.await;
import static com.solnebex.kapchatsdk.ChatTestSupport.login;
import static com.solnebex.kapchatsdk.ChatTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import stubs.server.ChatApi;

/** The conversation screen against the XMPP server and its support agent. */
@RunWith(RobolectricTestRunner.class)
public class KapchatConversationTest {

    @After
    public void tearDown() {
        // Logging out after every test keeps one test's connection and stored rows from leaking
        // into the next.
        ChatTestSupport.logout();
    }

    @Test
    public void sentMessageIsStoredSentAndAnswered() throws Exception {
        login("C1001");
        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.kapchatmessage)).setText("Where is my order?");
        screen.findViewById(R.id.kapchatsend).performClick();

        // Two stored rows and two list items mean the message went out, and the agent's reply came
        // back and was both saved and shown.
        await(() -> stored().size() == 2 && screen.messageLists.size() == 2);
        KapchatMessageList mine = stored().get(0);
        assertEquals("Where is my order?", mine.getMessage());
        // The customer's own message is stored with type "2" and status "1", while the reply below
        // has type "1". The server's received JSON must carry the same text.
        assertEquals("2", mine.getMessageType());
        assertEquals("1", mine.getMessageStatus());
        assertTrue(ChatApi.received.get(0).contains("\"message\":\"Where is my order?\""));
        KapchatMessageList reply = stored().get(1);
        assertEquals("1", reply.getMessageType());
        assertEquals("Thank you, our team is looking into it.", reply.getMessage());
        assertEquals("support@localhost", reply.getFromJid());
    }

    @Test
    public void selectedMessagesAreDeleted() throws Exception {
        // Three rows are stored before the screen opens. "two" differs from the others in its
        // first two fields, and it should be the only row left.
        ChatTestSupport.insert("2", "1", "one", 1000, "0", "0");
        ChatTestSupport.insert("1", "4", "two", 2000, "0", "0");
        ChatTestSupport.insert("2", "1", "three", 3000, "0", "0");
        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        await(() -> screen.messageLists.size() == 3);
        // Selecting positions 0 and 2 picks "one" and "three" and opens action mode with the count
        // as its title.
        screen.onListItemSelect(0);
        screen.onListItemSelect(2);
        assertEquals("2 selected", screen.mActionMode.getTitle().toString());
        // Runs the action-mode menu item with id 1. This test expects it to delete the selected
        // rows and then close the mode, leaving mActionMode null.
        screen.mActionMode.getMenu().performIdentifierAction(1, 0);
        await(() -> stored().size() == 1 && screen.mActionMode == null);
        assertEquals("two", stored().get(0).getMessage());
    }

    @Test
    public void olderMessagesArePagedInFromStoreThenServer() throws Exception {
        // 25 rows with times from 1000 to 25000 ms, so m25 is the newest.
        for (int i = 1; i <= 25; i++) {
            ChatTestSupport.insert("1", "4", "m" + i, 1000L * i, "0", "0");
        }
        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        await(() -> screen.messageLists.size() == 20);
        // The first page holds the newest 20, m6 to m25. Older rows remain, so pagination stays
        // on.
        assertEquals("m6", screen.messageLists.get(0).getMessage());
        assertTrue(screen.isPagination);

        // Scrolling to the top asks for the next page. The limit becomes 40, all 25 rows fit, and
        // pagination turns off because nothing older is stored.
        screen.recyclerView.scrollToPosition(0);
        await(() -> screen.messageLists.size() == 25);
        assertEquals(40, screen.nPageLimit);
        assertFalse(screen.isPagination);

        // The server lookup uses the stored userName, so the history registered under "pager" is
        // what comes back.
        screen.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit().putString("userName", "pager").commit();
        com.google.gson.JsonObject old = new com.google.gson.JsonObject();
        old.addProperty("messageId", "h1");
        old.addProperty("fromJid", "support@localhost");
        old.addProperty("message", "from the archive");
        // A sentDate of 500 is older than every stored row, so the archived message lands at index
        // 0.
        old.addProperty("sentDate", 500);
        com.google.gson.JsonArray history = new com.google.gson.JsonArray();
        history.add(old);
        ChatApi.history.put("pager", history);
        stubs.server.StubServer.ensureStarted();
        // Called directly because local paging has stopped; the list grows from 25 to 26.
        screen.getPaginationFromServer();
        await(() -> screen.messageLists.size() == 26);
        assertEquals("from the archive", screen.messageLists.get(0).getMessage());
    }
}
