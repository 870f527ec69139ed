/*
 * Picks the smart basket variant for the current user. It matches the user's bucket ID against
 * each variant's bucket list in a SmartBasketConfig stored as JSON in encrypted preferences.
 * currentVariant is worked out once, when the object is first initialized, from whatever config is
 * stored at that moment. A later saveSmartBasketConfig does not refresh it. getVariant is a second
 * matching routine that also checks the Android platform and writes currentVariant.
 */
package com.torsalix.bb2coreModule.util

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.EncryptedSharedPreferenceUtil
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.torsalix.bb2coreModule.getAppData.models.SmartBasketConfig
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

object SmartBasketUtils {
    /**
     * Set by checkBucketIdIsMatching when the object is first used, so it is null if no config had
     * been saved yet or no bucket matched.
     */
    var currentVariant: SmartBasketConfig.Variant?= checkBucketIdIsMatching()

    /**
     * When the platform list leaves out "android", it clears currentVariant and returns null.
     * Otherwise it scans every variant, and the last match wins: with variants A [2] and B [2] and
     * bucket 2, B is chosen. With no match, the earlier currentVariant is returned unchanged.
     */
    private fun getVariant(): SmartBasketConfig.Variant? {
        // This read and conversion sit outside any try, so a failure here throws to the caller.
        val bucketID: Int =
            SharedPreferenceUtilBB2.getBucketID(AppContextInfo.getInstance().appContext, "uxcam_bucket_id").toInt()
        val smartBasketConfig = getSmartBasketConfig()
        if (smartBasketConfig != null){
            if (smartBasketConfig.getEnablePlatforms() != null){
                if (!smartBasketConfig.getEnablePlatforms()!!.contains("android")){
                    currentVariant = null
                    return null
                }
            }
            if (smartBasketConfig.getVariants() != null && !smartBasketConfig.getVariants()!!.isEmpty()){
                for (variant in smartBasketConfig.getVariants()!!) {
                    if (variant.buckets != null && variant.buckets != null){
                        for (bucketId in variant.buckets!!) {
                            if (bucketId != null && bucketId.toInt() == bucketID){
                                currentVariant = variant
                            }
                        }
                    }
                }
            }
        }
        return currentVariant
    }

    /**
     * Returns the first variant whose buckets contain the user's bucket ID: with variants A [1, 2]
     * and B [2, 3] and bucket 2, A is returned. No platform check is made here. Any exception,
     * from parsing or from the bucket conversion, is logged and gives null.
     */
    fun checkBucketIdIsMatching(): SmartBasketConfig.Variant?  {
        try {
            val smartBasketConfig = getSmartBasketConfig()
            val bucketID: Int = SharedPreferenceUtilBB2.getBucketID(AppContextInfo.getInstance().appContext, "uxcam_bucket_id").toInt()
            var variantSelected: SmartBasketConfig.Variant? = null
            var isBucketMatching = false
            if (smartBasketConfig != null && smartBasketConfig.getVariants() != null
                && smartBasketConfig.getVariants()!!.size > 0) {
                for (variant in smartBasketConfig.getVariants()!!) {
                    if (variant.buckets != null) {
                        for (bucketId in variant.buckets!!) {
                            // The break only leaves the bucket loop; the flag check below then
                            // stops the variant loop.
                            if (bucketId.toInt() == bucketID) {
                                isBucketMatching = true
                                break
                            }
                        }
                    }
                    if (isBucketMatching) {
                        variantSelected = variant
                        break
                    }
                }
            }
            if (smartBasketConfig != null) {
                smartBasketConfig.getVariants()
            }
            return variantSelected
        } catch (e: Exception) {
            Log.d("ErrorCONFIG", e.message.toString())
            e.printStackTrace()
        }
        return null
    }

    /**
     * Parses again on every call; returns null when the preferences are unavailable or
     * "exp_smart_basket" is missing or empty.
     */
    fun getSmartBasketConfig(): SmartBasketConfig? {
        val preferences: SharedPreferences? = EncryptedSharedPreferenceUtil.getPreferences(
            AppContextInfo.getInstance()
                .appContext
        )
        if (preferences != null) {
            val smartBasketConfigStr =
                preferences.getString("exp_smart_basket", "")
            if (!TextUtils.isEmpty(smartBasketConfigStr)) {
                val gson = Gson()
                return GsonInstrumentation.fromJson(
                    gson,
                    smartBasketConfigStr,
                    SmartBasketConfig::class.java
                )
            }
        }
        return null
    }

    /**
     * Writes to the same encrypted preferences and key that getSmartBasketConfig reads;
     * currentVariant keeps the value it was given at initialization.
     */
    fun saveSmartBasketConfig(smartBasketConfig: SmartBasketConfig) {
        val editor: SharedPreferences.Editor? = EncryptedSharedPreferenceUtil.getEditor(
            AppContextInfo.getInstance()
                .appContext
        )
        if (editor != null) {
            val gson = Gson()
            val jsonString: String = GsonInstrumentation.toJson(gson, smartBasketConfig)
            editor.putString("exp_smart_basket", jsonString)
            editor.apply()
        }
    }

}
