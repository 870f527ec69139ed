/*
 * Decides whether the door navigation dialog or tooltip should show, using flags and a counter in
 * the default SharedPreferences plus an A/B config stored as JSON under "doorNavigation".
 * getVariant parses that config and picks the variant whose buckets contain the user's stored
 * bucket id, caching it in currentVariant. The cache is filled when the object is first used and
 * refreshed only by saveDoorNavigationConfig. shouldDisplayTooltip compares the cached variant's
 * appLaunches limit with the stored count, which grows only when updateTooltipDisplayCount is
 * called.
 */
package com.torsalix.bb2coreModule.growthabtesting

import android.content.Context
import androidx.preference.PreferenceManager
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager
import com.google.gson.Gson

object DoorNavigationExperimentUtilBB2 {

    /**
     * Public and mutable; getVariant also writes it directly.
     */
    var currentVariant: DoorNavigationVariant? = getVariant()

    fun isDoorNavigationDialogVisible(context: Context): Boolean {
        // Short-circuits, so BBEntryContextManager is queried only when the stored dialog flag is
        // false.
        return getDoorDialogVisibilityFlag(context) ||
                (shouldDisplayTooltip(context) && BBEntryContextManager.getInstance().canShowBottomDoorNavigationButton())
    }

    fun updateDoorDialogVisibilityFlag(context: Context, value: Boolean) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean("door_navigation_dialog_visible", value)
        editor.apply()
    }

    fun updateSessionDisplayFLag(context: Context, value: Boolean) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean("door_navigation_sesion_flag", value)
        editor.apply()
    }

    /**
     * Read and write are separate steps, so two concurrent calls can both read the same count and
     * store the same value.
     */
    fun updateTooltipDisplayCount(context: Context) {
        val count = getTooltipDisplayCount(context)
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt("door_navigation_count_pref", count + 1)
        editor.apply()
    }

    fun getTooltipDisplayCount(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("door_navigation_count_pref", 0)
    }

    private fun getSessionDisplayFlag(context: Context): Boolean {
        // Defaults to true, so the tooltip stays hidden until updateSessionDisplayFLag stores
        // false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("door_navigation_sesion_flag", true)
    }

    private fun getDoorDialogVisibilityFlag(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("door_navigation_dialog_visible", false)
    }

    /**
     * Example: appLaunches 3 and count 2 give true if isCanShowToolTip is set and the session flag
     * is false; once the count reaches 3 this returns false. A null variant always gives false.
     */
    fun shouldDisplayTooltip(context: Context): Boolean {
        currentVariant?.let {
            val tooltipDisplayCount = getTooltipDisplayCount(context)
            if (
                it.appLaunches > tooltipDisplayCount
                && it.isCanShowToolTip
                && !getSessionDisplayFlag(context)
            ) {
                return true
            }
        }
        return false
    }

    private fun getVariant(): DoorNavigationVariant? {
        val bucketId = SharedPreferenceUtilBB2.getBucketID(
            AppContextInfo.getInstance().appContext,
            "uxcam_bucket_id"
        ).toInt()

        val doorNavigationConfig = getDoorNavigationConfig()
        // With no stored config, the existing cached value is returned unchanged.
        if (doorNavigationConfig != null) {
            // The enable flag is only consulted when no platform list is configured
            doorNavigationConfig.enablePlatforms?.let {
                // A platform list without "android" disables the experiment whatever isEnable
                // says.
                if (it.contains("android").not()) {
                    currentVariant = null
                    return null
                }
            } ?: run {
                if (doorNavigationConfig.isEnable.not()) {
                    currentVariant = null
                    return null
                }
            }
            // Every variant is scanned without stopping, so when several list the bucket the last
            // one wins; with no match currentVariant is null.
            currentVariant = null
            doorNavigationConfig.variants?.let {
                if (it.isNotEmpty()) {
                    it.forEach { variant ->
                        variant.buckets?.forEach { idValue ->
                            if (idValue == bucketId) currentVariant = variant
                        }
                    }
                }
            }
        }
        return currentVariant
    }

    /**
     * Returns null when nothing is stored; malformed JSON makes Gson throw, and getVariant does
     * not catch it.
     */
    private fun getDoorNavigationConfig(): DoorNavigationAbTestingExperiment? {
        val doorNavigationExperiment = SharedPreferenceUtilBB2.getObject(
            AppContextInfo.getInstance().getAppContext(),
            "doorNavigation"
        )
        doorNavigationExperiment?.let {
            val doorNavigationAbTestingExperiment: DoorNavigationAbTestingExperiment =
                Gson().fromJson(doorNavigationExperiment, DoorNavigationAbTestingExperiment::class.java)
            return doorNavigationAbTestingExperiment
        }
        return null
    }

    fun saveDoorNavigationConfig(doorNavigationAbTestingExperiment: DoorNavigationAbTestingExperiment?) {
        doorNavigationAbTestingExperiment?.let {
            SharedPreferenceUtilBB2.setObject(
                AppContextInfo.getInstance().appContext,
                "doorNavigation",
                doorNavigationAbTestingExperiment
            )
        }
        // A null argument leaves the stored config in place and only clears the cached variant.
        doorNavigationAbTestingExperiment?.let { currentVariant = getVariant() } ?: run { currentVariant = null }
    }
}
