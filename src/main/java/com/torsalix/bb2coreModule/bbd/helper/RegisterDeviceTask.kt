/*
 * Registers the device with the backend and records the outcome locally. doRegisterDevice builds a
 * JSON of device properties, adds the Wi-Fi MAC identifier and the Android ID, and enqueues a form
 * POST through APiServices. On success the callback writes city, device and visitor values to
 * default shared preferences, clears member fields, updates the analytics context and then calls
 * the abstract success hook. A network failure goes to the failure hook instead.
 * isDeviceNotYetRegistered lets callers check whether a token or visitor id already exists before
 * registering.
 */
package com.torsalix.bb2coreModule.bbd.helper

import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.preference.PreferenceManager

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext
import com.torsalix.bb2coreModule.bbd.interfaces.APiServices
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

@Instrumented
abstract class RegisterDeviceTask {

    abstract fun registerDeviceTaskListenerSuccess(appRegisterDeviceResponse: AppRegisterDeviceResponse?)

    abstract fun registerDeviceTaskListenerFailed(errorData: ErrorData?)

    fun doRegisterDevice(context: Context, versionName: String) {
        val service : APiServices = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, APiServices::class.java)

        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.densityDpi
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // If any put throws, the error is only logged and the request still goes out with whatever
        // fields were added before the failure.
        val deviceProperties = JSONObject()
        try {
            deviceProperties.put("platform", "java")
            deviceProperties.put("os_name", "android")
            deviceProperties.put("os_version", Build.VERSION.RELEASE)
            deviceProperties.put("app_version", versionName)
            deviceProperties.put("device_make", Build.MANUFACTURER)
            deviceProperties.put("device_model", Build.MODEL)
            // For example, a 1080 by 1920 pixel display is sent as "1080X1920".
            deviceProperties.put("screen_resolution", width.toString() + "X" + height)
            deviceProperties.put("screen_dpi", density)
        } catch (ex: JSONException) {
            Log.e("StartActivity", "Error while creating device-properties json")
        }

        // This is the MAC address, or a single space when it cannot be read.
        val deviceUniqueIdentifier: String = getUniqueDeviceIdentifier(context)

        val contentResolver = context.contentResolver
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // The city id literal "5" is sent here and also stored in preferences and the analytics
        // context below, so all three must stay in step.
        val bb2InstallResponseCall = service.registerDevice(
            deviceUniqueIdentifier,
            androidId, "5",
            JSONObjectInstrumentation.toString(deviceProperties)
        )

        // A null call means neither listener is ever invoked.
        if(bb2InstallResponseCall==null) {
            return
        }
        val callback = object : BBNetworkCallbackBB2<AppRegisterDeviceResponse?>() {
            override fun onSuccess(response: AppRegisterDeviceResponse?) {
                // A null body returns silently, and neither the success nor the failure hook runs.
                if(response==null) {
                    return
                }

                val pref : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = pref.edit()
                editor.putString("city", "Bangalore")
                    .putString("city_id", "5")
                    .putString("device_id", androidId)
                val registerResponse = response.response
                if (registerResponse != null) {
                    editor.putString("bb_visitor_id", registerResponse.visitorId)
                    val settings = registerResponse.settings
                    // When settings are present the referral flag takes their value, and when they
                    // are absent it is stored as false.
                    if (settings == null || editor.putBoolean("enable_member_referral", settings.isReferAndEarnEnabled) == null) {
                        editor.putBoolean("enable_member_referral", false)
                    }
                }
                // All the queued edits are written together by a single asynchronous apply, which
                // also clears any stored member name, id and email.
                editor
                    .putString("m_id", null)
                    .putString("email_id", null)
                    .putString("memberName", null)
                    .apply()
                AuthParametersBB2.reset()

                BbAnalyticsContext.setCityId("5")
                val visitorResponse = response.response
                if (visitorResponse != null) {
                    BbAnalyticsContext.setVisitorId(visitorResponse.visitorId)
                }
                registerDeviceTaskListenerSuccess(response)
            }

            override fun onFailure(status: Int, data: ErrorData?) {
                registerDeviceTaskListenerFailed(data)
            }
        }
        bb2InstallResponseCall.enqueue(callback)
    }

    // Returns the Wi-Fi MAC address, or a single space when it is unavailable
    fun getUniqueDeviceIdentifier(context: Context): String {
        var macAddress = " "
        try {

            // A SecurityException thrown here or while reading connection info is logged, and the
            // single-space default is returned.
            val manager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val info: WifiInfo? = manager.connectionInfo
            if (info != null) {
                if (!TextUtils.isEmpty(info.macAddress)) {
                    macAddress = info.macAddress
                }
            }
        } catch (ex: SecurityException) {
            LoggerBB2.logFirebaseException(ex)
        }

        return macAddress
    }

    fun isDeviceNotYetRegistered(context: Context?): Boolean {
        val authParams = AuthParametersBB2.getInstance(context)
        // This is true only when both the auth token and the visitor id are empty. It throws if
        // getInstance returns null.
        return authParams!!.isAuthTokenEmpty() &&
                TextUtils.isEmpty(authParams.getVisitorId())
    }

}
