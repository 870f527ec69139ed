/*
 * Builds and sends screen-view analytics events whose data uses the screen_views self-describing
 * schema. The nested Builder gathers screen context, referrer context and search fields into the
 * inherited payload. build() wraps createEventData() and the inherited timestamps in a
 * ScreenViewEventGroup. The companion functions read the event name and contexts from SP or from
 * arguments, fill a Builder from them plus optional AdditionalEventAttributes, and pass the built
 * group to BBDEventTracker, either as a tracked screen view or as an ignored one.
 * trackScreenViewEvent also rewrites SP.referrerContext and clears both in-page referrer fields,
 * so later calls see the updated referrer.
 */
package com.bralefen.app.v2.bbdsp.base.eg

import android.text.TextUtils
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.bbdtracker.BBDEventTracker
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.sp.SP
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

/**
 * Carries only what BaseEventGroup takes (event data plus device-created and true timestamps); all
 * screen-view logic sits in the companion object.
 */
class ScreenViewEventGroup(eventData: SelfDescribingJson,
                           deviceCreatedTimestamp: Long,
                           trueTimestamp: Long) :
    BaseEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp) {

    companion object {

        /**
         * Each setter writes to the inherited payload and returns this so calls chain; the three
         * search setters skip null or empty strings, so those keys are simply absent from the
         * event.
         */
        class Builder : BaseEventGroup.Builder<ScreenViewEventGroup>() {

            /**
             * Resolves to mSchema, so every group this builder produces names the screen_views
             * schema.
             */
            override val schema: String
                get() = mSchema

            /**
             * Hands the whole map to payload.addMap; unlike referrerContext, the parameter allows
             * null values but not a null map.
             */
            override fun screenContext(screenContextMap: Map<String, Any?>): Builder {
                payload.addMap(screenContextMap)
                return this
            }

            /**
             * A null map adds nothing, so callers can pass a missing referrer's attrs straight
             * through.
             */
            fun referrerContext(referrerContextMap: Map<String, Any>?): Builder {
                referrerContextMap?.let { payload.addMap(it) }
                return this
            }

            /**
             * Adds the value as given, zero and negatives included; the companion functions call
             * it only when productCount is above zero.
             */
            fun resultCount(resultCount: Int): Builder {
                payload.add("ResultsCount", resultCount)
                return this
            }

            /**
             * TextUtils.isEmpty treats null and "" alike, so searchQuery(null) or searchQuery("")
             * adds no SearchQuery key, while a blank " " is added as is.
             */
            fun searchQuery(searchQuery: String?): Builder {
                if (!TextUtils.isEmpty(searchQuery)) {
                    payload.add("SearchQuery", searchQuery)
                }
                return this
            }

            /**
             * Same empty check as searchQuery, applied to the SearchScope key.
             */
            fun searchScope(searchScope: String?): Builder {
                if (!TextUtils.isEmpty(searchScope)) {
                    payload.add("SearchScope", searchScope)
                }
                return this
            }

            /**
             * Same empty check as searchQuery, applied to the SearchTerm key.
             */
            fun searchTerm(searchTerm: String?): Builder {
                if (!TextUtils.isEmpty(searchTerm)) {
                    payload.add("SearchTerm", searchTerm)
                }
                return this
            }

            override fun build(): ScreenViewEventGroup {
                if (!payload.map.containsKey("PageTemplate")) {
                }
                return ScreenViewEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp)
            }
        }

        const val EVENT_GROUP_NAME = "ScreenViewEventGroup"

        //SnowPlow Schema for ScreenViews
        const val mSchema = "iglu:com.torsalix/screen_views/jsonschema/1-0-0"


        //APP TRACKING SCREEN VIEW TYPES
        const val SPLASH_SCREEN_SHOWN = "Splash_Shown"
        /**
         * Screen-view event names; each literal has its own casing and spelling, so any comparison
         * against them has to use the exact string.
         */
        const val SEARCH_SHOWN = "SearchPage_Shown"
        const val SIS_SHOWN = "Sis_Shown"
        const val CAT1_SHOWN = "Cat1_shown"
        const val CATEGORIES_NAV_SHOWN = "catnav_Page_Shown"
        const val CAT3_SHOWN = "Cat3_shown"
        const val CART_SHOWN = "basket_shown"
        const val LOGIN_SHOWN = "login_Shown"
        const val CASH_RECHARGE_SHOWN = "cashrecharge"
        const val MY_WALLET_SHOWN = "mywallet_shown"
        const val LOCATION_PERMISSION_SHOWN = "locationpermission_Shown"
        const val SELECT_CITY_SHOWN = "Scity_Shown"
        const val SELECT_SOCIETY_SHOWN = "selectSociety_shown"
        const val REQUEST_SERVICE_SHOWN = "otherBuilding_shown"
        const val RECHARGE_HISTORY_SHOWN = "rechargehistory_shown"
        const val BILLING_HISTORY_SHOWN = "billhistory_shown"
        //for All MySubscriptions screen
        const val MY_SUBSCRIPTIONS_SHOWN = "mySubscription_Shown"
        const val NEW_SUB_SHOWN = "newSubscription_Shown"
        const val PD_SHOWN = "Pd_Shown"
        const val THANK_YOU_SUBSCRIPTION_SHOWN = "ThankyouSubscription_Shown"
        const val THANK_YOU_TOPUP_SHOWN = "Checkout_ThankYouPageShown"

        const val PAUSE_SUBSCRIPTION_SHOWN = "pauseSubscription_Shown"
        const val PERM_MOD_SUBSCRIPTION_SHOWN = "Subscription_permanent_modify_shown"
        const val TEMP_MOD_SUBSCRIPTION_SHOWN = "Subscription_temporary_modify_shown"
        const val DELETE_SUBSCRIPTION_SHOWN = "deleteSubscription_shown"
        const val SEARCH_RESULTS_SHOWN = "Ps_Shown"

        const val HOME_PAGE_SHOWN = "Hp_Shown"

        const val MENU_SHOWN = "menu_shown"

        const val SIGN_UP_DETAILS_SHOWN = "signup_details_screen_Shown"
        const val OTP_SHOWN = "mobile_OTP_verification_Shown"

        const val MY_ACCOUNT_SHOWN = "MyAccount_Shown"
        const val PROFILE_SHOWN = "profile_shown"
        const val MY_ORDERS_SHOWN = "MyOrders_Shown"
        const val REFER_N_EARN_SHOWN = "refernearn_shown"
        const val NOTIFICATIONS_SHOWN = "notification_shown"
        const val NEED_HELP_SHOWN = "help_shown"
        const val CONTACT_US_SHOWN = "contactus_shown"
        const val RESERVE_SHOWN = "reserve_shown"

        const val ADD_ADDRESS_SHOWN = "saddress_Shown"

        const val IGNORE_EVENT_TRACKING = "ignore_event_tracking"
        /**
         * Holds the IGNORE_EVENT_TRACKING marker itself rather than a screen name.
         */
        val UPDATE_SCREEN_VIEW_EVENT_STACK_EXISTING_ELEMENT = arrayOf(IGNORE_EVENT_TRACKING)
        /**
         * Contains just LOCATION_PERMISSION_SHOWN.
         */
        val IGNORE_STACK_INSERTION = arrayOf(LOCATION_PERMISSION_SHOWN)
        /**
         * Declared var, so the array reference can be replaced at runtime, unlike the two val
         * arrays above.
         */
        var IGNORE_SCREEN_VIEW_EVENT_TRACKING = arrayOf(IGNORE_EVENT_TRACKING, IGNORE_EVENT_TRACKING)

        /**
         * This method is used to log the screen view event data of a screen view event
         * that is ignored from tracking.
         *
         * @param additionalEventAttributes contains all the eventData
         * data(searchQuery, searchTerm, searchScope, pageTemplate, resultCount)
         */
        fun logIgnoredScreenViewEventData(additionalEventAttributes: AdditionalEventAttributes?, printLog: Boolean) {
            // Both checks must pass before the !! unwraps below; with no event name or no current
            // screen context the call does nothing.
            if (!TextUtils.isEmpty(SP.screenViewEventName) && SP.currentScreenContext != null) {
                // With printLog false the call is a no-op even when SP holds a full screen state.
                if (printLog) {
                    val builder = Builder()
                    builder.screenContext(SP.currentScreenContext!!.attrs)
                            .referrerContext(if (SP.referrerContext == null) null else SP.referrerContext!!.attrs)
                            .eventName(SP.screenViewEventName!!)
                    // Without attributes the event carries only screen context, referrer context
                    // and event name.
                    if (additionalEventAttributes != null) {
                        builder.searchQuery(additionalEventAttributes.userQuery)
                                .searchTerm(additionalEventAttributes.searchTerm)
                                .searchScope(additionalEventAttributes.searchScope)
                                .pageTemplate(additionalEventAttributes.pageTemplate)
                                .additionalInfo2(additionalEventAttributes.additionalInfo2)
                        // ResultsCount appears only for positive counts: productCount 0 gives no
                        // key, 12 gives ResultsCount 12.
                        if (additionalEventAttributes.productCount > 0) {
                            builder.resultCount(additionalEventAttributes.productCount)
                        }
                        // additionalInfo1 is forwarded only when it is non-null and not empty.
                        if (additionalEventAttributes.additionalInfo1 != null && additionalEventAttributes.additionalInfo1!!.isNotEmpty()) {
                            builder.additionalInfo1(additionalEventAttributes.additionalInfo1)
                        }
                    }
                    // Goes to logIgnoredEvent, not trackScreenViewEvent; apart from the printLog
                    // gate and the missing referrer refresh, this is the only difference from
                    // trackScreenViewEvent.
                    BBDEventTracker.logIgnoredEvent(builder.build())
                }
            }
        }

        /**
         * This method is used to track screen view event with AdditionalData
         *
         * @param additionalEventAttributes contains all the eventData
         * data(searchQuery, searchTerm, searchScope, pageTemplate, resultCount)
         */
        fun trackScreenViewEvent(additionalEventAttributes: AdditionalEventAttributes?) {
            // Same guard as the ignored-event path: it protects the !! unwraps of the event name
            // and current screen context further down.
            if (!TextUtils.isEmpty(SP.screenViewEventName) && SP.currentScreenContext != null) {
                //Refreshing the referrer attrs if the inPageAttrs are present
                if (!TextUtils.isEmpty(SP.referrerInPageContext) && SP.referrerContext != null) {

                    // A "backBtn" in-page context is swapped for the previous activity's value
                    // when that value is non-empty: "backBtn" with previous "banner" yields
                    // "banner", while "backBtn" with an empty previous value stays "backBtn".
                    val referrerInPageContext = if (!TextUtils.isEmpty(SP.referrerInPageContext)
                            && "backBtn" == SP.referrerInPageContext
                            && !TextUtils.isEmpty(SP.referrerInPageContextForPreviousActivity))
                        SP.referrerInPageContextForPreviousActivity
                    else
                        SP.referrerInPageContext

                    // Rebuilds the referrer from its existing attrs plus the chosen in-page
                    // context and stores it back in SP, so both this event and later ones read the
                    // refreshed referrer.
                    SP.referrerContext = ScreenContext.Companion.ReferrerBuilder()
                            .referrerContextAttrs(SP.referrerContext!!.attrs)
                            .referrerInPageContext(referrerInPageContext)
                            .build()
                    // Clearing both in-page fields after use means the next screen view does not
                    // apply the same in-page context again.
                    SP.referrerInPageContext = null
                    SP.referrerInPageContextForPreviousActivity = null
                }
                val builder = Builder()
                builder.screenContext(SP.currentScreenContext!!.attrs)
                        .referrerContext(if (SP.referrerContext == null) null else SP.referrerContext!!.attrs)
                        .eventName(SP.screenViewEventName!!)
                if (additionalEventAttributes != null) {
                    builder.searchQuery(additionalEventAttributes.userQuery)
                            .searchTerm(additionalEventAttributes.searchTerm)
                            .searchScope(additionalEventAttributes.searchScope)
                            .pageTemplate(additionalEventAttributes.pageTemplate)
                            .additionalInfo2(additionalEventAttributes.additionalInfo2)
                    if (additionalEventAttributes.productCount > 0) {
                        builder.resultCount(additionalEventAttributes.productCount)
                    }
                    if (additionalEventAttributes.additionalInfo1 != null && additionalEventAttributes.additionalInfo1!!.isNotEmpty()) {
                        builder.additionalInfo1(additionalEventAttributes.additionalInfo1)
                    }
                }
                // Sent as a tracked screen view, after any referrer refresh above has already been
                // written back to SP.
                BBDEventTracker.trackScreenViewEvent(builder.build())
            }
        }

        //for passing some custom referrerContext
        fun trackScreenViewEventWithCustomReferrerContext(screenContext: ScreenContext?, referrerContext: ScreenContext?, additionalEventAttributes: AdditionalEventAttributes?, eventName: String?) {
            // Takes the name and contexts from the arguments instead of SP and never writes to SP;
            // a null name or screen context drops the call silently, while a null referrerContext
            // only leaves out referrer data.
            if (eventName != null && screenContext != null) {
                val builder = Builder()
                builder.screenContext(screenContext.attrs)
                        .referrerContext(if (referrerContext == null) null else referrerContext.attrs)
                        .eventName(eventName)
                if (additionalEventAttributes != null) {
                    builder.searchQuery(additionalEventAttributes.userQuery)
                            .searchTerm(additionalEventAttributes.searchTerm)
                            .searchScope(additionalEventAttributes.searchScope)
                            .pageTemplate(additionalEventAttributes.pageTemplate)
                            .additionalInfo2(additionalEventAttributes.additionalInfo2)
                    if (additionalEventAttributes.productCount > 0) {
                        builder.resultCount(additionalEventAttributes.productCount)
                    }
                    if (additionalEventAttributes.additionalInfo1 != null && additionalEventAttributes.additionalInfo1!!.isNotEmpty()) {
                        builder.additionalInfo1(additionalEventAttributes.additionalInfo1)
                    }
                }
                BBDEventTracker.trackScreenViewEvent(builder.build())
            }
        }
    }
}
