/*
 * Gives the app one shared object for reading and writing small persistent values through a
 * SharedPrefClient held in a field. These values include cookies, the token, flags, timestamps,
 * visitor location details and a few cached models. Each store method has a matching fetch method,
 * and both must use the same key constant from the companion object. Plain strings, booleans, ints
 * and longs pass straight to the client. User, OtherAddressUser, FlatbedStatus, the min-balance
 * list and the WhatsApp nudge response are converted to JSON with Gson when stored and parsed back
 * when fetched, and these fetches return null when the client has no string under the key.
 */
package com.bralefen.app.v2.data.local.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.v2.address.model.OtherAddressUser
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.Results
import com.bralefen.app.v2.home.model.User

@Instrumented
class SharedPrefSettings {

    companion object {
        /**
         * Backing field for getPreferences; stays null until the first access.
         */
        private var pref: SharedPrefSettings? = null

        // Lazily created single instance
        val getPreferences: SharedPrefSettings
            get() {
                // The first access creates the instance and later accesses return that same
                // object, so every caller shares one sharedPrefClient.
                if (pref == null) pref = SharedPrefSettings()
                return pref!!
            }

        /**
         * These strings are the real storage keys. Changing one moves the data, so values saved
         * under the old string would no longer be found by the matching fetch.
         */
        const val PREF_COOKIES = "PREF_COOKIES"
        const val KEY_TOKEN = "token"
        const val KEY_BILL = "bill"
        const val KEY_USER_STATUS = "user_status"
        const val KEY_USER = "user"
        const val OTHER_KEY_USER_ADDRESS = "other_user_address"
        const val KEY_FLATBED_STATUS = "flatbed_status"
        const val KEY_MIN_BALANCE_AMOUNT_LIST = "min_balance_amt_list"
        const val SHARED_PREF_NAME = "bbdaily_shared_pref"

        const val VIEWPAGER_HEIGHT = "viewpager_height"
        const val KEY_OTP_VERIFIED = "otp_verified"
        const val LOGINPAGE_SHOWN = "LOGINPAGE_SHOWN_2nd"
        const val KEY_LAST_CHAT_TIME = "last_chat_time"
        const val BASEURL = "baseurl"
        const val KEY_HOME_PAGE_CACHE_TIME_INTERVAL = "home_page_cache_time_interval"
        const val KEY_HOME_PAGE_CACHE_TIME_STAMP = "home_page_cache_time_stamp"
        const val KEY_SHORTCUTS = "shortcuts"
        const val ONBOARDING_SHOWN = "onboarding_shown"
        const val KEY_WHATSAPP_NUDGE_KEYS = "whats_app_nudge_keys"
        const val RESERVE_SHOWN = "reserve_shown"
        const val DELIVERY_INFO = "delivery_info"
        const val KEY_SEARCH_LABEL = "search_label"
        const val KEY_VISITOR_ID = "visitor_id"
        const val KEY_VISITOR_DC_ID = "visitor_dc_id"
        const val KEY_VISITOR_CITY_ID = "visitor_city_id"
        const val KEY_VISITOR_CITY_NAME = "visitor_city_name"
        const val KEY_VISITOR_STATE_NAME = "visitor_state_name"
        const val BB_VISITOR_ID = "BB_visitor_id"
        const val LAST_VISITOR_ID_FETCH = "last_visitor_id_fetch"

    }

    /**
     * Resolved once, when the instance is created. Because the instance is shared, every method
     * here reads and writes through this one client.
     */
    private val sharedPrefClient = SharedPrefClient.getSharedPrefClient

    fun storeCookie(cookies: HashSet<String>) {
        sharedPrefClient.setStringSet(PREF_COOKIES, cookies)
    }

    fun fetchCookie(): HashSet<String> {
        return sharedPrefClient.getStringSet(PREF_COOKIES)
    }

    fun storeAccessToken(token: String) {
        sharedPrefClient.setString(KEY_TOKEN, token)
    }

    fun fetchAccessToken(): String? {
        return sharedPrefClient.getString(KEY_TOKEN)
    }

    /**
     * Delegates to the client's clear. Unlike removeKey, it is not limited to a single key.
     */
    fun clearAllData() {
        sharedPrefClient.clear()
    }

    fun isOtpVerified(): Boolean {
        // Passing false as the fallback makes an unset flag read as not verified.
        return sharedPrefClient.getBoolean(KEY_OTP_VERIFIED, false)
    }

    fun storeOTPVerified(otpVerified: Boolean) {
        sharedPrefClient.setBoolean(KEY_OTP_VERIFIED, otpVerified)
    }

    fun storeBillDate(date: Long) {
        sharedPrefClient.setLong(KEY_BILL, date)
    }

