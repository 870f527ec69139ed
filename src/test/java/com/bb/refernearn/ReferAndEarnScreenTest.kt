/*
 * Drives ReferAndEarnActivity and TnCActivity under Robolectric against the stub server, and
 * checks what the screen shows and which intents its buttons start. Before building a screen, each
 * test configures the SDK through setUpReferAndEarn from ReferAndEarnTest's companion. With user
 * "1001" the screen gets a code and a campaign, and with "4040" the screen closes itself. Answers
 * arrive on the main looper, so awaitMain runs it until the views are filled. Started intents are
 * read back from the shadow's queue in the order of the clicks.
 */
package com.bb.refernearn

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.bb.refernearn.ReferAndEarnTest.Companion.awaitMain
import com.bb.refernearn.ReferAndEarnTest.Companion.setUpReferAndEarn
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.bb.refernearn.home.activity.TnCActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Refer & Earn screen and its terms page, with the data of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferAndEarnScreenTest {

    @Test
    fun showsCodeAndCampaignThenCopiesAndShares() {
        setUpReferAndEarn("1001")
        // setup() runs create, start and resume, so the requests go out here, but their answers
        // have not yet been delivered.
        val activity = Robolectric.buildActivity(ReferAndEarnActivity::class.java).setup().get()
        val code = activity.findViewById<TextView>(R.id.referral_code)
        val message = activity.findViewById<TextView>(R.id.primary_message)
        // the code and the campaign come in two answers: wait for both
        awaitMain { code.text.toString().ifEmpty { null }?.takeIf { message.text.isNotEmpty() } }
        assertEquals("ASHA1001", code.text.toString())
        assertEquals("Give Rs 100, get Rs 100 on your friend's first order", message.text.toString())

        // The copy button puts the code on the clipboard, and Robolectric's ClipboardManager keeps
        // it for the read below.
        activity.findViewById<TextView>(R.id.copy_button).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ASHA1001", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<TextView>(R.id.share_with_friends_btn).performClick()
        // nextStartedActivity removes the intent from the queue, so the chooser must be taken
        // before the terms click adds its own intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The text to share is carried by the intent wrapped inside the chooser, not by the
        // chooser itself.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Shop with me and get Rs 100 off, use my code ASHA1001", share.getStringExtra(Intent.EXTRA_TEXT))

        activity.findViewById<TextView>(R.id.terms_conditions_text).performClick()
        val terms = shadowOf(activity).nextStartedActivity
        assertEquals(TnCActivity::class.java.name, terms.component!!.className)
        // Only the suffix is checked, because the host comes from the base URL resource.
        assertTrue(terms.getStringExtra("tnc_url")!!.endsWith("/refer/tnc"))
    }

    @Test
    fun userWithoutCodeClosesTheScreen() {
        setUpReferAndEarn("4040")
        val activity = Robolectric.buildActivity(ReferAndEarnActivity::class.java).setup().get()
        // awaitMain waits for a non-null value, so false is mapped to null to keep looping until
        // the activity finishes.
        awaitMain { if (activity.isFinishing) true else null }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsPageLoadsItsUrl() {
        setUpReferAndEarn("1001")
        // The URL goes straight into the intent, and the WebView's shadow must report the same
        // string, unchanged, as the last URL it loaded.
        val url = "http://127.0.0.1:8089/refer/tnc"
        val intent = Intent().putExtra("tnc_url", url)
        val activity = Robolectric.buildActivity(TnCActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.tnc_wv)).lastLoadedUrl)
        assertEquals("Terms & Conditions", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
