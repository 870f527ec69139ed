/*
 * Keeps one social-commerce experiment in shared preferences under a fixed key and answers
 * questions about it: whether a SKU or a slug takes part, which slug info applies and what tooltip
 * text to show. saveSocialCommerceExperiment writes or clears the entry. Most readers call
 * getSocialCommerceData, which parses the stored JSON again and reassigns the cached
 * socialCommerceExperiment field. The two logging methods send an experiment_participated event
 * with the stored expId. Two in-memory flags record whether the PD and PL tooltips have been
 * shown.
 */
package com.torsalix.bb2coreModule.socialcommerce

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ABTestingEventGroup
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.torsalix.bb2coreModule.socialcommerce.entity.SlugInfo
import com.torsalix.bb2coreModule.socialcommerce.entity.SocialCommerceExperiment
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object SocialExperimentUtil {
    /**
     * Cache of the last parsed experiment; callers reassign it from preferences before each use,
     * so don't rely on it alone.
     */
    var socialCommerceExperiment: SocialCommerceExperiment? = null

    /**
     * Set to true only by the setSession methods below and never reset here; as plain fields they
     * start false in each new process.
     */
    var isToolTipShownForPD = false
    var isToolTipShownForPL = false
    fun getSlugInfo(slug: String?): SlugInfo? {
        var slugInfo: SlugInfo? = null

        socialCommerceExperiment = getSocialCommerceData()

        // Returns null if nothing is stored, listData is missing or the slug is not a key.
        if (socialCommerceExperiment?.listData != null
            && socialCommerceExperiment?.listData?.containsKey(slug) == true
        ) {
            slugInfo = socialCommerceExperiment?.listData?.get(slug)
        }
        return slugInfo
    }

    /**
     * When nothing is stored this returns null without touching the field, but callers that assign
     * the result clear it anyway.
     */
    fun getSocialCommerceData(): SocialCommerceExperiment? {
        val experimentJson = SharedPreferenceUtilBB2.getObject(AppContextInfo.getInstance().appContext, "social_commerce_experiment"
        )
        if (experimentJson != null) {
            socialCommerceExperiment = GsonInstrumentation.fromJson(
                Gson(), experimentJson, SocialCommerceExperiment::class.java
            )
            return socialCommerceExperiment
        }
        return null
    }

    /**
     * skuId holds a comma-separated list, and each entry and the argument are trimmed before
     * comparing; for example, stored "101, 202" matches " 202". A null argument matches nothing
     * and gives false.
     */
    fun isPDSocialCommerceExperiment(skuId: String?): Boolean {
        socialCommerceExperiment = getSocialCommerceData()

        socialCommerceExperiment?.let { experiment ->
            experiment.skuId?.split(",")?.let { items ->
                items.forEach { item ->
                    if (item.trim() == skuId?.trim()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // SnowPlow
    fun logPDSnowPlowEvent(variantId: Long, variantName: String) {
        // Needs a stored experiment with an expId; otherwise the !! below throws
        // NullPointerException.
        socialCommerceExperiment = getSocialCommerceData()
        //event name -> experiment_participated

        //exp_id
        var expId = socialCommerceExperiment?.expId?.toLong()

        //exp_bucket -> "Social Comm"
        var expBucket = "Social Comm"

        //exp_var_id
        var expVarId = variantId

        var expIdName = variantName

        ABTestingEventGroup.logSocialCommerceSnowplowEvent(
            "experiment_participated",
            expId!!,
            expBucket,
            expVarId,
            expIdName
        )
    }

    // SnowPlow
    fun logPLSnowPlowEvent(slug:String, variantName: String) {
        // Sends the same event as logPDSnowPlowEvent, but with the variant id fixed at 0 and the
        // slug added as an extra argument; it has the same need for a stored expId.
        socialCommerceExperiment = getSocialCommerceData()
        //event name -> experiment_participated

        //exp_id
        val expId = socialCommerceExperiment?.expId?.toLong()

        //exp_bucket -> "Social Comm"
        val expBucket = "Social Comm"

        //exp_var_id
        val expVarId = 0L

        val expIdName = variantName

        //exp slug
        val expSlug = slug

        ABTestingEventGroup.logSocialCommerceSnowplowEvent(
            "experiment_participated",
            expId!!,
            expBucket,
            expVarId,
            expIdName,
            expSlug
        )
    }

    /**
     * A null argument removes the stored entry instead of writing it. The parameter shadows the
     * object's field, so the cached socialCommerceExperiment is not updated here.
     */
    fun saveSocialCommerceExperiment(socialCommerceExperiment: SocialCommerceExperiment?) {
        socialCommerceExperiment?.let {
            SharedPreferenceUtilBB2.setObject(
                AppContextInfo.getInstance().appContext,
                "social_commerce_experiment",
                it
            )
        } ?: SharedPreferenceUtilBB2.remove(
            AppContextInfo.getInstance().appContext,
            "social_commerce_experiment"
        )
    }

    fun shouldShowShareIconPL(slug: String?): Boolean {
        // Parses preferences directly instead of going through getSocialCommerceData, so the
        // cached field is left unchanged.
        val experimentJson = SharedPreferenceUtilBB2.getObject(
            AppContextInfo.getInstance().appContext,
            "social_commerce_experiment"
        )
        experimentJson?.let {
            val experiment = GsonInstrumentation.fromJson(
                Gson(), experimentJson, SocialCommerceExperiment::class.java
            )
            experiment?.let {
                if (slug != null) {
                    // A missing listData returns false. A null slug
                    // returns false.
                    return experiment.listData?.containsKey(slug) == true
                }
            }
        }

        return false
    }

    /**
     * Marks the tooltip as shown, so callers can check the flag before showing it again in this
     * process.
     */
    fun setSessionForToolTipForPD() {
        isToolTipShownForPD = true
    }

    fun setSessionForToolTipForPL() {
        isToolTipShownForPL = true
    }
}
