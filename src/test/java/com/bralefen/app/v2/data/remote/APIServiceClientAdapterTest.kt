package com.bralefen.app.v2.data.remote

import com.bralefen.app.StartFlow
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.AppApi

/** The app's API client: the server the resource names, the session's headers, its cookies. */
@RunWith(RobolectricTestRunner::class)
class APIServiceClientAdapterTest {

    @Test
    fun callsCarryTheSessionAndKeepTheServersCookies() {
        SessionTestSupport.freshApp()
        val token = AppApi.get().newSession("1001")
        StartFlow.loggedIn("1001", "9000010001", 5001, token)
        val api = APIServiceClientAdapter.getInstance().apiService

        val me = api.getCustomerDetails(Utils.formatLoginRequest("1001", "9000010001", true)).execute()
        assertEquals("1001", me.body()!!.id)
        // the session's cookie, kept for the next calls and handed to the SDK
        assertEquals(setOf("bbd_session=$token; Path=/"), SharedPrefSettings.getPreferences.fetchCookie())
        assertEquals(token, BBUtilsBB2.getHubAndCityCookies()["bbd_session"])

        // another customer's details: the session does not hold them, which the app takes as a logout
        var answer: APIResponseData<User>? = null
        api.getCustomerDetails(Utils.formatLoginRequest("1002", "9000010002", true))
            .enqueue(APIServiceCallback(object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(response: APIResponseData<User>) {
                    answer = response
                }
            }))
        assertEquals(APIResponseData.API_LOGOUT, StartFlow.await { answer }!!.statusCode)
    }
}
