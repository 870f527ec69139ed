/*
 * Saves the autocomplete settings as JSON in shared preferences and works out two values from
 * them: how long to wait after typing, and whether the new flow is on. Each getter calls
 * getAutoCompleteConfig, which reads and parses the stored JSON again every time, so nothing is
 * cached between calls.
 */
package com.torsalix.bb2coreModule.util

import android.content.SharedPreferences
import android.text.TextUtils

import androidx.preference.PreferenceManager

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

object AutoCompleteUtils {
    /**
     * Returns null when there are no preferences or the key is missing or empty; malformed JSON is
     * not caught here, so Gson's exception reaches the caller.
     */
    fun getAutoCompleteConfig(): AutoCompleteAPI? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(
            AppContextInfo.getInstance()
                .appContext
        )
        if (preferences != null) {
            val autoCompleteConfigStr =
                preferences.getString(AutoCompleteAPI.EXP_SEARCH_AUTOCOMPLETE_API, "")
            if (!TextUtils.isEmpty(autoCompleteConfigStr)) {
                val gson = Gson()
                return GsonInstrumentation.fromJson(gson, autoCompleteConfigStr, AutoCompleteAPI::class.java)
            }
        }
        return null
    }

    fun getAutoCompleteNewFlowAPIInterval(): Long {
        // When no config is stored, the wait is 450 ms.
        val autoCompleteConfig = getAutoCompleteConfig() ?: return 450
        var waitTimeAfterType = 450
        try {
            // Only a positive stored value replaces the 450 ms default: a stored 300 returns 300,
            // while null, 0 or -5 keep 450.
            if (autoCompleteConfig.wait_after_type_milli_second != null && autoCompleteConfig.wait_after_type_milli_second!! > 0) {
                waitTimeAfterType =
                    if (autoCompleteConfig.wait_after_type_milli_second != null) autoCompleteConfig.wait_after_type_milli_second!!
                        .toLong().toInt() else 450
            }
        } catch (e: Exception) {
            LoggerBB2.d("ErrorCONFIG", e.message.toString())
            e.printStackTrace()
        }
        return waitTimeAfterType.toLong()
    }

    fun getAutoCompleteNewFlowEnabled(): Boolean {
        val autoCompleteConfig = getAutoCompleteConfig() ?: return false
        try {
            val data: List<String?>? = autoCompleteConfig.enablePlatforms
            // A null platform list lets every platform through; a list that is not null must
            // contain "android".
            if (data != null && !data.contains("android")) {
                return false
            }
            // If this read or the toInt conversion below throws, the catch logs it and the method
            // returns false.
            val bucketID = SharedPreferenceUtilBB2.getBucketID(
                AppContextInfo.getInstance().appContext,
                "uxcam_bucket_id"
            )
            // On only when a bucket list exists and the user's bucket is not in it: buckets [3, 7]
            // with user bucket 5 gives true, user bucket 7 gives false, and a null list gives
            // false.
            return autoCompleteConfig.buckets != null && !autoCompleteConfig.buckets!!.contains(
                bucketID.toInt()
            )
        } catch (e: Exception) {
            LoggerBB2.d("ErrorCONFIG", e.message.toString())
            e.printStackTrace()
        }
        return false
    }

    /**
     * Serializes the whole object and overwrites the stored JSON with apply, which writes
     * asynchronously; if the editor is null, nothing is written.
     */
    fun saveAutoCompleteConfig(autoCompleteAPI: AutoCompleteAPI) {
        val editor: SharedPreferences.Editor? = SharedPreferenceUtilBB2.getEditor(
            AppContextInfo.getInstance()
                .appContext
        )
        if (editor != null) {
            val gson = Gson()
            val jsonString: String = GsonInstrumentation.toJson(gson, autoCompleteAPI)
            editor.putString(AutoCompleteAPI.EXP_SEARCH_AUTOCOMPLETE_API, jsonString)
            editor.apply()
        }
    }
}
