package com.bralefen.app.v2.bbdsp.context

import android.text.TextUtils

/**
 * Reads and writes go straight to the given map, so whoever passed it in sees every change made
 * through referrerInPageContext or setScreenTypeId.
 */
class ScreenContext(private val screenContextAttrs: HashMap<String, Any>) {

    /**
     * Each getter casts the stored value, so a value of another type under the key throws
     * ClassCastException instead of returning null. For example, an Int stored under
     * "ScreenTypeID" fails the Long? cast.
     */
    val screenType: String?
        get() = screenContextAttrs["ScreenType"] as String?

    val screenTypeId: Long?
        get() = screenContextAttrs["ScreenTypeID"] as Long?

    val screenSlug: String?
        get() = screenContextAttrs["ScreenSlug"] as String?

    val referrerType: String?
        get() = screenContextAttrs["ReferrerType"] as String?

    val referrerTypeId: Long?
        get() = screenContextAttrs["ReferrerTypeID"] as Long?

    val referrerSlug: String?
        get() = screenContextAttrs["ReferrerSlug"] as String?

    var referrerInPageContext: String?
        get() = screenContextAttrs["ReferrerInPageContext"] as String?
        set(referrerInPageContext) {
            // Null and "" both remove the key, so the getter returns null and never an empty
            // string.
            if (TextUtils.isEmpty(referrerInPageContext)) {
                screenContextAttrs.remove("ReferrerInPageContext")
            } else {
                // The value cannot be null here, because isEmpty returns true for null.
                screenContextAttrs["ReferrerInPageContext"] = referrerInPageContext!!
            }
        }

    val referrerInPagePosition: Int?
        get() = screenContextAttrs["ReferrerInPagePosition"] as Int?

    val referrerSectionItemName: String?
        get() = screenContextAttrs["ReferrerSectionItemName"] as String?

    val referrerSectionItemPosition: Int?
        get() = screenContextAttrs["ReferrerSectionItemPosition"] as Int?

    val attrs: Map<String, Any>
        get() = HashMap(screenContextAttrs)

