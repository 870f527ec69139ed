/*
 * Drives the OTP login screens end to end against stub servers, through StartFlow helpers that
 * launch activities and collect the intents they start. Each flow follows the same order: enter a
 * number and tap Continue, wait for the OTP card, type the OTP the stub LoginApi issued (or a
 * changed one), then tap Verify. The tests then check the next screen and the state saved in
 * SharedPrefSettings and in the stub servers. Longer flows launch each started intent in turn,
 * such as details, email OTP, city, home, the referral code and saved products.
 */
package com.bralefen.app.v2.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.HomeActivity
import com.torsalix.homemodule.views.activity.HomeActivityBB2
import com.bralefen.app.v2.login.activity.CustomerInformationActivity
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.login.activity.ValidateEmailOtpActivity
import com.bralefen.app.v2.login.views.BBSingleLineOtpView
import com.torsalix.productmodule.saveforlater.view.activity.SaveForLaterActivityBB2
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.AppApi
import stubs.server.LoginApi
import stubs.server.ProfileApi
import stubs.server.WalletTestSetup
import java.util.concurrent.TimeUnit

/** Login by OTP from the stand-in: known customers, new ones, wrong OTPs, short numbers, guests. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /** The login screen (a new device's, unless given) with a number entered and Continue tapped. */
    private fun enterNumber(mobile: String, shown: LoginActivity? = null): LoginActivity {
        // The elvis operator reuses a screen that is already open, which is how a logout's login
        // screen gets reused. Otherwise StartFlow.device() runs before a fresh launch.
        val login = shown ?: StartFlow.device().let { StartFlow.launch(Intent(StartFlow.app, LoginActivity::class.java)) as LoginActivity }
        login.findViewById<EditText>(R.id.mobile_number).setText(mobile)
        SessionTestSupport.click(login.findViewById<Button>(R.id.continue_login))
        return login
    }

    /** The OTP typed when the OTP card shows, then Verify tapped; returns the screen started next. */
    private fun verify(login: LoginActivity, otp: (String) -> String, mobile: String): Intent? {
        // The OTP request answers asynchronously. takeIf yields null until the card is VISIBLE, so
        // await holds the test until the card appears.
        StartFlow.await { login.findViewById<View>(R.id.otp_card_layout).takeIf { it.visibility == View.VISIBLE } }
        // The otp function turns the OTP that the stub issued for this mobile into the text that
        // gets typed. The !! fails the test if no OTP was issued.
        login.findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).setOtpText(otp(LoginApi.get().otp(mobile)!!))
        SessionTestSupport.click(login.findViewById<Button>(R.id.login_now))
        // The result is null when Verify starts no screen, and the wrong-OTP test relies on that.
        return StartFlow.next()
    }

    @Test
    fun aShortNumberGetsNoOtp() {
        // Nine digits, one short of a mobile number.
        val login = enterNumber("900001000")
        // One second of idle time lets any request that was queued reach the stub, so an absent
        // OTP means none was asked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(LoginApi.get().otp("900001000"))
        assertEquals(View.GONE, login.findViewById<View>(R.id.otp_card_layout).visibility)
    }

    @Test
    fun aKnownCustomerLogsInAndGoesHome() {
        val login = enterNumber("9000010002")
        // The identity function types the issued OTP unchanged.
        assertEquals(HomeActivity::class.java.name, verify(login, { it }, "9000010002")?.component?.className)
        assertEquals("1002", SharedPrefSettings.getPreferences.fetchUserData()!!.id)
        assertTrue(SharedPrefSettings.getPreferences.isOtpVerified())
    }

    /** The home a known customer's login opens, once it shows the customer's home page (what follows their details). */
    private fun home(login: LoginActivity, mobile: String): HomeActivity {
        val home = StartFlow.launch(verify(login, { it }, mobile)!!) as HomeActivity
        // "BUY ONCE" appears only once the customer's home page has rendered past their details,
        // so later steps see a fully loaded home.
        assertNotNull(StartFlow.await { StartFlow.texts(home).takeIf { "BUY ONCE" in it } })
        return home
    }

    /** The code that the home drawer's Refer & Earn shows. */
    private fun referralCode(home: HomeActivity): String? {
        // The drawer item is selected through the activity's listener directly rather than by a
        // tap on the drawer.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.refer))
        val refer = StartFlow.launch(StartFlow.next()!!)
        // ifEmpty turns a blank code into null, so await keeps polling until the server's code has
        // been filled in.
        return StartFlow.await { refer.findViewById<TextView>(R.id.referral_code)?.text?.toString()?.ifEmpty { null } }
    }

    @Test
    fun theNextCustomerOnTheDeviceSeesTheirOwnReferralCode() {
        val first = home(enterNumber("9000010002"), "9000010002")
        assertEquals("RAVI1002", referralCode(first))
        // Logout starts a login screen, and that screen is reused below for the second customer on
        // the same device.
        first.onNavigationItemSelected(first.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.logout))
        val login = enterNumber("9000010001", StartFlow.launch(StartFlow.next()!!) as LoginActivity)
        // The second customer must see their own code, not RAVI1002 left over from the first
        // session.
        assertEquals("ASHA1001", referralCode(home(login, "9000010001")))
    }

    @Test
    fun aWrongOtpIsRefused() {
        val login = enterNumber("9000010001")
        // The wrong OTP adds one modulo a million and pads to six digits. For example, 123456
        // becomes 123457, and 999999 wraps to 000000, so the result always differs from the issued
        // OTP.
        val wrong = { otp: String -> ((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0') }
        assertNull(verify(login, wrong, "9000010001"))
        // No screen was started, and no access token was stored either.
        assertNull(SharedPrefSettings.getPreferences.fetchAccessToken())
    }

    @Test
    fun aNewNumberSignsUpValidatesItsEmailThenPicksACity() {
        val login = enterNumber("9000050001")
        // A number the stub does not know leads to the customer-details form instead of home.
        val details = verify(login, { it }, "9000050001")!!
        assertEquals(CustomerInformationActivity::class.java.name, details.component?.className)
        val form = StartFlow.launch(details)
        form.findViewById<EditText>(R.id.first_name).setText("Anita")
        form.findViewById<EditText>(R.id.last_name).setText("Rao")
        form.findViewById<EditText>(R.id.email).setText("anita@example.com")
        SessionTestSupport.click(form.findViewById<Button>(R.id.submit_button))
        val verifyEmail = StartFlow.launch(StartFlow.next()!!)
        assertEquals(ValidateEmailOtpActivity::class.java.name, verifyEmail.javaClass.name)
        // The user id is saved once the details are submitted, before the email is verified.
        val id = SharedPrefSettings.getPreferences.fetchUserData()!!.id!!
        // The stub ProfileApi returns the code it mailed to that address.
        verifyEmail.findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).setOtpText(ProfileApi.get().mail("anita@example.com"))
        SessionTestSupport.click(verifyEmail.findViewById<Button>(R.id.login_now))
        assertEquals(AllCitiesActivity::class.java.name, StartFlow.next()?.component?.className)
        // The stub's customer record joins the first and last names.
        assertEquals("Anita Rao", AppApi.get().customer(id)["name"].asString)
        assertEquals("anita@example.com", AppApi.get().customer(id)["email"].asString)
    }

    /**
     * The tall qualifier gives the home list room to lay out product rows.
     */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun aCustomerWhoLoggedInSavesAProductForLaterAndSeesItListed() {
        // Registers customer 1093 with that mobile in the stub servers before the app starts.
        WalletTestSetup.signedUp("1093", "9000010093", 0.0)
        StartFlow.device()
        // The package's launch intent is the same entry point a launcher tap uses. The screen it
        // starts next is the login screen.
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        val home = home(enterNumber("9000010093", StartFlow.launch(StartFlow.next()!!) as LoginActivity), "9000010093")
        val list = home.findViewById<RecyclerView>(R.id.home_page_recyclerView)
        SessionTestSupport.click(StartFlow.await {
            // The first laid-out row that holds a product_details_layout is the product that gets
            // opened.
            SessionTestSupport.rows(list).firstNotNullOfOrNull { it.findViewById<View>(R.id.product_details_layout) }
        }!!)
        val page = StartFlow.launch(StartFlow.next()!!)
        // The save-for-later control is tapped only once it is actually shown on the product page.
        SessionTestSupport.click(StartFlow.await { page.findViewById<View>(R.id.view_sfl)?.takeIf { it.isShown } }!!)
        assertNotNull(StartFlow.await { StartFlow.texts(page).takeIf { "Saved" in it } })
        // Opens the saved-products screen directly, with the fragmentCode extra as given.
        val saved = StartFlow.launch(Intent(StartFlow.app, SaveForLaterActivityBB2::class.java).putExtra("fragmentCode", 50))
        assertNotNull(StartFlow.await { StartFlow.texts(saved).takeIf { "Taaza Toned Milk" in it } })
    }

    @Test
    fun aGuestPicksACityAndSeesHome() {
        StartFlow.device()
        // A guest starts from the launcher without logging in.
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        val login = StartFlow.launch(StartFlow.next()!!)
        SessionTestSupport.click(login.findViewById<TextView>(R.id.explore_now))
        val cities = StartFlow.launch(StartFlow.next()!!)
        assertEquals(AllCitiesActivity::class.java.name, cities.javaClass.name)
        val list = cities.findViewById<RecyclerView>(R.id.cities_recycler)
        // The first city row is tapped once the recycler has bound it.
        SessionTestSupport.click(StartFlow.await { list.findViewHolderForAdapterPosition(0) }!!.itemView)
        assertEquals(HomeActivityBB2::class.java.name, StartFlow.next()?.component?.className)
        // Choosing that city stores a visitor city id and a dc id, which the assertions read back.
        assertEquals(1L, SharedPrefSettings.getPreferences.fetchVisitorCityId())
        assertEquals(101L, SharedPrefSettings.getPreferences.fetchVisitorDcId())
    }
}
