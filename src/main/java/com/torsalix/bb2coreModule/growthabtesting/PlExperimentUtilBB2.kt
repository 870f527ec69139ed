/*
 * Chooses the product listing A/B variant for a page from a JSON config stored under
 * "listing_ab_test_experiment", and logs a Snowplow participation event when one is chosen.
 * getVariants re-reads and parses the stored config on every call, checks slug and page type, then
 * takes the first variant whose buckets contain the user's bucket id. getAbTestingExperimentData
 * also caches the parsed config in productListAbTestingExperiment. savePlABExperiment writes only
 * to storage, and the next read refreshes the cached field.
 */
package com.torsalix.bb2coreModule.growthabtesting

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ABTestingEventGroup
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.google.gson.Gson

object PlExperimentUtilBB2 {
    var productListAbTestingExperiment: ProductListAbTestingExperiment? = null

    fun logPLSnowPlowEvent(
        slug: String?,
        isMatchPageType: Boolean,
        variant: Variants
    ) {
        // Any exception, such as a null expId failing at !!, is swallowed, so no event is sent and
        // the caller is not told.
        try {
            productListAbTestingExperiment = getAbTestingExperimentData()
            ABTestingEventGroup.logSocialCommerceSnowplowEvent(
                "experiment_participated",
                productListAbTestingExperiment?.expId!!.toLong(),
                (if (isMatchPageType) "${productListAbTestingExperiment?.pageType}Listing AB Test" else "Listing AB Test"),
                variant.channel,
                variant.variantName,
                slug
            )
        } catch (e: Exception) {
        }

    }

    fun getAbTestingExperimentData(): ProductListAbTestingExperiment? {
        val plExperiment = SharedPreferenceUtilBB2.getObject(
            AppContextInfo.getInstance().getAppContext(),
            "listing_ab_test_experiment"
        )
        plExperiment?.let {
            productListAbTestingExperiment =
                Gson().fromJson(plExperiment, ProductListAbTestingExperiment::class.java)
            return productListAbTestingExperiment
        }
        return null
    }

    fun getVariants(slug: String?, type: String?): Variants? {
        productListAbTestingExperiment = getAbTestingExperimentData()
        var variants: Variants? = null
        var isMatchPageType = false
        var bucketIdValue: Int? = null
        bucketIdValue = SharedPreferenceUtilBB2.getBucketID(
            AppContextInfo.getInstance().appContext,
            "uxcam_bucket_id"
        ).toInt()
        // A configured slug means both slug and page type must match; a null caller slug or type
        // then means no match.
        if (productListAbTestingExperiment?.slug != null) {
            if (productListAbTestingExperiment?.pageType != null && type != null) {
                isMatchPageType = slug?.let { productListAbTestingExperiment?.slug?.contains(it) } == true &&
                    productListAbTestingExperiment?.pageType?.contains(type)!!
            }
        } else if (productListAbTestingExperiment?.pageType != null && type != null) {
            isMatchPageType = productListAbTestingExperiment?.pageType?.contains(type)!!
        }
        // No page match means no variant and no event.
        if (isMatchPageType) {
            if (productListAbTestingExperiment?.variants?.isNotEmpty() == true) {
                // First variant whose buckets contain the user's bucket id
                variants = productListAbTestingExperiment?.variants?.firstOrNull {
                    it.buckets?.any { bucketId -> bucketIdValue == bucketId } == true
                }
            }
        }
        variants?.let {
            logPLSnowPlowEvent(slug, isMatchPageType, variants!!)
        }
        return variants
    }

    /**
     * A null argument is ignored and the cached productListAbTestingExperiment is not updated
     * here.
     */
    fun savePlABExperiment(productListAbTestingExperiment: ProductListAbTestingExperiment?) {
        productListAbTestingExperiment?.let {
            SharedPreferenceUtilBB2.setObject(
                AppContextInfo.getInstance().appContext,
                "listing_ab_test_experiment",
                productListAbTestingExperiment
            )
        }
    }
}