    fun fetchBillDate(): Long {
        // Returns 0L when no bill date has been stored.
        return sharedPrefClient.getLong(KEY_BILL, 0L)
    }

    fun storeUserStatus(status: String) {
        sharedPrefClient.setString(KEY_USER_STATUS, status)
    }

    fun fetchUserStatus(): String? {
        return sharedPrefClient.getString(KEY_USER_STATUS)
    }

    fun storeLoginPageShown(isShown: Boolean) {
        sharedPrefClient.setBoolean(LOGINPAGE_SHOWN, isShown)
    }

    fun fetchIsLoginPageShown(): Boolean {
        return sharedPrefClient.getBoolean(LOGINPAGE_SHOWN, false)
    }

    fun storeLastTimeChatOpened(time: Long) {
        sharedPrefClient.setLong(KEY_LAST_CHAT_TIME, time)
    }

    fun fetchLastChatTime(): Long {
        return sharedPrefClient.getLong(KEY_LAST_CHAT_TIME, 0L)
    }

    fun storeBaseUrl(url: String) {
        sharedPrefClient.setString(BASEURL, url)
    }

    fun fetchBaseUrl(): String? {
        return sharedPrefClient.getString(BASEURL)
    }

    fun storeUserData(user: User) {
        // Gson writes the User's fields as a JSON string. fetchUserData turns that string back
        // into a User.
        sharedPrefClient.setString(KEY_USER, Gson().toJson(user))
    }

    fun storeOtherAddress(otherAddressUser: OtherAddressUser){
        sharedPrefClient.setString(OTHER_KEY_USER_ADDRESS, Gson().toJson(otherAddressUser))
    }

    /**
     * Reads the key twice: once for the null check and once to parse. With nothing stored it
     * returns null; otherwise it builds a new User from the JSON on each call.
     */
    fun fetchUserData() = if (sharedPrefClient.getString(KEY_USER) == null) null
    else Gson().fromJson(sharedPrefClient.getString(KEY_USER), User::class.java)

    fun fetchOtherAddressData() = if (sharedPrefClient.getString(OTHER_KEY_USER_ADDRESS) == null) null
    else Gson().fromJson(sharedPrefClient.getString(OTHER_KEY_USER_ADDRESS), OtherAddressUser::class.java)

    fun storeFlatbedStatus(flatbedStatus: FlatbedStatus) {
        sharedPrefClient.setString(KEY_FLATBED_STATUS, Gson().toJson(flatbedStatus))
    }

    /**
     * A null list leaves any previously stored list untouched rather than clearing it.
     */
    fun storeMinBalanceList(minBalanceList: ArrayList<Int>?) {
        if (minBalanceList != null)
            sharedPrefClient.setString(KEY_MIN_BALANCE_AMOUNT_LIST, Gson().toJson(minBalanceList))
    }

    /**
     * Returns the raw string exactly as the caller of storeHomepageBannerTimestamp passed it in.
     */
    fun fetchHomepageBannerTimestamp() =
        sharedPrefClient.getString(KEY_HOME_PAGE_CACHE_TIME_STAMP)

    fun fetchFlatbedStatus() =
        if (sharedPrefClient.getString(KEY_FLATBED_STATUS) == null) null
        else Gson().fromJson(sharedPrefClient.getString(KEY_FLATBED_STATUS), FlatbedStatus::class.java)

    fun fetchMinBalanceList(): ArrayList<Int>? {
        // The elvis return gives null without calling Gson when the key has no value.
        val arrayItems = sharedPrefClient.getString(KEY_MIN_BALANCE_AMOUNT_LIST) ?: return null

        // The TypeToken keeps the element type that the generic ArrayList loses at runtime.
        // Without it, Gson would read "[100,200]" as doubles rather than the Ints 100 and 200.
        val listType = object : TypeToken<ArrayList<Int>>() {}.type

        return Gson().fromJson(arrayItems, listType)
    }

    fun storeHomepageBannerTimestamp(date: String) {
        sharedPrefClient.setString(KEY_HOME_PAGE_CACHE_TIME_STAMP, date)
    }

    /**
     * Drops only the timestamp key; the cache interval stored by storeHomePageCacheTimeInterval
     * remains.
     */
    fun removeHomepageTimeStamp(){
        sharedPrefClient.removeKey(KEY_HOME_PAGE_CACHE_TIME_STAMP)
    }

    fun storeHomePageCacheTimeInterval(minutes: Int) {
        sharedPrefClient.setInt(KEY_HOME_PAGE_CACHE_TIME_INTERVAL, minutes)
    }

    fun fetchHomePageCacheTimeInterval() =
        sharedPrefClient.getInt(KEY_HOME_PAGE_CACHE_TIME_INTERVAL, 0)

    fun storeViewPagerHeight(height: String) {
        sharedPrefClient.setString(VIEWPAGER_HEIGHT, height)
    }