    /**
     * Used to set **ScreenTypeID** of Screen Context.
     * Convert String into long if the argument passed is a valid long value.
     *
     * @param screenTypeId Value to be set
     */
    fun setScreenTypeId(screenTypeId: String) {
        // Values that are not all digits, such as "-5", "12a" or "", are ignored and any earlier
        // ScreenTypeID is kept. A digit string beyond Long range, such as "9223372036854775808",
        // makes toLong throw NumberFormatException.
        if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId)) {
            screenContextAttrs[ScreenType.SCREEN_TYPE_ID] = screenTypeId.toLong()
        }
    }

    /**
     * This maps ReferrerType, ReferrerSlug, ReferrerURL and ReferrerTypeID back to their Screen*
     * keys. Other referrer keys, such as positions and section items, are not carried over.
     */
    fun referrerToScreenContext(): ScreenContext? {
        return Companion.Builder().screenBuilderFromReferrer(this).build()
    }

    /**
     * This maps the Screen* keys of this context to Referrer* keys through ReferrerBuilder.
     */
    fun toReferrerContext(): ScreenContext? {
        val builder = referrerBuilderFromScreen(this)
        return if (builder != null) builder.build() else null
    }

    interface Constants {
        companion object {

            const val ADDITIONAL_ATTRIBUTES = "additional_attributes"

            const val REFERRER_CONTEXT = "referrer_context"

            const val SCREEN_CONTEXT = "screen_context"
        }
    }

    interface ScreenType {
        companion object {

            /**
             * These values equal the literal keys used by the getters and builders, so both must
             * change together.
             */
            const val SCREEN_TYPE = "ScreenType"

            const val SCREEN_TYPE_ID = "ScreenTypeID"

            const val SPLASH_SCREEN = "splashscreen"

            const val HOME_SCREEN = "hp"

            const val CAT3_SCREEN = "cat3"

            const val CAT1_SCREEN = "cat1"

            const val OTP_SCREEN = "mobile_OTP_verification"

            const val CITY_SELECTION_SCREEN = "SelectCity"

            const val SOCIETY_SELECTION_SCREEN = "selectSociety"

            const val LOCATION_PERMISSION_SCREEN = "location-permission"

            const val ADD_ADDRESS_SCREEN = "saddress"

            const val OTHER_BUILDING_SCREEN = "otherbuilding"

            const val THANK_YOU_SUBSCRIPTION_SCREEN = "ThankyouSubscription"

            const val CATEGORIES_NAV = "catnav"

            const val SEARCH_SCREEN = "SearchPage"

            const val SEARCH_RESULTS_SCREEN = "ps"

            const val PD_SCREEN = "pd"

            const val CART_SCREEN = "basket"

            const val THANK_YOU_TOPUP_SCREEN = "cothankyoupage"

            const val PRODUCTDETAILPAGE = "ProductDetailPage"

            const val LOGIN_SCREEN = "login"

            /**
             * This is the slug that Builder.screenSlug uses when neither a slug nor a type is set.
             */
            const val OTHERS = "others"

            const val MY_ACCOUNT = "myaccount"

            const val MY_SUBSCRIPTIONS_SCREEN = "mysubscription"

            const val CANCEL_SUBSCRIPTION_SCREEN = "deleteSubscription"

            const val PAUSE_SUBSCRIPTION_SCREEN = "pausesubscription"

            const val TEMP_MODIFY_SUBSCRIPTION_SCREEN = "subscription_temporary_modify"

            const val PERM_MODIFY_SUBSCRIPTION_SCREEN = "subscription_permanent_modify"

            const val SIGN_UP_DETAILS_SCREEN = "signup_details_screen"

            const val SUBSCRIBE_SCREEN = "newsubscription"

            const val SIS_SCREEN = "sis"
        }
    }

    /**
     * Most values equal those in ScreenType, but HOME_SCREEN differs: "home" here, "hp" there.
     * REGISTRATION_SCREEN exists only here and PRODUCTDETAILPAGE only in ScreenType.
     */
    interface ScreenSlug {
        companion object {

            const val SPLASH_SCREEN = "splashscreen"

            const val HOME_SCREEN = "home"

            const val CAT3_SCREEN = "cat3"

            const val CAT1_SCREEN = "cat1"

            const val OTP_SCREEN = "mobile_OTP_verification"

            const val CITY_SELECTION_SCREEN = "SelectCity"

            const val SOCIETY_SELECTION_SCREEN = "selectSociety"

            const val LOCATION_PERMISSION_SCREEN = "location-permission"

            const val ADD_ADDRESS_SCREEN = "saddress"

            const val SIGN_UP_DETAILS_SCREEN = "signup_details_screen"

            const val OTHER_BUILDING_SCREEN = "otherbuilding"

            const val REGISTRATION_SCREEN = "signup"

            const val THANK_YOU_SUBSCRIPTION_SCREEN = "ThankyouSubscription"

            const val CATEGORIES_NAV = "catnav"

            const val SEARCH_SCREEN = "SearchPage"

            const val SEARCH_RESULTS_SCREEN = "ps"

            const val PD_SCREEN = "pd"

            const val CART_SCREEN = "basket"

            const val THANK_YOU_TOPUP_SCREEN = "cothankyoupage"

            const val LOGIN_SCREEN = "login"

            const val PAUSE_SUBSCRIPTION_SCREEN = "pausesubscription"

            const val OTHERS = "others"

            const val MY_ACCOUNT = "myaccount"

            const val MY_SUBSCRIPTIONS_SCREEN = "mysubscription"

            const val CANCEL_SUBSCRIPTION_SCREEN = "deleteSubscription"

            const val PERM_MODIFY_SUBSCRIPTION_SCREEN = "subscription_permanent_modify"

            const val TEMP_MODIFY_SUBSCRIPTION_SCREEN = "subscription_temporary_modify"

            const val SIS_SCREEN = "sis"

            const val SUBSCRIBE_SCREEN = "newsubscription"
        }
    }

    interface ReferrerInPageContext {
        companion object {

            const val CLOSE = "close"

            const val BACK_BUTTON = "backBtn"

            const val MENU = "menu"

            const val SWIPE = "swipe"

            const val TOP_NAV = "topnav"

            const val BOTTOM_NAV = "bottomNav"

            const val BANNER = "banner"

            const val CATEGORIES = "Categories"

            const val EXPLORE = "explore"

            const val SUBSCRIBE = "subscribe"

            const val SKIP = "skip"

            const val BUY_ONCE = "buy once"

            const val OK = "ok"

            const val CHANGE_SOCIETY = "change society"

            const val SUBMIT = "submit"

            const val CONTINUE_SHOPPING = "Continue Shopping"

        }
    }

    interface ScreenInPageContext {
        companion object {

        }
    }

    companion object {

        /**
         * This array is consulted only when validateKeys is true. Because it is a var, reassigning
         * it changes the filtering for every builder created afterwards.
         */
        var ALLOWED_SCREEN_CONTEXT_KEYS = arrayOf("ScreenSlug", "ScreenType")

        fun getScreenContext(screenType: String?, screenSlug: String?): ScreenContext? {
            // A null type returns null rather than a context. A null slug falls back to the type,
            // because screenType runs first.
            return if (screenType == null) null else ScreenContext.screenBuilder().screenType(screenType).screenSlug(screenSlug).build()
        }

        /**
         * Builder for a new, empty [ScreenContext].
         *
         * @return a [Builder]
         */
        fun screenBuilder(): Builder {
            return Builder()
        }

        /**
         * A [ScreenContext] Builder initialized with the provided screen context fields.
         *
         * @param screenContextAttrs screen Context Attributes
         * @return a [Builder]
         */
        fun screenBuilder(screenContextAttrs: Map<String, Any>): Builder? {
            return Builder(screenContextAttrs)
        }

        /**
         * Builder for a new, empty Referrer [ScreenContext].
         *
         * @return a [ReferrerBuilder]
         */
        fun referrerBuilder(): ReferrerBuilder {
            return ReferrerBuilder()
        }

        /**
         * A Referrer Builder initialized with the fields of the provided screen context (optional).
         *
         * @param screenContext Screen Context
         * @return a [ReferrerBuilder]
         */
        fun referrerBuilderFromScreen(screenContext: ScreenContext?): ReferrerBuilder? {
            // A null context yields an empty builder.
            return ReferrerBuilder(screenContext)
        }

        class ReferrerBuilder {

            private val referrerContextAttrs = HashMap<String, Any>()

            /**
             * Instantiates a new Referrer builder.
             */
            constructor() {}

            /**
             * Instantiates a new Referrer builder.
             *
             * @param screenContext the screen context
             */
            constructor(screenContext: ScreenContext?) : this(screenContext?.screenContextAttrs) {}

            /**
             * Instantiates a new Referrer builder.
             *
             * @param screenContextAttrs the screen context attrs
             */
            constructor(screenContextAttrs: MutableMap<String, Any>?) {
                // Each Screen* key is copied to its Referrer* counterpart; ScreenInPageContext
                // becomes ReferrerInPageContext. Absent or empty source values leave the referrer
                // key unset.
                if (screenContextAttrs != null) {
                    referrerURL(screenContextAttrs["ScreenURL"] as String?)
                    referrerSlug(screenContextAttrs["ScreenSlug"] as String?)
                    referrerType(screenContextAttrs["ScreenType"] as String?)
                    // This throws ClassCastException if ScreenTypeID was stored as anything other
                    // than a Long.
                    referrerTypeID(screenContextAttrs["ScreenTypeID"] as Long?)
                    referrerInPageContext(screenContextAttrs["ScreenInPageContext"] as String?)
                }
            }


            /**
             * Sets a Referrer Context attribute; null or empty values remove it.
             *
             * @param name Key
             * @param value Value
             */
            private fun setAttribute(name: String, value: Any?) {
                // Only null and empty text are treated as "unset"; numbers are kept as given,
                // including 0. Passing null to any setter therefore clears a value that was set
                // before.
                if (value == null || value is CharSequence && TextUtils.isEmpty(value)) {
                    referrerContextAttrs.remove(name)
                } else {
                    referrerContextAttrs[name] = value
                }
            }

            /**
             * Adds all given attributes to the Referrer Context.
             *
             * @param referrerContextAttrs the referrer context attrs
             * @return Referrer Context Builder
             */
            fun referrerContextAttrs(referrerContextAttrs: Map<String, Any>?): ReferrerBuilder {
                if (referrerContextAttrs != null) {
                    // putAll skips the null/empty check in setAttribute and overwrites any keys
                    // already set. Setters called afterwards overwrite these entries in turn.
                    this.referrerContextAttrs.putAll(referrerContextAttrs)
                }
                return this
            }

            /**
             * Used to set **ReferrerBannerSlideID** of Referrer Context.
             *
             * @param referrerBannerSlideID Value to be set
             * @return Referrer Context Builder
             */
            fun referrerBannerSlideID(referrerBannerSlideID: String): ReferrerBuilder {
                // Non-digit input is ignored and does not clear an earlier value. A digit string
                // beyond Long range makes toLong throw NumberFormatException.
                if (!TextUtils.isEmpty(referrerBannerSlideID) && TextUtils.isDigitsOnly(referrerBannerSlideID)) {
                    setAttribute("ReferrerBannerSlideID", referrerBannerSlideID.toLong())
                }
                return this
            }

            /**
             * Sets Referrer Banner Slide Id
             *
             * @param referrerBannerSlideID Value to be set
             * @return Referrer Context Builder
             */
            fun referrerBannerSlideID(referrerBannerSlideID: Long?): ReferrerBuilder {
                // A null id is ignored and does not clear an earlier value, unlike referrerTypeID,
                // where null removes the key.
                if (referrerBannerSlideID != null) {
                    setAttribute("ReferrerBannerSlideID", referrerBannerSlideID)
                }
                return this
            }

            /**
             * Used to set **ReferrerInPageContext** of Referrer Context.
             *
             * @param referrerInPageContext Value to be set
             * @return Referrer Context Builder
             */
            fun referrerInPageContext(referrerInPageContext: String?): ReferrerBuilder {
                setAttribute("ReferrerInPageContext", referrerInPageContext)
                return this
            }

            /**
             * Used to set **ReferrerInPagePosition** of Referrer Context.
             *
             * @param referrerInPagePosition Value to be set
             * @return Referrer Context Builder
             */
            fun referrerInPagePosition(referrerInPagePosition: Int?): ReferrerBuilder {
                setAttribute("ReferrerInPagePosition", referrerInPagePosition)
                return this
            }

            /**
             * Used to set **ReferrerSearchAdID** of Referrer Context.
             *
             * @param searchAdId Value to be set
             * @return Referrer Context Builder
             */
            fun referrerSearchAdId(searchAdId: Long?): ReferrerBuilder {
                if (searchAdId != null) {
                    setAttribute("ReferrerSearchAdID", searchAdId)
                }
                return this
            }

            /**
             * Used to set **ReferrerSectionItemName** of Referrer Context.
             *
             * @param referrerSectionItemName Value to be set
             * @return Referrer Context Builder
             */
            fun referrerSectionItemName(referrerSectionItemName: String?): ReferrerBuilder {
                setAttribute("ReferrerSectionItemName", referrerSectionItemName)
                return this
            }

            /**
             * Used to set **ReferrerSectionItemPosition** of Referrer Context.
             * Negative positions are ignored.
             *
             * @param referrerSectionItemPosition Value to be set
             * @return Referrer Context Builder
             */
            fun referrerSectionItemPosition(referrerSectionItemPosition: Int): ReferrerBuilder {
                // Position 0 is kept; -1 and below are ignored and do not clear an earlier value.
                if (referrerSectionItemPosition > -1) {
                    setAttribute("ReferrerSectionItemPosition", referrerSectionItemPosition)
                }
                return this
            }

            /**
             * Used to set **ReferrerSlug** of Referrer Context.
             *
             * @param referrerSlug Value to be set
             * @return Referrer Context Builder
             */
            fun referrerSlug(referrerSlug: String?): ReferrerBuilder {
                setAttribute("ReferrerSlug", referrerSlug)
                return this
            }

            /**
             * Used to set **ReferrerType** of Referrer Context.
             *
             * @param referrerType Value to be set
             * @return Referrer Context Builder
             */
            fun referrerType(referrerType: String?): ReferrerBuilder {
                setAttribute("ReferrerType", referrerType)
                return this
            }

            /**
             * Used to set **ReferrerTypeID** of Referrer Context.
             *
             * @param referrerTypeID Value to be set
             * @return Referrer Context Builder
             */
            fun referrerTypeID(referrerTypeID: Long?): ReferrerBuilder {
                setAttribute("ReferrerTypeID", referrerTypeID)
                return this
            }

            /**
             * Used to set **ReferrerURL** of Referrer Context.
             * Generally, used to set URL of the Page on which user was previously.
             *
             * @param referrerURL Value to be set
             * @return Referrer Context Builder
             */
            fun referrerURL(referrerURL: String?): ReferrerBuilder {
                setAttribute("ReferrerURL", referrerURL)
                return this
            }

            /**
             * Builds a [ScreenContext] from the collected referrer attributes.
             *
             * @return [ScreenContext]
             */
            fun build(): ScreenContext {
                // The builder's own map is handed over, not copied, so further setter calls on
                // this builder also change every context it has already built.
                return ScreenContext(referrerContextAttrs)

            }
        }

        class Builder {

            private val screenContextAttrs = HashMap<String, Any>()

            /**
             * Instantiates a new Screen builder.
             */
            constructor() {}

            /**
             * Instantiates a new Screen builder.
             *
             * @param screenContext the screen context
             */
            constructor(screenContext: ScreenContext?) : this(screenContext!!.screenContextAttrs) {}

            /**
             * Instantiates a new Screen builder.
             *
             * @param screenContextAttrs the screen context attrs
             */
            @JvmOverloads
            constructor(screenContextAttrs: Map<String, Any>?, validateKeys: Boolean = false) {
                // A null map yields an empty builder.
                if (screenContextAttrs == null) {
                    return
                }

                // Without validation every key is copied as is, including keys that are not
                // Screen* keys.
                if (!validateKeys) {
                    this.screenContextAttrs.putAll(screenContextAttrs)
                    return
                }

                // Set only Allowed keys
                for ((key, value) in screenContextAttrs) {
                    // Only the keys in ALLOWED_SCREEN_CONTEXT_KEYS survive, so ScreenTypeID,
                    // ScreenURL and any other keys are dropped.
                    if (ALLOWED_SCREEN_CONTEXT_KEYS.toList().contains(key)) {
                        this.screenContextAttrs[key] = value
                    }
                }
            }

            /**
             * Sets BBDContext attribute.
             *
             * @param name Key
             * @param value Value
             */
            private fun setAttribute(name: String, value: Any?) {
                // Unlike ReferrerBuilder.setAttribute, this delegates to BBDContext.setAttribute.
                BBDContext.setAttribute(screenContextAttrs, name, value)
            }

            /**
             * Creates a Screen builder from the type, slug, URL and type id of a Referrer Context.
             *
             * @param referrerContext Referrer Context
             * @return ScreenContext Builder
             */
            fun screenBuilderFromReferrer(referrerContext: ScreenContext): Builder {

                // attrs returns a copy, so this method never changes the referrer context.
                val referrerContextAttrs = referrerContext.attrs

                // screenType must run before screenSlug, because a missing ReferrerSlug falls back
                // to the ScreenType set one step earlier. For example, ReferrerType "hp" with no
                // slug gives ScreenSlug "hp". The Long ReferrerTypeID is turned into a string and
                // parsed back; when it is absent, null is passed and no ScreenTypeID is set.
                return ScreenContext.screenBuilder().screenType(referrerContextAttrs["ReferrerType"] as String?)
                    .screenSlug(referrerContextAttrs["ReferrerSlug"] as String?)
                    .screenURL(referrerContextAttrs["ReferrerURL"] as String?)
                    .screenTypeID(referrerContextAttrs["ReferrerTypeID"]?.toString())
            }

            /**
             * Used to set **ResultsCount** of Screen Context.
             *
             * Generally, used to set Number of results returned.
             *
             * @param resultCount Value to be set
             * @return ScreenContext Builder
             */
            fun resultCount(resultCount: Int): Builder {
                setAttribute("ResultsCount", resultCount)
                return this
            }

            /**
             * Used to set **ScreenType** of Screen Context.
             *
             * @param screenType Value to be set
             * @return ScreenContext Builder
             */
            fun screenType(screenType: String?): Builder {
                setAttribute("ScreenType", screenType)
                return this
            }

            /**
             * Used to set **ScreenTypeID** of Screen Context.
             * Convert String into long if the argument passed is a valid long value.
             *
             * @param screenTypeID Value to be set
             * @return ScreenContext Builder
             */
            fun screenTypeID(screenTypeID: String?): Builder {
                // Null, empty or non-digit input is ignored and any earlier ScreenTypeID is kept.
                // Digit strings beyond Long range make toLong throw NumberFormatException.
                if (!TextUtils.isEmpty(screenTypeID) && TextUtils.isDigitsOnly(screenTypeID)) {
                    setAttribute("ScreenTypeID", if (screenTypeID != null) screenTypeID.toLong() else null)
                }
                return this
            }

            /**
             * Used to set **ScreenSlug** of Screen Context.
             * Falls back to the Screen Type, or to "others" when no type is set.
             *
             * @param screenSlug Value to be set
             * @return ScreenContext Builder
             */
            fun screenSlug(screenSlug: String?): Builder {
                var screenSlug = screenSlug
                if (screenSlug == null) {
                    // The fallback reads the ScreenType already in this builder, so call order
                    // matters. screenType("hp") then screenSlug(null) gives "hp", while
                    // screenSlug(null) alone gives "others". A later screenType call does not
                    // update the slug.
                    if (screenContextAttrs != null && screenContextAttrs["ScreenType"] != null) {
                        screenSlug = screenContextAttrs["ScreenType"] as String?
                    } else {
                        screenSlug = ScreenType.OTHERS
                    }
                }
                setAttribute("ScreenSlug", screenSlug)
                return this
            }

            /**
             * Used to set **ScreenURL** of Screen Context.
             *
             * Generally, used to set URL of the Page on which user is currently.
             *
             * @param screenURL Value to be set
             * @return ScreenContext Builder
             */
            fun screenURL(screenURL: String?): Builder {
                setAttribute("ScreenURL", screenURL)
                return this
            }

            /**
             * Builds a [ScreenContext] from the collected screen attributes.
             *
             * @return [ScreenContext]
             */
            fun build(): ScreenContext {
                // The builder's own map is handed over, not copied, so further setter calls on
                // this builder also change every context it has already built.
                return ScreenContext(screenContextAttrs)
            }
        }
    }

}
