/*
 * Holds process-wide SDK state for a host client app: cart quantity and price maps keyed by SKU,
 * feature capabilities kept both in memory and as JSON in default shared preferences, client
 * callback delegates, and app identity strings. initialize stores the client delegates and JSON
 * config; handleCtaClick and the default header task in launchHeaderApiTask read the lateinit
 * delegates, so initialize must run first. Cookies passed in by the client are merged into the
 * stored hub/city cookie map, and an auth cookie starts a header API fetch. Capability flags
 * decide whether activities are launched and whether search banner data is fetched.
 */
package com.torsalix.bb2coreModule.bbd.helper

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcelable
import android.text.TextUtils

import androidx.preference.PreferenceManager

import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate
import com.torsalix.bb2coreModule.bbd.model.Capabilities
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.common.MainMenuSyncJobIntentServiceBB2
import com.torsalix.bb2coreModule.database.dao.homepage.DynamicPageAndMenuDbHelperCoreModuleBB2
import com.torsalix.bb2coreModule.getAppData.AppDataSyncHandlerBB2
import com.torsalix.bb2coreModule.growthabtesting.ABExperimentEventHandler
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryTreeResponseBB2
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import com.torsalix.bb2coreModule.webservices.ChangeAddressFLow
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

import java.net.HttpCookie

@Instrumented
object SdkHelper {
    /**
     * In-memory copy of the boolean client config values written by saveAppConfigParametersClient;
     * while it is empty, getAppConfigValueForClient reads shared preferences instead.
     */
    private val configMap = HashMap<String, Boolean>()

    var categoryTreeResponseBB2: CategoryTreeResponseBB2? = null
    /**
     * Set by initialize or initializeSnowplowDelegate; reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var snowplowDelegate: SnowplowDelegate
    /**
     * Assigned at the start of initialize and required by handleCtaClick.
     */
    lateinit var clientDelegateCta: ClientCtaDelegate<Parcelable>
    /**
     * Assigned at the end of initialize; only the unauthorized callback of the default header task
     * in launchHeaderApiTask uses it.
     */
    lateinit var clientUnauthorizedDelegate: ClientUnauthorizedDelegate
    /**
     * Null until setCapabilities runs; getCapabilities(context) parses the persisted copy while
     * this is null but does not store the result back here.
     */
    private var capabilities: Capabilities? = null
    val skuCountMap = HashMap<String, Int>()
    val skuPriceMap = HashMap<String, Double>()
    var isSDK = false
    var versionName = ""
    var appName = ""
    var analyticsAppName = ""
    var deepLinkScheme = ""

    /**
     * setCapabilities calls this after it stores new capabilities, so cached app data, menus and
     * experiments are rebuilt against them.
     */
    fun resetCache(context: Context) {
        AppDataSyncHandlerBB2.reset(context)
        DynamicPageAndMenuDbHelperCoreModuleBB2.clearAllAsync(context.applicationContext)
        AppDataDynamicBB2.reset(context)
        MainMenuSyncJobIntentServiceBB2.reset(context)
        ChangeAddressFLow.getInstance().isAddressChanged = false
        ABExperimentEventHandler.getInstance().reset(context)
    }

    /**
     * Clears the auth parameters, CSRF token, smart basket cache and the stored auth token and
     * cookies, and marks "_bb_bb2.0" false; the cart maps and capabilities are left as they are.
     */
    fun onLogOut(context: Context) {
        AuthParametersBB2.reset()
        CsrfTokenManagerBB2.getInstance().clearToken(context)
        SDKSBSharedPrefManager.clearSmartBasketCache(context)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().let {
            it.remove("bb_auth_token")
            it.remove("cookies")
            it.putBoolean("_bb_bb2.0", false)
            it.apply()
        }
    }

    @Synchronized
    fun clearCart() {
        skuCountMap.clear()
        skuPriceMap.clear()
    }

    @Synchronized
    fun updateSkuQuantity(skuId: String?, quantity: Int, price: Double) {
        // A quantity of 0 or less drops the SKU's count but leaves its price entry in skuPriceMap;
        // a null skuId changes nothing.
        if (quantity < 1) {
            skuCountMap.remove(skuId)
        } else if (skuId != null) {
            skuCountMap[skuId] = quantity
            skuPriceMap[skuId] = price
        }
    }

