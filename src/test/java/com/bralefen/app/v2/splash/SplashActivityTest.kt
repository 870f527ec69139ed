/*
 * Robolectric tests start the app from its launcher intent and check which screen the splash
 * starts for three users: a fresh device, a logged-in customer with an address, and a newly
 * logged-in customer with none. StartFlow.device and StartFlow.loggedIn set up the stored state
 * before each launch.
 */
package com.bralefen.app.v2.splash

import android.content.Intent
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.torsalix.homemodule.views.activity.HomeActivityBB2
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.splash.activity.SplashActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LoginApi

/** The splash routes each kind of user from the launcher. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Launches the package's launcher intent and returns the class name of the activity the splash
     * started, or null if it started none.
     */
    private fun splashOpens(): String? {
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        return StartFlow.next()?.component?.className
    }

    @Test
    fun aNewDeviceBecomesAVisitorAndIsAskedToLogIn() {
        StartFlow.device()
        assertEquals(LoginActivity::class.java.name, splashOpens())
        // Besides the routing, the splash must have stored a non-empty visitor id in the shared
        // preferences.
        assertFalse(SharedPrefSettings.getPreferences.fetchVisitorId().isNullOrEmpty())
    }

    @Test
    fun aCustomerWithAnAddressGoesHome() {
        // the stand-in's capabilities enable the listing, whose home is the SDK's
        StartFlow.loggedIn("1001", "9000010001", 5001)
        // The third argument, 5001, is the address this customer is logged in with.
        assertEquals(HomeActivityBB2::class.java.name, splashOpens())
    }

    @Test
    fun aCustomerWithoutAnAddressPicksACity() {
        // a new number logged in on the stand-in: a customer with no address yet
        StartFlow.device()
        val mobile = "9000030001"
        // The send-otp reply carries the refId that the validation call below must echo back.
        val sent = JsonParser.parseString(StartFlow.post("/bbd/ms/members/v2/sendotp", """{"identifier":"$mobile"}""")).asJsonObject
        // LoginApi gives the code it issued for this mobile, so the login goes through without
        // reading any message.
        val login = JsonParser.parseString(StartFlow.post("/api/customer/validateCustomerOTP",
            """{"mobile":"$mobile","otp":"${LoginApi.get().otp(mobile)}","refId":"${sent["refId"].asString}"}""")).asJsonObject
        // The id and token come from the validation reply, and null is passed where the address
        // goes.
        StartFlow.loggedIn(login["id"].asString, mobile, null, login["token"].asString)
        assertEquals(AllCitiesActivity::class.java.name, splashOpens())
    }
}
