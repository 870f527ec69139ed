/*
 * Collects fixed values as compile-time constants in one companion object: keys for intent extras,
 * bundles, preferences and analytics, request codes, screen titles, status codes such as
 * EMAIL_EXISTS, deep-link schemes and hosts, and payment settings. Callers read them as
 * AppConstants.NAME, and because each is a const val, its value is inlined into every use site at
 * compile time. Several names share one value, so code that matches on a key or code cannot tell
 * those names apart. Nothing here holds state or needs calls in any order.
 */
package com.bralefen.app.v2.constants

/**
 * The class itself declares no members; every value sits in the companion object, so callers never
 * need an instance.
 */
class  AppConstants
{
    companion object {
        /**
         * TRUE and FALSE are strings, not booleans, so a check must compare text: "true" equals
         * TRUE, but the Boolean true does not.
         */
        const val TRUE = "true"
        const val FALSE = "false"
        const val SWIPE = "swipe"
        const val OTHER = "other"
        const val USER_DATA = "user_data"
        /**
         * The value 2 is also used by PAST_DELIVERY_REQUEST_CODE, TNC, CLEAR_BASKET and others, so
         * a result handler sees the same number for each of them.
         */
        const val PROFILE_REQUEST_CODE = 2
        const val DELETE_SUBSCRIPTION = "Delete Subscription"
        const val STATUS = "status"
        /**
         * These status codes match only as exact, case-sensitive strings, so "hu4014" or "HU4014 "
         * is not equal to EMAIL_EXISTS.
         */
        const val EMAIL_EXISTS = "HU4014"
        const val EMAIL_OTP_NEED = "HU4021"
        const val NEW_EMAIL_OTP_NEED = "HU4022"
        const val LOYALTY_UPDATE = "HU4026"
        const val NAME_UPDATE = "HU4029"
        /**
         * APP_SCHEME_URI is APP_SCHEME followed by "://", and APP_TAG repeats the same text;
         * changing one of the three without the others breaks that equality.
         */
        const val APP_SCHEME_URI = "bbdaily://"
        const val APP_SCHEME = "bbdaily"
        const val APP_TAG = "bbdaily"
        const val HTTPS_SCHEME = "https"
        const val DEFAULT_HOST = "shopapp.store.example"
        const val PLAY_STORE_HOST = "play.google.com"
        const val REFERRING_URL = "~referring_link"
        /**
         * The dollar sign is escaped so the value is the literal text starting with '$' rather
         * than a Kotlin string template.
         */
        const val DEEPLINK_PATH = "\$deeplink_path"
        const val REFERRER = "referrer"
        /**
         * The three KEY_UTM_ values are tilde-prefixed keys, while the UTM_ values below are the
         * standard utm_ query names; each KEY_UTM_ name pairs with the UTM_ name of the same
         * suffix.
         */
        const val KEY_UTM_SOURCE = "~channel"
        const val KEY_UTM_MEDIUM = "~feature"
        const val KEY_UTM_CAMPAIGN = "~campaign"
        const val UTM_SOURCE = "utm_source"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val DELETE_SUBSCRIPTION_TITLE = "Delete Subscription"
        const val SUBSCRIBE_TITLE = "Subscribe"
        const val HELP_TITLE = "Need Help"
        const val ORDER_ID = "order_id"
        const val DATE_LIST = "date_list"
        const val SUBSCRIPTION_ORDER = "subscription"
        const val VIEWORDER_DATE = "date"
        /**
         * The value 1 is shared with TODAY_DELIVERY_REQUEST_CODE, ORDERS_REQUEST_CODE,
         * ADDRESS_REQUEST_CODE, COUPON_LIST and others, so a request code alone does not say which
         * of these screens returned.
         */
        const val SUBSCRIPTION_REQUEST_CODE = 1
        const val DEFAULT_SELECTED_DATE = "default_selected_date"
        const val IS_BACK_PRESS_NEEDED = "is_back_press_needed"
        const val IS_EDITABLE = "is_editable"
        const val AVAILABLE = "available"
        const val EXIST = "exist"
        const val EDITING_VIEW = "editing"
        const val SELECTION_VIEW = "selection"
        const val CANCEL_TYPE = "cancel_type"
        const val CANCEL_TYPE_SUB = "cancel_type_sub"
        const val CANCEL_TYPE_ORD = "cancel_type_odr"
        const val EMPTY = ""
        const val NAME = "name"
        const val EMAIL = "email"
        const val LAST_NAME = "last_name"
        const val ADD_ADDRESS_TITLE = "Add Address"
        const val EDIT_ADDRESS = "edit_address"
        /**
         * The homepage section numbers are all distinct: BANNER 1, DYNAMIC_HOMEPAGE 2, CAT 3 and
         * PRODUCTS 4.
         */
        const val HOMEPAGE_CAT = 3
        const val HOMEPAGE_PRODUCTS = 4
        const val HOMEPAGE_BANNER = 1
        const val HOMEPAGE_CACHE_TIMEOUT = 30
        //Keys
        const val TAB_CLICK = "tab_click"
        const val KEY_PAGE_REFRESH = "page_refresh"
        const val KEY_CATEGORY_GRID = "grid"
        const val KEY_BANNERS = "banners"
        const val KEY_SINGLE_IMAGE_BANNER = "single_image_banner"
        const val KEY_PRODUCT_CAROUSEL = "product_carousel"
        const val KEY_STORE_ID = "store_id"
        const val KEY_STORE_NAME = "store_name"
        const val KEY_CATEGORY_ID = "category_id"
        const val KEY_CATEGORY_NAME = "category_name"
        //Intent Keys
        const val STORE_ID = "store_id"
        const val STORE_NAME = "store_name"
        const val VIEWPAGER_HEIGHT = "viewpager_height"
        //Support details
        const val BBDAILY_SUPPORT_EMAIL = "support@shopapp.example"
        const val GRIVANCE_EMAIL = "grievance@shopapp.example"
        /**
         * Each support number already carries the tel: prefix, so the whole string can be parsed
         * as a tel URI without adding a scheme.
         */
        const val BBDAILY_SUPPORT_NUMBER1 = "tel:+15550100001"
        const val BBDAILY_SUPPORT_NUMBER2 = "tel:+15550100002"
        /**
         * This is the standard MIME type for plain text.
         */
        const val MEDIATYPE_TEXT = "text/plain"
        const val LOGIN_TITLE = "login_title"
        const val LOGIN_DESC = "login_desc"
        const val LOGIN_IMAGE = "login_image"

        /**
         * The recharge codes 11, 10 and 3 are distinct from one another.
         */
        const val JUS_PAY_RECHARGE = 11
        const val EASE_BUZZ_RECHARGE =  10
        const val RECHARGE = 3
        const val SERVER_DATE_API_RESPONSE = "server_date_api_response"
        const val SERVER_DATE_API_DATA = "server_date_api_date"
        const val SEARCH_TERM = "search_term"
        const val SEARCH_TITLE = "Search"
        const val APP_ERROR = "Error occured"
        const val APP_NO_INTERNET = "No internet connection"
        //Intent Request Code
        const val TODAY_DELIVERY_REQUEST_CODE = 1
        const val PAST_DELIVERY_REQUEST_CODE = 2
        const val OTHER_ISSUES_REQUEST_CODE = 3
        const val ORDERS_REQUEST_CODE = 1
        const val ADDRESS_REQUEST_CODE = 1
        const val ADDRESS_REQUEST_CODE_V2 = 3
        const val COUPON_LIST = 1
        const val ORDER_DATE = "order_date"
        const val ORDER_ITEM = "order_item"
        const val PRODUCT_ITEM = "product_item"

        //Shared  Preference key
        const val VISITOR_ID = "visitor_id"

        //Payment Status
        const val PAYMENT_SUCCESS = "Success"
        const val PAYMENT_FAILURE = "Failed"
        const val PAYMENT_AWAITING = "Awaiting"

        // Order Status
        const val ORDER_STATUS_DELIVERED = "2delivered"
        const val ORDER_STATUS_REFUNDED = "3refunded"
        const val ORDER_STATUS_PAUSED = "4paused"
        const val ORDER_STATUS_TO_BE_DELIVERED = "1to_be_delivered"

        const val TOP_UP_TITLE = "Special Categories"
        const val ADDRESS_TITLE = "Address"
        const val ADDRESS_VIEWTYPE = "address_viewtype"

        const val SUB_CATEGORY_ID = "sub_category_id"
        const val SUB_CATEGORY_NAME = "sub_category_name"
        const val ADDRESS = 4

        const val CUSTOM_LOADER = "customBrandingLayout"

        const val USER_DETAILS_DATA = "user_details_data"
        const val SELECTED_SOCIETY = "selected_society"

        const val IS_GUEST_USER = "is_guest_user"
        const val IS_FROM_LOGIN = "is_from_login"
        const val IS_FROM_REGISTRATION = "is_from_registration"
        const val IS_FROM = "is_from"

        const val MY_ACCOUNT_TITLE = "My Account"
        const val MIN_SEARCH_CHAR = 2

        /**
         * These plain lowercase strings match only by exact text, so "Remove" does not equal
         * REMOVE.
         */
        const val REMOVE = "remove"
        const val RESET = "reset"
        const val MIN_MAX_ZERO_BLOCK = "min_max_zero_block"
        const val MIN_MAX_ZERO = "min_max_zero"
        const val SUBSCRIPTION_TYPE_PERM = "subscription_perm"
        const val SUBSCRIPTION_TYPE_TEMP = "subscription_temp"
        const val SUBSCRIPTION_TYPE_PAUSE = "subscription_pause"

        const val CITY_DETAILS_ITEM = "city_details_item"
        const val VISITOR_CITY_DETAILS = "visitor_city_details"

        const val SELECT_SOCIETY = "Select your Society"
        const val SELECT_CITY = "Select City"

        const val CUSTOMER_PROFILE_UPDATE = "customer_profile_update"
        const val JUST_PAY_PARAM = "dortaRixParam"
        const val DORTARIX_PROCESS_RESULT = "dortarix_process_result"
        const val DORTARIX_WALLET_DATA = "dortarix_wallet_data"
        const val WALLET_DATA = "wallet_data"
        const val WALLET_ORDER = "wallet_order"

        const val WHATSAPP_HOME_NUDGE = "whatsapp_home_nudge"
        const val WHATSAPP_RECHARGE_NUDGE = "whatsapp_recharge_nudge"
        const val WHATSAPP_TOPUP_NUDGE = "whatsapp_topup_nudge"
        const val WHATSAPP_SUBSCRIPTION_NUDGE = "whatsapp_subscription_nudge"
        const val APP_RATING_RECHARGE_NUDGE = "app_rating_recharge_nudge"
        const val APP_RATING_TOPUP_NUDGE = "app_rating_topup_nudge"
        const val APP_RATING_SUBSCRIPTION_NUDGE = "app_rating_subscription_nudge"
        const val OFFERTERMS = "Offers Terms and Conditions"
        const val TERMS = "terms"
        const val TERMS_TITLE = "Terms and Conditions"
        const val PRIVACY = "privacy"
        const val PRIVACY_TITLE = "Privacy Policy"
        const val FAQ = "faq"
        const val FAQ_TITLE = "FAQ"

        const val DEFERRED_EVENT = "DeferredEvent"

        const val REMOVE_OOS_PRODUCT = 1

        //wallet order
        const val RESERVE = 1
        const val REVERT = 2
        const val UPDATE = 0
        const val UPDATE_QUANTITY = 3

        //payment method
        const val PAYMENT_SERVICE = "paymentService"
        const val PAYMENT_METHOD = "payment_method"
        const val PAYMENT_MANAGEMENT_RESPONSE = "payment_management_response"
        const val SERVICE_CHARGE = "service_charge"
        const val EASEBUZZ = "easebuzz"
        const val EASEBUZZ_TEST = "test"
        const val EASEBUZZ_PRODUCTION = "production"
        const val EASEBUZZ_TEST_KEY = "YOUR_EASEBUZZ_TEST_KEY"
        const val EASEBUZZ_TEST_SALT = "YOUR_EASEBUZZ_TEST_SALT"
        const val PAYMENT_METHOD_TYPE = "payment_method_type"

        /**
         * TYPE_ZERO and TYPE_ONE are the integers 0 and 1, the same values as UPDATE and RESERVE.
         */
        const val TYPE_ZERO = 0
        const val TYPE_ONE = 1

        const val TEXT_CHECK_STATUS = "Check Status"
        const val TEXT_RETRY = "Try Again"
        const val TEXT_CONTINUE = "Continue"
        const val TEXT_VIEW_DETAILS = "View Details"

        const val FIRST = 1
        const val SECOND = 2
        const val ANALYZE_PAST_CONSUMPTION = "pastConsumption"
        const val ANALYZE_TOPUP= "topup"
        const val ANALYZE_DELIVERY_CHARGE= "deliveryCharge"
        const val ANALYZE_RECHARGE= "recharge"
        const val TOPUP_CATEGORY= "TOPUP_CATEGORY"
        const val TOPUP_SUBCATEGORY= "TOPUP_SUBCATEGORY"
        const val TOPUP_NAME= "name"
        const val TOPUP_MAIN_CAT_ID= "main"
        const val TOPUP_SUB_CAT_ID= "subcat"
        const val FREQ_TYPE = "freq_type"
        const val PATH = "path"

        const val APPLY = "apply"
        /**
         * The camera, gallery and crop request codes 111, 222 and 333 lie outside the 0 to 11
         * range used by the other request codes.
         */
        const val REQUEST_LAUNCH_CAMERA = 111
        const val REQUEST_LAUNCH_GALLERY = 222
        const val REQUEST_CROP_PROFILE = 333
        const val HELP_TO = "help_to"
        /**
         * The SPONSORED_ values are lowercase keys, while the TAG_SPONSORED_ values are the tag
         * texts; NEW and TRENDING equal their TAG_ counterparts, but RECOMMENDED and SEASONAL
         * differ from theirs.
         */
        const val SPONSORED_RECOMMENDED = "recommended"
        const val SPONSORED_NEW = "new"
        const val SPONSORED_TRENDING = "trending"
        const val SPONSORED_SEASONAL = "seasonal"
        const val TAG_SPONSORED ="sponsored"
        const val TAG_SPONSORED_RECOMMENDED ="bb recommends"
        const val TAG_SPONSORED_NEW ="new"
        const val TAG_SPONSORED_TRENDING ="trending"
        const val TAG_SPONSORED_IN_SEASON ="in season"
        const val DYNAMIC_HOMEPAGE = 2

        const val HOME_DELIVERY_INFO =  1
        const val CART_DELIVERY_INFO =  2
        const val CLEAR_BASKET =  2
        const val RECENT_CHAT_REQUEST_CODE =  0
        /**
         * EMAIL_ADDRESS, VERIFY_EMAIL and EMAIL all hold "email", so they name the same key.
         */
        const val EMAIL_ADDRESS =  "email"
        const val CATEGORIES_TITLE = "Categories"

        const val MY_PROFILE_TITLE = "My Profile"
        const val SPEACIAL_CATEGORIES = "Special Categories"
        const val CUSTOMER_PROFILE_FILENAME = "customer_profile_filename"
        const val CART = "cart"

        const val VERIFY_EMAIL_ADDRESS_TITLE = "Verify Email Address"
        const val VERIFY_EMAIL = "email"
        /**
         * VERIFY_FIRST_NAME and VERIFY_LAST_NAME hold the same strings as FIRST_NAME and
         * LAST_NAME.
         */
        const val VERIFY_FIRST_NAME = "first_name"
        const val VERIFY_LAST_NAME = "last_name"
        const val SPONSORED = "sponsored"
        const val PREVIOUSLY_LOGGED_IN_NUMBER = "previously_logged_in_number"
        const val REDIRECTION_LINK = "redirection_link"
        const val SHOULD_REFRESH_CACHE_AT_HOME = "should_refresh_cache_at_home"
        //NAV ARGUMENTS
        const val SHOULD_FINISH = "should_finish"

        const val MY_SUBSCRIPTION_TITLE = "My Subscriptions"
        const val SUBSCRIPTION = "subscription"
        const val BUY_ONCE_ORDER = "buy_once"
        const val MODIFY_SUBSCRIPTION_TEMP = "Modify Temporarily"
        const val MODIFY_SUBSCRIPTION_PERM = "Update Permanently"
        const val MODIFY_SUBSCRIPTION_PAUSE = "Pause Subscription"
        const val UPDATE_SUBSCRIPTION = "Update Subscription"

        /**
         * WEB_URL and URL both hold "web_url", while URL_ holds the different key "url".
         */
        const val WEB_URL = "web_url"
        const val URL = "web_url"
        const val WEB_TITLE = "web_title"

        const val FIRST_NAME = "first_name"

        const val HELP_TITLE_LABEL = "Help"

        const val EDIT_CUSTOMER_INFO = "edit_customer_info"
        const val GUEST_USER_STATUS = "guest_user_status"
        const val URL_ = "url"

        const val MAIN_CATEGORY_ID = "main_category_id"
        const val CATEGORY = "Category"

        const val OFFER = "Offers"

        /**
         * The two forms differ only by the leading dot: endsWith on the dotted form matches
         * "a.store.example" but not "store.example" itself, while the plain form matches both.
         */
        const val BIG_BASKET_SCHEME_URI_ = "store.example"
        const val BIG_BASKET_SCHEME_URI = ".store.example"

        /**
         * The same dotted and plain pairing applies here: ".shopapp.example" matches subdomains
         * only.
         */
        const val BB_DAILY_SCHEME_URI_ = "shopapp.example"
        const val BB_DAILY_SCHEME_URI = ".shopapp.example"

        const val BB_MERCHANT_ID = "YOUR_MERCHANT_ID"
        const val BB_CLIENT_ID = "YOUR_CLIENT_ID"

        const val CANCEL_DELIVERY = "Cancel Delivery"
        const val WALLET_RECHARGE_AMT = "wallet_recharge_amt"
        const val YES = "Yes"
        const val NO = "No"

        /**
         * LIST is 1 and FIELD is 2, so the two sources stay distinct.
         */
        const val APPLIED_FROM_FIELD = 2
        const val APPLIED_FROM_LIST = 1

        const val UNIFIED_LOGIN = "unified_login"

        const val MY_ACCOUNT = "my_account"
        const val SUBSCRIPTION_TYPE = "subscription_type"
        const val SUBSCRIPTION_ITEM = "subscription_item"

        /**
         * TWO_HOUR and TNC share the value 2, and TNC_WITH_CONSENT is 3.
         */
        const val TWO_HOUR = 2
        const val TNC = 2
        const val TNC_WITH_CONSENT = 3

        /**
         * These repeat SUB_CATEGORY_ID and SUB_CATEGORY_NAME exactly, so either name reads the
         * same key.
         */
        const val SUBCATEGORY_ID = "sub_category_id"
        const val SUBCATEGORY_NAME = "sub_category_name"
    }
}