    @Synchronized
    fun updateCartInfo(cartInfoParams: HashMap<String, Int>?) {
        if (cartInfoParams != null) {
            skuCountMap.clear()
            skuCountMap.putAll(cartInfoParams)
        }
    }

    @Synchronized
    fun updatePriceInfo(priceInfoParams: HashMap<String, Double>) {
        skuPriceMap.clear()
        skuPriceMap.putAll(priceInfoParams)
    }

    /**
     * A key missing from the map passes null to BBECManager.
     */
    fun setEntryContextOfClient(entryContextMap: HashMap<String, String>) {
        BBECManager.getInstance()
            .setEntryContextId(entryContextMap.get("entryContextId"))
        BBECManager.getInstance()
            .setEntryContext(entryContextMap.get("entryContextName"))
    }

    fun setAuthTokenOfClient(authToken: String) {
        BBUtilsBB2.saveAuthTokenInSharedPref(authToken)
    }

    @Synchronized
    fun getTotalItemsInCart(): Int {
        var total = 0
        for ((_, value) in skuCountMap) {
            total += value
        }
        return total
    }

    /**
     * Returns -1 when skuId is null or the SKU is not in the cart, so callers can tell "not in
     * cart" apart from a stored count.
     */
    @Synchronized
    fun totalQuantityInBasket(skuId: String?): Int =
        skuId?.let { skuCountMap[it] } ?: -1

    /**
     * Uses a separate private preferences file, not the default preferences; a null context gives
     * null.
     */
    private fun getDevPreferences(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences("developer_configs", Context.MODE_PRIVATE)
    }

    fun saveServerAddressForDebug(context: Context, newServer: String) {
        val applicationContext = context.applicationContext
        getDevPreferences(applicationContext)?.edit()
            ?.putString("server_address", newServer)?.apply()
    }

    /**
     * Falls back to the resource default both when no address is stored and when the preferences
     * object is null.
     */
    fun getServerAddressForDebug(context: Context): String {
        val applicationContext = context.applicationContext
        return getDevPreferences(applicationContext)?.getString(
            "server_address",
            context.getString(R.string.pref_default_server_address)
        ) ?: context.getString(R.string.pref_default_server_address)
    }

    /**
     * Merges the given cookie strings into the stored hub/city cookie map and saves it once at the
     * end. A blank value deletes an existing cookie of that name, and a non-blank value adds or
     * overwrites it. Special names also save the CSRF token or the auth token. If an auth cookie
     * arrived, a header API fetch runs with the default task. An empty list does nothing.
     */
    fun setCookieFromClient(context: Context, cookiesToBeSet: List<String?>) {
        if (cookiesToBeSet.isNotEmpty()) {
            var isAuthTokenCookie = false
            var isCookieRemoved = false
            var cookieMap = BBUtilsBB2.getHubAndCityCookies()
            if (cookieMap == null) {
                cookieMap = HashMap()
            }
            for (i in cookiesToBeSet.indices) {
                val selectedCookie = cookiesToBeSet[i]
                // Adding the header prefix lets HttpCookie.parse read the string as a Set-Cookie
                // header; only the first parsed cookie is used, and a string it cannot parse makes
                // it throw to the caller.
                val cookieList = HttpCookie.parse("set-cookie: $selectedCookie")
                if (!cookieList.isNullOrEmpty()) {
                    val cookie = cookieList[0]
                    if (cookie != null) {
                        val cookieName = cookie.name
                        if (!TextUtils.isEmpty(cookieName)) {
                            // a blank value removes an existing cookie
                            if (isStringEmpty(cookie.value) && cookieMap.containsKey(cookie.name)) {
                                cookieMap.remove(cookie.name)
                                isCookieRemoved = true
                            } else if (!isStringEmpty(cookie.value)) {
                                // This name match is case-sensitive, while BBAUTHTOKEN below
                                // matches in any case.
                                if (cookieName == "csurftoken") {
                                    CsrfTokenManagerBB2.saveCSURFToken(cookie.value)
                                }
                                if (cookieName == "_bb_aid") {
                                    isAuthTokenCookie = true
                                }
                                if (cookieName.equals("BBAUTHTOKEN", ignoreCase = true)) {
                                    BBUtilsBB2.saveAuthTokenInSharedPref(cookie.value)
                                    // Drops the cached auth parameters right after the new token
                                    // is saved.
                                    AuthParametersBB2.reset()
                                    isAuthTokenCookie = true
                                }
                                cookieMap[cookieName] = cookie.value
                            }
                        }
                    }
                }
            }
            // The map is also saved when it ends up empty because a cookie was removed, so the
            // deletion is persisted.
            if (cookieMap.isNotEmpty() || isCookieRemoved) {
                BBUtilsBB2.saveHubCityCookiesInSharedPref(cookieMap)
            }
            if (isAuthTokenCookie) launchHeaderApiTask(
                context,
                null,
                false
            )
        }
    }