    fun fetchViewPagerHeight() = sharedPrefClient.getString(VIEWPAGER_HEIGHT)

    fun storeShortcutStatus(status: Boolean) {
        sharedPrefClient.setBoolean(KEY_SHORTCUTS, status)
    }

    /**
     * No fallback is passed here, so an unset key gets whatever default the client's getBoolean
     * uses.
     */
    fun fetchShortcutStatus(): Boolean = sharedPrefClient.getBoolean(KEY_SHORTCUTS)

    fun storeOnboardingData(isShown: Boolean) {
        sharedPrefClient.setBoolean(ONBOARDING_SHOWN, isShown)
    }

    fun fetchOnboardingData(): Boolean = sharedPrefClient.getBoolean(ONBOARDING_SHOWN, false)

    fun storeWhatsAppKeys(status: APIResponseDataProduct<ArrayList<Results>>?) {
        val gson = Gson()

        // Serializing with the full generic type makes Gson write the nested Results list by its
        // declared element type. A null status becomes the JSON text "null", which
        // fetchWhatsAppKeys later parses back to null.
        val arrayItems = object : TypeToken<APIResponseDataProduct<ArrayList<Results>>>() {}.type

        val value = gson.toJson(status, arrayItems)

        sharedPrefClient.setString(KEY_WHATSAPP_NUDGE_KEYS, value)
    }

    fun fetchWhatsAppKeys(): APIResponseDataProduct<ArrayList<Results>>? {
        val data =
            sharedPrefClient.getString(KEY_WHATSAPP_NUDGE_KEYS) ?: return null

        val gson = Gson()

        // This type must stay identical to the one in storeWhatsAppKeys. Otherwise the stored JSON
        // is parsed into a different shape.
        val itemsArray =
            object : TypeToken<APIResponseDataProduct<ArrayList<Results>>>() {}.type

        return gson.fromJson(data, itemsArray)
    }

    /**
     * Accepts any key string, so callers can drop a single entry such as one of the companion
     * constants without clearing everything.
     */
    fun removeKey(key: String) {
        sharedPrefClient.removeKey(key)
    }

    fun storeReserveShown(status: String) {
        sharedPrefClient.setString(RESERVE_SHOWN, status)
    }

    fun fetchReserveShown() = sharedPrefClient.getString(RESERVE_SHOWN)

    fun storeDeliveryInfo(status: String) {
        sharedPrefClient.setString(DELIVERY_INFO, status)
    }

    fun fetchDeliveryInfo() = sharedPrefClient.getString(DELIVERY_INFO)

    fun storeSearchLabel(label: String) {
        sharedPrefClient.setString(KEY_SEARCH_LABEL, label)
    }

    fun fetchSearchLabel() = sharedPrefClient.getString(KEY_SEARCH_LABEL)

    fun storeVisitorId(id: String) {
        sharedPrefClient.setString(KEY_VISITOR_ID, id)
    }

    fun fetchVisitorId() = sharedPrefClient.getString(KEY_VISITOR_ID)

    fun storeVisitorDcId(dcId: Long) {
        sharedPrefClient.setLong(KEY_VISITOR_DC_ID, dcId)
    }

    /**
     * Returns 0L when no dc id has been stored.
     */
    fun fetchVisitorDcId() = sharedPrefClient.getLong(KEY_VISITOR_DC_ID, 0L)

    fun storeVisitorCityId(id: Long) {
        sharedPrefClient.setLong(KEY_VISITOR_CITY_ID, id)
    }

    fun fetchVisitorCityId() = sharedPrefClient.getLong(KEY_VISITOR_CITY_ID, 0L)

    fun storeVisitorCityName(cityName: String) {
        sharedPrefClient.setString(KEY_VISITOR_CITY_NAME, cityName)
    }

    fun fetchVisitorCityName() = sharedPrefClient.getString(KEY_VISITOR_CITY_NAME)

    fun storeVisitorStateName(stateName: String) {
        sharedPrefClient.setString(KEY_VISITOR_STATE_NAME, stateName)
    }

    fun fetchVisitorStateName() = sharedPrefClient.getString(KEY_VISITOR_STATE_NAME)

    fun storeBBVisitorId(id: String) {
        sharedPrefClient.setString(BB_VISITOR_ID, id)
    }

    fun fetchBBVisitorId() = sharedPrefClient.getString(BB_VISITOR_ID)

    fun storeLastVisitorIdFetch(time: Long) {
        sharedPrefClient.setLong(LAST_VISITOR_ID_FETCH, time)
    }

    /**
     * Returns 0L when no fetch time has been stored.
     */
    fun fetchLastVisitorIdFetch() = sharedPrefClient.getLong(LAST_VISITOR_ID_FETCH, 0L)
}
