package com.solnebex.kapchatsdk;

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
import static org.junit.Assert.assertTrue;

import stubs.server.ChatApi;

/** The conversation screen against the XMPP server and its support agent. */
@RunWith(RobolectricTestRunner.class)
public class KapchatConversationTest {

    @After
    public void tearDown() {
        ChatTestSupport.logout();
    }

    @Test
    public void sentMessageIsStoredSentAndAnswered() throws Exception {
        login("C1001");
        KapchatScreenActivity screen = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.kapchatmessage)).setText("Where is my order?");
        screen.findViewById(R.id.kapchatsend).performClick();

        await(() -> stored().size() == 2 && screen.messageLists.size() == 2);
        KapchatMessageList mine = stored().get(0);
        assertEquals("Where is my order?", mine.getMessage());
        assertEquals("2", mine.getMessageType());
        assertEquals("1", mine.getMessageStatus());
        assertTrue(ChatApi.received.get(0).contains("\"message\":\"Where is my order?\""));
        KapchatMessageList reply = stored().get(1);
        assertEquals("1", reply.getMessageType());
        assertEquals("Thank you, our team is looking into it.", reply.getMessage());
        assertEquals("support@localhost", reply.getFromJid());
    }
}
