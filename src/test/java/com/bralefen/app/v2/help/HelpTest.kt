/*
 * Tests the help flow. HelpActivity starts ContactActivity at once, and Contact's email, phone and
 * chat actions start their intents. For chat, Contact finishes with result 101, which the test
 * hands back to Help by hand before Help opens the chat screen. Also covered are the chat's unread
 * badge on the bottom bar and the about pages' web views. Chat login and the messages ChatApi
 * received are cleared after each test.
 */
package com.bralefen.app.v2.help

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.bralefen.app.R
import com.bralefen.app.v2.SessionTestSupport.await
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.help.activity.AboutUsActivity
import com.bralefen.app.v2.help.activity.ContactActivity
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.solnebex.kapchatsdk.KapchatConnection
import com.solnebex.kapchatsdk.KapchatHelper
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatApi

/** Help: the contact page (email, call, chat), the chat it starts, the unread badge, the about pages. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @After
    fun tearDown() {
        // The chat connection and its preferences outlive a test, so each test starts logged out
        // of chat.
        KapchatHelper.logoutKapchat(com.bralefen.app.App.context)
        ChatApi.received.clear()
    }

    /** Help opened, and the contact page it opens. */
    private fun openContact(): Pair<HelpActivity, Pair<Intent, ContactActivity>> {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val intent = nextStarted(help)
        assertEquals(ContactActivity::class.java.name, intent.component!!.className)
        return help to (intent to Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get())
    }

    @Test
    fun helpOpensContactThatEmailsAndCalls() {
        login("1001")
        val contact = openContact().second.second
        click(contact.findViewById(R.id.email_layout))
        val email = nextStarted(contact)
        assertEquals(Intent.ACTION_SEND, email.action)
        assertArrayEquals(arrayOf("support@shop.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        click(contact.findViewById(R.id.phone1))
        val call = nextStarted(contact)
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals(Uri.parse("tel:+915550100001"), call.data)
    }

    @Test
    fun chatFromContactStartsTheConversationOfTheLoggedInUser() {
        ChatApi.startAgent()
        login("1001")
        val (help, opened) = openContact()
        val contact = opened.second
        click(contact.findViewById(R.id.chat_support_laout))
        // Contact finishes only after the chat login has been worked out.
        await { contact.isFinishing }
        assertEquals(101, shadowOf(contact).resultCode)
        // Robolectric does not pass results between activities, so the test hands Help the result
        // Contact set.
        shadowOf(help).receiveResult(opened.first, 101, Intent())
        // Chat login finishes asynchronously, so the chat screen's start is awaited.
        await { shadowOf(help).peekNextStartedActivity() != null }
        assertEquals(KapchatScreenActivity::class.java.name, nextStarted(help).component!!.className)
        assertTrue(KapchatConnection.mConnection.isAuthenticated)
        // The chat user name is the customer id with a kc prefix: 1001 gives kc1001.
        assertEquals("kc1001", help.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", ""))

        val screen = Robolectric.buildActivity(KapchatScreenActivity::class.java).setup().get()
        screen.findViewById<EditText>(com.solnebex.kapchatsdk.R.id.kapchatmessage).setText("Where is my milk?")
        screen.findViewById<View>(com.solnebex.kapchatsdk.R.id.kapchatsend).performClick()
        // Passes once ChatApi has received the typed message.
        await { ChatApi.received.any { it.contains("Where is my milk?") } }
    }

    @Test
    fun chatAskedForOfflineTakesTheProgressDown() {
        login("1001")
        val contact = openContact().second.second
        // With no active network, the click must not leave the progress dialog showing.
        shadowOf(contact.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(contact.findViewById(R.id.chat_support_laout))
        assertFalse(contact.onCreateViewModel()!!.observeProgressDialogLiveData().value!!.isShow)
    }

    @Test
    fun unreadChatsShowOnTheBottomBarWhoseChatTabOpensHelp() {
        val user = login("1001")
        val prefs = com.bralefen.app.App.context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE)
        // commit writes at once, so the screen built next reads 3.
        prefs.edit().putInt("unreadCount", 3).commit()
        val orders = Robolectric.buildActivity(ViewOrdersActivity::class.java).setup().get()
        val badge = orders.findViewById<View>(R.id.bottombar).findViewById<TextView>(R.id.badge)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())
        orders.findViewById<View>(R.id.bottombar).findViewById<View>(R.id.chat).performClick()
        assertEquals(HelpActivity::class.java.name, nextStarted(orders).component!!.className)

        prefs.edit().putInt("unreadCount", 0).commit()
        // The bar is re-bound by hand so it reads the new count of 0, which hides the badge.
        orders.setBottombarData(orders, orders.findViewById(R.id.bottombar), user)
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun aboutPagesShowTheirPageAndHandTheAppsLinksOn() {
        login("1001")
        // Each help_to value picks the toolbar title it is paired with.
        for ((helpTo, title) in listOf("faq" to "FAQ", "terms" to "Terms and Conditions", "privacy" to "Privacy Policy")) {
            val url = "http://127.0.0.1:8089/pages/$helpTo"
            val page = Robolectric.buildActivity(AboutUsActivity::class.java, Intent()
                .putExtra("help_to", helpTo as CharSequence).putExtra("web_url", url as CharSequence)).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.toolbar_title).text.toString())
            val web = page.findViewById<WebView>(R.id.webview)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            val client = shadowOf(web).webViewClient
            // A link in the app's scheme is taken over and sent on as a view intent, while web
            // links stay in the page.
            assertTrue(client.shouldOverrideUrlLoading(web, request("bbdaily://viewOrders")))
            val started = nextStarted(page)
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse("bbdaily://viewOrders"), started.data)
            assertFalse(client.shouldOverrideUrlLoading(web, request("https://www.bbdaily.com/faq#delivery")))
        }
    }

    /**
     * Only the URL matters to these checks. The other answers describe a plain main-frame GET.
     */
    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
