/*
 * Checks the inbox screen against messages added straight to the MoEngage inbox helper. One
 * message carries its link under gcm_webUrl and the other under moe_webUrl. The screen lists them
 * with the later-dated message first, and tapping a row starts an ACTION_VIEW intent for that
 * message's link.
 */
package com.bralefen.app.v2.notifications

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.SessionTestSupport.await
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.SessionTestSupport.rows
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The notifications inbox: the messages delivered to the device, newest first; a tap opens the link. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @Test
    fun deliveredMessagesAreListedAndOpenTheirLink() {
        login("1001")
        // This message's link uses the gcm_webUrl key, while the next one uses moe_webUrl.
        MoEInboxHelper.getInstance().addMessage(InboxMessage(JSONObject().put("gcm_webUrl", "bbdaily://recharge"),
            InboxMessage.TextContent("Wallet low", "Recharge to keep your deliveries going"), null, "2026-12-16"))
        // Its later received date puts this message at the top of the list.
        MoEInboxHelper.getInstance().addMessage(InboxMessage(JSONObject().put("moe_webUrl", "bbdaily://mySubscription"),
            InboxMessage.TextContent("Fresh mangoes", "Subscribe to them today"), null, "2026-12-17"))
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notifications_rv)
        // The adapter is attached asynchronously, so rows can only be read after it is set.
        await { list.adapter != null }
        val shown = rows(list)
        assertEquals(listOf("Fresh mangoes", "Wallet low"), shown.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("Subscribe to them today", shown[0].findViewById<TextView>(R.id.description).text.toString())
        // Tapping the top row should open its moe_webUrl link.
        click(shown[0])
        val opened = nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("bbdaily://mySubscription"), opened.data)
    }
}
