/*
 * Holds a Base64 helper and reads or writes a GcmDataConfig stored as JSON under "g_data" in
 * encrypted preferences. getRelKey prefers the relKey from that stored config and Base64-decodes
 * it. When nothing usable is stored, it falls back to decoding the built-in constant.
 * getRelKeyData always decodes the constant. The log calls record only string lengths.
 */
package com.torsalix.bb2coreModule.util

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.EncryptedSharedPreferenceUtil
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

import java.nio.charset.Charset

object GcmDataUtil {

    /**
     * Decodes Base64 into a UTF-8 string; any decode failure, such as input that is not valid
     * Base64, returns an empty string, which getRelKey treats as having no key.
     */
    fun getDecodedKey(key: String): String {
        val mFinalNewKeys: String
        try {
            val data: ByteArray = Base64.decode(key, Base64.DEFAULT)
            mFinalNewKeys = String(data, charset("UTF-8"))
        } catch (e: Exception) {
            return ""
        }
        return mFinalNewKeys
    }

    /**
     * Base64-encodes the two local strings, decodes each back through getDecodedKey only to log
     * the lengths, and returns the encoded release string; Base64.DEFAULT wraps long output and
     * adds a trailing newline, so the result ends with a newline.
     */
    fun getEncodeKey(key: String): String {
        val gmsReleaseString = "QUl6YVN5RHMxZl9weEo5c1FUenhMbnVWbUtRcjZEYUVJVFhfTURF"
        val gmsDebugString = "QUl6YVN5QWNBWW1fSmd1QUY5TG1Cbk5XMVlDMEhtejZfVXVPM0N3"
        val gmsReleaseByte = gmsReleaseString.toByteArray(Charset.forName("UTF-8"))
        val gmsDebugByte = gmsDebugString.toByteArray(Charset.forName("UTF-8"))
        val base64Release: String = Base64.encodeToString(gmsReleaseByte, Base64.DEFAULT)
        val base64Debug: String = Base64.encodeToString(gmsDebugByte, Base64.DEFAULT)
        // Only lengths are logged so that key material stays out of the logs
        LoggerBB2.d("GCM_DATA_UTIL - base64Release - encode", "" + base64Release.length)
        LoggerBB2.d("GCM_DATA_UTIL - base64Debug - encode", "" + base64Debug.length)
        val decodeBase64Release: String = getDecodedKey(base64Release)
        val debugDecode: String = getDecodedKey(base64Debug)
        LoggerBB2.d("GCM_DATA_UTIL - releaseDecode", "" + decodeBase64Release.length)
        LoggerBB2.d("GCM_DATA_UTIL - debugDecode", "" + debugDecode.length)
        return base64Release
    }

    /**
     * Reads and parses the stored JSON on every access; returns null when the preferences are
     * unavailable or "g_data" is missing or empty, which is the state saveGcmConfig(null) leaves
     * behind.
     */
    val gcmData: GcmDataConfig?
        get() {
            val preferences: SharedPreferences? =
                EncryptedSharedPreferenceUtil.getPreferences(
                    AppContextInfo.getInstance()
                        .appContext
                )
            if (preferences != null) {
                val gmsModelStr = preferences.getString("g_data", "")
                if (!TextUtils.isEmpty(gmsModelStr)) {
                    val gson = Gson()
                    return GsonInstrumentation.fromJson(
                        gson,
                        gmsModelStr,
                        GcmDataConfig::class.java
                    )
                }
            }
            return null
        }

    fun getRelKey(): String {
        var decodedKey = ""
        val gcmDataConfig: GcmDataConfig? = gcmData
        if (gcmDataConfig != null) {
            val relKey: String = gcmDataConfig.relKey
            LoggerBB2.d("GCM_DATA_UTIL - save decoded", "" + relKey.length)
            // A relKey that cannot be decoded gives an empty string here, which sends control to
            // the fallback below.
            decodedKey = "" + getDecodedKey(relKey)
            LoggerBB2.d("GCM_DATA_UTIL - save encoded", "" + decodedKey.length)
        }
        // The fallback decodes the built-in constant, so the result is empty only if that decode
        // fails too.
        if (TextUtils.isEmpty(decodedKey)) {
            LoggerBB2.d(
                "GCM_DATA_UTIL - construct decoded",
                "" + gmsReleaseString.length
            )
            decodedKey = getDecodedKey(gmsReleaseString) + ""
            LoggerBB2.d("GCM_DATA_UTIL - construct encoded", "" + decodedKey.length)
        }
        return decodedKey
    }

    /**
     * Same fallback as getRelKey, but it never reads the stored config: decodedKey starts empty,
     * so the branch always runs and the constant is decoded.
     */
    fun getRelKeyData(): String {
        var decodedKey = ""
        if (TextUtils.isEmpty(decodedKey)) {
            LoggerBB2.d(
                "GCM_DATA_UTIL - construct decoded",
                "" + gmsReleaseString.length
            )
            decodedKey = getDecodedKey(gmsReleaseString) + ""
            LoggerBB2.d("GCM_DATA_UTIL - construct encoded", "" + decodedKey.length)
        }
        return decodedKey
    }

    /**
     * A null config removes "g_data", so later gcmData reads return null; any other config
     * replaces the previous JSON. Both paths write with apply, which is asynchronous, and both do
     * nothing if the encrypted editor is unavailable.
     */
    fun saveGcmConfig(gcmDataConfig: GcmDataConfig?) {
        val editor: SharedPreferences.Editor? =
            EncryptedSharedPreferenceUtil.getEditor(AppContextInfo.getInstance().appContext)
        if (editor != null) {
            if (gcmDataConfig != null) {
                val gson = Gson()
                val jsonString: String = GsonInstrumentation.toJson(gson, gcmDataConfig)
                editor.putString("g_data", jsonString)
                editor.apply()
            } else {
                editor.remove("g_data")
                editor.apply()
            }
        }
    }

    /**
     * getRelKey's fallback and getRelKeyData read this constant; getEncodeKey declares its own
     * local value of the same name and uses that instead.
     */
    private const val gmsReleaseString = "QUl6YVN5RHMxZl9weEo5c1FUenhMbnVWbUtRcjZEYUVJVFhfTURF"
}
