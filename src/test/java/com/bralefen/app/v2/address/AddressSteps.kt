package com.bralefen.app.v2.address

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport.rows
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.LoginApi
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

/** The address and account tests' steps: a new customer as login leaves one, a list's row by its text. */
object AddressSteps {

    /** A new number logged in on the stand-in (a customer with no address, name or email yet); its id. */
    fun newCustomer(mobile: String): String {
        settle()
        StartFlow.device()
        val sent = JsonParser.parseString(StartFlow.post("/bbd/ms/members/v2/sendotp", """{"identifier":"$mobile"}""")).asJsonObject
        val login = JsonParser.parseString(StartFlow.post("/api/customer/validateCustomerOTP",
            """{"mobile":"$mobile","otp":"${LoginApi.get().otp(mobile)}","refId":"${sent["refId"].asString}"}""")).asJsonObject
        StartFlow.loggedIn(login["id"].asString, mobile, null, login["token"].asString)
        return login["id"].asString
    }

    /**
     * Lets the screens of the last steps finish what they had sent (an earlier screen stays alive, and
     * a call it sends for its customer once another is logged in would end the new one's session).
     */
    private fun settle() {
        val calls = StubServer.ensureStarted().calls
        var seen = -1
        while (seen != calls.size) {
            seen = calls.size
            repeat(30) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        }
    }

    /** The row of the list whose text starts with text, once the list shows it. */
    fun row(list: RecyclerView, text: String): View = StartFlow.await {
        rows(list).firstOrNull { row -> StartFlow.texts(row).any { it.startsWith(text) } }
    } ?: throw AssertionError("no row $text in ${rows(list).map { StartFlow.texts(it) }}")

    /** The list of the block or floor picker that is open. */
    fun pickerList(): RecyclerView = StartFlow.await {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.blocks_recycler)
    } ?: throw AssertionError("no picker")
}
