/*
 * Keeps process-wide Snowplow screen-tracking state in a companion object and turns string-keyed
 * event maps into screen and referrer ScreenContext objects. A screen view starts in
 * trackCurrentScreenViewEventForSnowPlow: it reads the screen attributes and event name from the
 * SnowplowEventTrackingAttributes annotation on the given class and combines them with any pending
 * referrer into an event map. trackScreenViewEventWithCustomAttrs then rebuilds both contexts from
 * that map, hands them to the BaseActivity, and clears the pending referrer state. A referrer set
 * through setReferrerContextForTheNextEvent or setReferrerInPageContext therefore applies only to
 * the next screen view tracked.
 */
package com.bralefen.app.v2.bbdsp.util

import android.text.TextUtils
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext

class SPUtils {

    companion object {

        /**
         * Pending referrer for the next screen view; set by setReferrerContextForTheNextEvent and
         * cleared after each tracked map.
         */
        private var mReferrerContextForNextEvent: ScreenContext? = null
        private var mReferrerInPageContext: String? = null
        private var isComingFromOtherAddress = false
        var backPressedEventNeeded = false
        /**
         * Shared by setScreenContextAsBackReferrer and setEventData, so a call to either one
         * replaces the map stored by the other.
         */
        private var eventData: HashMap<String, Any>? = null
        var mCurrentScreenContext: ScreenContext? = null

        /**
         * Reads and writes the same field as mCurrentScreenContext, which is also public, so both
         * names see the same value.
         */
        var currentScreenContext: ScreenContext?
            get() = mCurrentScreenContext
            set(value) {
                mCurrentScreenContext = value
            }

        fun setScreenContextAsBackReferrer(mEventData: HashMap<String, Any>?) {
            eventData = mEventData
        }

        fun getScreenContextAsBackReferrer(): HashMap<String, Any>? {
            return eventData
        }

        fun isComingFromOtherAddress(): Boolean {
            return isComingFromOtherAddress
        }

        fun setComingFromOtherAddress(isComingFromOtherAddress: Boolean) {
            this.isComingFromOtherAddress = isComingFromOtherAddress
        }

        fun setEventData(eventData: HashMap<String, Any>?) {
            this.eventData = eventData
        }

        fun getEventData(): HashMap<String, Any>? {
            return eventData
        }

        fun getScreenContextFromEventMap(eventMap: HashMap<String, Any>?): ScreenContext? {
            // Each value must have the type cast here (String for type and slug, Long for the ID),
            // or the cast throws ClassCastException; a missing key gives null.
            val screenType: String? = eventMap?.get("ScreenType") as String?
            val screenSlug: String? = eventMap?.get("ScreenSlug") as String?
            val screenTypeId = eventMap?.get("ScreenTypeID") as Long?
            if (screenType != null && screenSlug != null) {
                val screenBuilder = ScreenContext.screenBuilder()
                screenBuilder.screenType(screenType)
                screenBuilder.screenSlug(screenSlug)
                screenTypeId?.let {
                    screenBuilder.screenTypeID(it.toString())
                }
                return screenBuilder.build()
            }
            return null
        }

        /**
         * Returns whatever was last stored by setReferrerContextForTheNextEvent, or null.
         */
        fun getReferrerContextForTheNextEvent(): ScreenContext? {
            mReferrerContextForNextEvent?.let {
                return mReferrerContextForNextEvent
            }
            return null
        }

        private fun getReferrerContextFromEventMap(eventMap: HashMap<String, Any>?): ScreenContext? {
            // Expects String for type, slug, in-page context and item name, Long for the two IDs
            // and Int for both positions; any other stored type makes the cast throw.
            val referrerType = eventMap?.get("ReferrerType") as String?
            val referrerSlug = eventMap?.get("ReferrerSlug") as String?
            val referrerTypeId = eventMap?.get("ReferrerTypeID") as Long?
            val referrerInPageContext = eventMap?.get("ReferrerInPageContext") as String?
            val referrerSectionItemName = eventMap?.get("ReferrerSectionItemName") as String?
            val referrerInPagePosition = eventMap?.get("ReferrerInPagePosition") as Int?
            val referrerSectionItemPosition = eventMap?.get("ReferrerSectionItemPosition") as Int?
            val referrerSearchAdID = eventMap?.get("ReferrerSearchAdID") as Long?
            if (referrerType != null && referrerSlug != null) {
                val referrerBuilder = ScreenContext.referrerBuilder()
                referrerBuilder.referrerSlug(referrerSlug)
                referrerBuilder.referrerType(referrerType)
                referrerBuilder.referrerTypeID(referrerTypeId)
                referrerBuilder.referrerInPageContext(referrerInPageContext)
                referrerBuilder.referrerInPagePosition(referrerInPagePosition)
                referrerBuilder.referrerSectionItemName(referrerSectionItemName)
                referrerSectionItemPosition?.let {
                    referrerBuilder.referrerSectionItemPosition(it)
                }
                referrerSearchAdID?.let {
                    referrerBuilder.referrerSearchAdId(it)
                }

                return referrerBuilder.build()
            }
            return null
        }

        /**
         * Collects every allowed screen key that has a non-empty annotation value on the class.
         * The builder receives only those keys and may return null, which then makes the result
         * null.
         */
        private fun getCurrentScreenContextFromAnnotation(_class: Class<*>?): ScreenContext? {
            val screEventKeys = HashMap<String, Any>()
            for (screenAttributeKey in ScreenContext.ALLOWED_SCREEN_CONTEXT_KEYS) {
                val screenAttributeValue = CommonUtils.getClassAnnotationValue(
                    _class,
                    SnowplowEventTrackingAttributes::class.java,
                    screenAttributeKey
                )
                if (!screenAttributeValue.isNullOrEmpty()) {
                    screEventKeys[screenAttributeKey] = screenAttributeValue
                }
            }
            val screenContextBuilder = ScreenContext.screenBuilder(screEventKeys)
            return screenContextBuilder?.build()
        }

        fun trackScreenViewEventWithCustomAttrs(
            context: BaseActivity,
            eventMap: HashMap<String, Any>?,
            eventName: String,
            clearReferrerDetails: Boolean = true
        ) {
            // A null map sends nothing and also skips the state reset below.
            if (eventMap == null) {
                return
            }

            val screenContext = getScreenContextFromEventMap(eventMap)
            val referrerContext = getReferrerContextFromEventMap(eventMap)
            // Callers can attach extra attributes under this key; they must be
            // AdditionalEventAttributes or the cast throws.
            val additionalAttributes =
                eventMap["additional_attributes"] as AdditionalEventAttributes?

            screenContext?.let { screenContext ->
                context.trackCurrentScreenViewEventWithCustomAttributes(
                    screenContext,
                    referrerContext, additionalAttributes, eventName
                )
            }
            // Reset runs whether or not an event was sent, so a pending referrer never carries
            // over past one tracked map.
            setReferrerContextForTheNextEvent(null)
            setReferrerInPageContext(null)
            backPressedEventNeeded = false
            isComingFromOtherAddress = false
        }

        fun getReferrerInPageContext(): String? {
            // An empty in-page context is reported as null, so callers only need one check.
            if (TextUtils.isEmpty(mReferrerInPageContext)) {
                return null
            }
            return mReferrerInPageContext
        }

        fun trackCurrentScreenViewEventForSnowPlow(
            context: BaseActivity,
            _class: Class<*>?,
        ) {
            try {
                // The current screen context is stored before the event-name check, so a class
                // with no EventName still updates it.
                val screenContext = getCurrentScreenContextFromAnnotation(_class)
                mCurrentScreenContext = screenContext
                val eventName: String = CommonUtils.getClassAnnotationValue(
                    _class,
                    SnowplowEventTrackingAttributes::class.java,
                    "EventName"
                )
                // Without an event name the pending referrer state stays untouched for a later
                // screen.
                if (TextUtils.isEmpty(eventName)) {
                    return
                }
                val referrerContext = getReferrerContextForTheNextEvent()
                val eventMap: HashMap<String, Any>?
                eventMap = if (referrerContext == null) {
                    buildDefaultScreenViewEventMap(
                        screenType = screenContext?.screenType,
                        screenSlug = screenContext?.screenSlug,
                        referrerType = null,
                        referrerSlug = null,
                        referrerTypeId = getReferrerContextForTheNextEvent()?.referrerTypeId
                    )
                } else {
                    // The in-page context decides which builder runs: empty gives a map without
                    // ReferrerInPageContext, non-empty adds that key.
                    if (TextUtils.isEmpty(getReferrerInPageContext())) {
                        buildDefaultScreenViewEventMap(
                            screenType = screenContext?.screenType,
                            screenSlug = screenContext?.screenSlug,
                            referrerType = getReferrerContextForTheNextEvent()?.referrerType,
                            referrerSlug = getReferrerContextForTheNextEvent()?.referrerSlug,
                            referrerTypeId = getReferrerContextForTheNextEvent()?.referrerTypeId
                        )
                    } else {
                        buildDefaultScreenViewEventMapWithReferrerInPageContext(
                            screenType = screenContext?.screenType,
                            screenSlug = screenContext?.screenSlug,
                            referrerType = getReferrerContextForTheNextEvent()?.referrerType,
                            referrerSlug = getReferrerContextForTheNextEvent()?.referrerSlug,
                            referrerInPageContext = getReferrerInPageContext(),
                            referrerTypeId = getReferrerContextForTheNextEvent()?.referrerTypeId
                        )
                    }
                }
                trackScreenViewEventWithCustomAttrs(context, eventMap, eventName)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


        /**
         * Screen slug and type must be non-null (the !! throws otherwise). Empty or null referrer
         * strings are left out of the map. For example, type "a", slug "b", referrer type "" and
         * ID 7 give {ScreenSlug=b, ScreenType=a, ReferrerTypeID=7}.
         */
        fun buildDefaultScreenViewEventMap(
            screenType: String?,
            screenSlug: String?,
            referrerType: String?,
            referrerSlug: String?,
            referrerTypeId: Long?
        ): HashMap<String, Any>? {

            val eventMap = HashMap<String, Any>()
            eventMap["ScreenSlug"] = screenSlug!!
            eventMap["ScreenType"] = screenType!!

            if (!TextUtils.isEmpty(referrerSlug)) {
                eventMap["ReferrerSlug"] = referrerSlug!!
            }
            if (!TextUtils.isEmpty(referrerType)) {
                eventMap["ReferrerType"] = referrerType!!
            }

            if (referrerTypeId != null) {
                eventMap["ReferrerTypeID"] = referrerTypeId
            }
            return eventMap
        }

        /**
         * Same rules as buildDefaultScreenViewEventMap, plus ReferrerInPageContext, which is added
         * only when non-empty.
         */
        fun buildDefaultScreenViewEventMapWithReferrerInPageContext(
            screenType: String?,
            screenSlug: String?,
            referrerType: String?,
            referrerSlug: String?,
            referrerInPageContext: String?,
            referrerTypeId: Long?
        ): HashMap<String, Any>? {

            val eventMap = HashMap<String, Any>()
            eventMap["ScreenSlug"] = screenSlug!!
            eventMap["ScreenType"] = screenType!!

            if (!TextUtils.isEmpty(referrerSlug)) {
                eventMap["ReferrerSlug"] = referrerSlug!!
            }
            if (!TextUtils.isEmpty(referrerType)) {
                eventMap["ReferrerType"] = referrerType!!
            }
            if (!TextUtils.isEmpty(referrerInPageContext)) {
                eventMap["ReferrerInPageContext"] = referrerInPageContext!!
            }
            if (referrerTypeId != null) {
                eventMap["ReferrerTypeID"] = referrerTypeId
            }
            return eventMap
        }

        /**
         * Must be called before the next screen is tracked; tracking clears it afterwards.
         */
        fun setReferrerContextForTheNextEvent(referrerContext: ScreenContext?) {
            this.mReferrerContextForNextEvent = referrerContext
        }

        /**
         * Read back through getReferrerInPageContext, which turns an empty string into null.
         */
        fun setReferrerInPageContext(referrerContext: String?) {
            this.mReferrerInPageContext = referrerContext
        }

        /**
         * Cleared to false by trackScreenViewEventWithCustomAttrs after every non-null map.
         */
        fun isBackPressEventNeeded(): Boolean {
            return backPressedEventNeeded
        }

        fun setBackPressEventNeeded(isBackPressedEventNeeded: Boolean) {
            backPressedEventNeeded = isBackPressedEventNeeded
        }

    }
}