    // true for null or a value made only of whitespace/control characters
    private fun isStringEmpty(value: String?): Boolean {
        return value == null || value.trim { it <= ' ' } == ""
    }

    /**
     * An unregistered device is registered (nothing happens if registerDeviceTask is null);
     * otherwise app data is fetched with the capabilities clear flag false.
     */
    fun launchSplashOperation(
        context: Context,
        registerDeviceTask: RegisterDeviceTask?,
        getHeaderApiTaskBB2: GetHeaderApiTaskBB2
    ) {
        if (isDeviceNotYetRegistered(context)) {
            registerDeviceTask?.doRegisterDevice(context, versionName)
        } else {
            getHeaderApiTaskBB2.getAppDataDynamicTask(context, false)
        }
    }

    fun isDeviceNotYetRegistered(context: Context?): Boolean {
        val authParams = AuthParametersBB2.getInstance(context)
        // The device counts as registered when either an auth token or a visitor id is present.
        return authParams.isAuthTokenEmpty && TextUtils.isEmpty(authParams.visitorId)
    }

    /**
     * Only inserts a price when the SKU has none yet, so an existing price is kept, unlike
     * updateSkuQuantity, which overwrites it.
     */
    @Synchronized
    fun putPriceinaMap(skuId: String?, price: Double) {
        if (skuId != null && !skuPriceMap.containsKey(skuId)) {
            skuPriceMap[skuId] = price
        }
    }

    /**
     * Removes only the count; the SKU's price stays in skuPriceMap.
     */
    @Synchronized
    fun removeFromCartInfo(skuId: String?) {
        skuCountMap.remove(skuId)
    }

    /**
     * Uses the in-memory capabilities first, then the persisted JSON through
     * getCapabilities(context), and returns false when neither exists or the context is null.
     */
    fun isListingEnabled(context: Context?): Boolean {
        return capabilities?.isListing_enabled ?: context?.let {
            getCapabilities(it)?.isListing_enabled
        }?: false
    }

    /**
     * Same lookup order as isListingEnabled; setCapabilities always stores this flag as true.
     */
    fun isJavelinEnabled(context: Context?): Boolean {
        return capabilities?.isJavelin_enabled ?: context?.let {
            getCapabilities(it)?.isJavelin_enabled
        }?: false
    }

    /**
     * Same lookup order as isListingEnabled; launchActivity uses this flag to decide whether to
     * start an activity.
     */
    fun isBB2Initialised(context: Context?): Boolean {
        return capabilities?.isBbdBb20Enabled ?: context?.let {
            getCapabilities(it)?.isBbdBb20Enabled
        }?: false
    }

    fun getCapabilities(): Capabilities? {
        return capabilities
    }

    fun setCapabilities(context: Context, capabilities: Capabilities) {
        // Forces the Javelin flag on in the caller's object before it is cached and persisted.
        capabilities.isJavelin_enabled = true
        SdkHelper.capabilities = capabilities
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit()?.let {
            val objectStr: String? = Gson().toJson(capabilities)
            it.putString("capabilities", objectStr)
            it.apply()
        }
        // The new capabilities are stored before these calls, so getSearchBannerData's
        // isListingEnabled check reads the new value.
        resetCache(context)
        getSearchBannerData(context)
    }

