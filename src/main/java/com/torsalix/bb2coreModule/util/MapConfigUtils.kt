/*
 * Stores two MapAccuracyConfig objects as JSON in shared preferences: one under
 * "exp_map_accuracy_improvement" for the general map flow and one under "map_led_save_address" for
 * the add-address flow. Each object has a getter that parses the JSON on every access and a save
 * method that overwrites it. The two pairs share only the type, so saving one never changes the
 * other. The getters read the default shared preferences, while the savers write through
 * SharedPreferenceUtilBB2's editor.
 */
package com.torsalix.bb2coreModule.util

import android.content.SharedPreferences
import android.text.TextUtils

import androidx.preference.PreferenceManager

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

object MapConfigUtils {
    /**
     * Null when there are no preferences or the key is missing or empty; malformed JSON makes Gson
     * throw instead of returning null.
     */
    val mapAccuracyConfig: MapAccuracyConfig?
        get() {
            val preferences = PreferenceManager.getDefaultSharedPreferences(
                AppContextInfo.getInstance()
                    .appContext
            )
            if (preferences != null) {
                val mapAccuracyModelStr =
                    preferences.getString("exp_map_accuracy_improvement", "")
                if (!TextUtils.isEmpty(mapAccuracyModelStr)) {
                    val gson = Gson()
                    return GsonInstrumentation.fromJson(
                        gson,
                        mapAccuracyModelStr,
                        MapAccuracyConfig::class.java
                    )
                }
            }
            return null
        }


    /**
     * Parses the same way as mapAccuracyConfig, but from the add-address flow key, so the two
     * configs can differ.
     */
    val mapAccuracyConfigAddAddressFlow: MapAccuracyConfig?
        get() {
            val preferences = PreferenceManager.getDefaultSharedPreferences(
                AppContextInfo.getInstance()
                    .appContext
            )
            if (preferences != null) {
                val mapAccuracyModelStr =
                    preferences.getString("map_led_save_address", "")
                if (!TextUtils.isEmpty(mapAccuracyModelStr)) {
                    val gson = Gson()
                    return GsonInstrumentation.fromJson(
                        gson,
                        mapAccuracyModelStr,
                        MapAccuracyConfig::class.java
                    )
                }
            }
            return null
        }

    /**
     * Replaces the whole stored object; apply writes asynchronously, and if the editor is null the
     * call does nothing.
     */
    fun saveMapAccuracyConfig(mapAccuracyConfig: MapAccuracyConfig) {
        val editor: SharedPreferences.Editor? = SharedPreferenceUtilBB2.getEditor(
            AppContextInfo.getInstance()
                .appContext
        )
        if (editor != null) {
            val gson = Gson()
            val jsonString: String = GsonInstrumentation.toJson(gson, mapAccuracyConfig)
            editor.putString("exp_map_accuracy_improvement", jsonString)
            editor.apply()
        }
    }

    /**
     * Add-address version of saveMapAccuracyConfig; its key must stay the same as the one
     * mapAccuracyConfigAddAddressFlow reads, or the saved value is never read back.
     */
    fun saveMapAccuracyConfigAddAddress(mapAccuracyConfig: MapAccuracyConfig) {
        val editor: SharedPreferences.Editor? = SharedPreferenceUtilBB2.getEditor(
            AppContextInfo.getInstance()
                .appContext
        )
        if (editor != null) {
            val gson = Gson()
            val jsonString: String = GsonInstrumentation.toJson(gson, mapAccuracyConfig)
            editor.putString("map_led_save_address", jsonString)
            editor.apply()
        }
    }
}