    fun launchHeaderApiTask(
        context: Context,
        getHeaderApiTaskBB2: GetHeaderApiTaskBB2?,
        clearCapabilitiesFlag: Boolean
    ) {
        // With no task given, an anonymous task is used that ignores success and failure and only
        // forwards an unauthorized response to clientUnauthorizedDelegate.onLogout.
        if (getHeaderApiTaskBB2 == null) {
            object : GetHeaderApiTaskBB2() {
                override fun getAppDataDynamicListenerFailed(errorData: ErrorData?) {}
                override fun getAppDataDynamicListenerSuccess() {}
                override fun getAppDataDynamicUNauthorized() {
                    clientUnauthorizedDelegate.onLogout()
                }
            }.getAppDataDynamicTask(context, clearCapabilitiesFlag)
        } else {
            getHeaderApiTaskBB2.getAppDataDynamicTask(context, clearCapabilitiesFlag)
        }
    }

    fun handleCtaClick(
        sdkCtaDelegate: SdkCtaDelegate<Parcelable>?,
        ctaBaseData: CtaBaseData<Parcelable>?,
        context: Context
    ) {
        clientDelegateCta.clientCta(sdkCtaDelegate, ctaBaseData, context)
    }

    /**
     * Returns whether the activity was started, which is only when the BB2 flag is enabled.
     */
    fun launchActivity(intent: Intent, context: Context): Boolean {
        val isInitialised = isBB2Initialised(context)
        if (isInitialised) {
            context.startActivity(intent)
        }
        return isInitialised
    }

    /**
     * For each allowed screen context key, reads that key from the class's
     * SnowplowEventTrackingAttributes annotation and keeps only non-empty values; returns null
     * when no key has a value, otherwise builds a ScreenContext from them.
     */
    fun getCurrentScreenContextFromAnnotaion(classType: Class<out Any>?): ScreenContext? {
        val inputMap = HashMap<String, Any>()
        for (key in ScreenContext.ALLOWED_SCREEN_CONTEXT_KEYS) {
            val screenClass = SnowplowEventTrackingAttributes::class.java
            val `val` = BBUtilsBB2.getClassAnnotationValue(classType, screenClass, key)
            if (`val` != null && !TextUtils.isEmpty(`val`)) {
                inputMap[key] = `val`
            }
        }
        return if (inputMap.isEmpty()) null else ScreenContext.screenBuilder(inputMap).build()
    }

    /**
     * Enqueues the smart basket job with the search_dynamic_data extra; any exception is logged
     * rather than thrown.
     */
    private fun startDynmicIntentService(context: Context) {
        try {
            val intent = Intent(context, SDKSmartBasketApiCallJobIntentService::class.java)
            intent.putExtra("search_dynamic_data", true)
            SDKSmartBasketApiCallJobIntentService.enqueueWork(context, intent)
        } catch (e: Exception) {
            LoggerBB2.logFirebaseException(e)
        }
    }

    /**
     * Fetches only when the stored smart basket data is stale and listing is enabled.
     */
    fun getSearchBannerData(context: Context) {
        if (SDKSBSharedPrefManager.isSmartBasketDataStale(context)) {
            try {
                if (isListingEnabled(context)) {
                    startDynmicIntentService(context)
                }
            } catch (e: Exception) {
                LoggerBB2.logFirebaseException(e)
            }
        }
    }

    fun getVidFromSharedPrefrence(context: Context): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("bb_visitor_id", null)
    }

    /**
     * Returns the in-memory capabilities when set; otherwise parses the stored JSON on every call,
     * and Gson returns null when nothing is stored. A null context throws here when nothing is
     * cached in memory.
     */
    fun getCapabilities(context: Context?): Capabilities? {
        capabilities?.let { return it }
        val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        val capabilitiesJson = preferences
            .getString("capabilities", null)
        return Gson().fromJson(
            capabilitiesJson,
            Capabilities::class.java
        )
    }

    /**
     * Only boolean primitives are stored, under their own keys in the default preferences and in
     * configMap; strings, numbers, objects and arrays such as "version" or "entryContext" are
     * skipped. configMap is never cleared, so keys from earlier calls remain.
     */
    fun saveAppConfigParametersClient(json: JsonObject, context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        val iterator: Iterator<Map.Entry<*, JsonElement?>> = json.entrySet().iterator()
        // this only persists client related boolean values
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.value!!.isJsonPrimitive) {
                val primitive = element.value!!.asJsonPrimitive
                if (primitive.isBoolean) {
                    editor.putBoolean(element.key.toString(), primitive.asBoolean)
                    configMap[element.key.toString()] = primitive.asBoolean
                }
            }
        }
        editor.apply()
    }

    /**
     * Sets isSDK and the CTA delegate first and the Snowplow and unauthorized delegates last, so
     * if reading the JSON throws, those last two stay unset.
     */
    fun initialize(
        context: Context,
        json: JsonObject?,
        snowplowDelegate: SnowplowDelegate,
        clientDelegateCta: ClientCtaDelegate<Parcelable>,
        clientUnauthorizedDelegate: ClientUnauthorizedDelegate
    ) {
        isSDK = true
        this.clientDelegateCta = clientDelegateCta
        if (json != null) {
            saveAppConfigParametersClient(json, context)
            // When "version" is present, "versionCode" must also be present, or asInt fails on the
            // missing element.
            val versionNameJson = json["version"]
            if (versionNameJson != null) {
                versionName = versionNameJson.asString
                AppContextInfo.getInstance(
                    context,
                    versionName,
                    json["versionCode"].asInt
                )
                BbAnalyticsContext.init(context, versionName)
            }
            // When "entryContext" is present, it must contain both entryContextId and
            // entryContextName as strings.
            val entryContextJson = json.getAsJsonObject("entryContext")
            if (entryContextJson != null) {
                val entryContextMap = HashMap<String, String>()
                val entryContextId = entryContextJson["entryContextId"].asString
                entryContextMap["entryContextId"] = entryContextId
                val entryContextName = entryContextJson["entryContextName"].asString
                entryContextMap["entryContextName"] = entryContextName
                setEntryContextOfClient(entryContextMap)
            }
            val deepLinkSchemeJson = json["deepLinkScheme"]
            if (deepLinkSchemeJson != null) {
                deepLinkScheme = deepLinkSchemeJson.asString
            }
            val appNameJson = json["appName"]
            if (appNameJson != null) {
                appName = appNameJson.asString
            }

            val analyticsAppNameJson = json["analyticsAppName"]
            if (analyticsAppNameJson != null) {
                analyticsAppName = analyticsAppNameJson.asString
                BbAnalyticsContext.setAttrAppName(analyticsAppNameJson.asString)
            }
        }
        this.snowplowDelegate = snowplowDelegate
        this.clientUnauthorizedDelegate = clientUnauthorizedDelegate
    }

    fun initializeSnowplowDelegate(snowplowDelegate: SnowplowDelegate) {
        this.snowplowDelegate = snowplowDelegate
    }

    /**
     * Once configMap has any entry, the preferences are not consulted, so a key saved in an
     * earlier session but missing from this session's JSON reads false; a missing key is false
     * either way.
     */
    fun getAppConfigValueForClient(key: String, context: Context): Boolean {
        isBB2Initialised(context)
        val isClientConfig: Boolean
        isClientConfig = if (configMap.isEmpty()) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.getBoolean(key, false)
        } else {
            configMap[key] ?: false
        }
        return isClientConfig
    }

    /**
     * Stores the member id in preferences, adds it as the "_bb_mid" hub/city cookie and sets it as
     * the analytics member id.
     */
    fun saveMid(m_id: String, ctx: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        prefs.edit()?.let {
            it.putString("m_id", m_id)
            it.apply()
        }
        BBUtilsBB2.addCookieInHubCityCookieMap(
            ctx,
            "_bb_mid",
            m_id
        )
        BbAnalyticsContext.setMemberId(m_id)
    }

    /**
     * After this, getVidFromSharedPrefrence returns null.
     */
    fun removeVid(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)?.edit()?.let {
            it.remove("bb_visitor_id")
            it.apply()
        }
    }

    /**
     * Clears both the in-memory and the persisted copy, so the isListingEnabled, isJavelinEnabled
     * and isBB2Initialised checks return false until setCapabilities runs again.
     */
    fun removeCapabilities(context: Context) {
        capabilities = null
        PreferenceManager.getDefaultSharedPreferences(context)?.edit()?.let {
            it.remove("capabilities")
            it.apply()
        }
    }



}
