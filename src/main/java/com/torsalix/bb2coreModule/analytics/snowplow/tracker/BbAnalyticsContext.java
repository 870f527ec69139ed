/*
 * Keeps one process-wide map of attributes that is sent as the bb_context self-describing context,
 * and builds that context for each event. init and reset fill the map from fixed values, shared
 * preferences, the Android ID and hub or city data, while the setters keep it current through
 * setAttribute, which removes a key on null or empty text. getAnalyticsContext rebuilds the map
 * through reset when it looks incomplete, copies it, adds a TrueTimestamp and wraps it in a
 * SelfDescribingJson. mContext, set by init, is the context used by that rebuild, the timestamp
 * and the secondary-id preference helpers.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.appDataDynamic.models.SaListItem;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BbAnalyticsContext {
    /**
     * Values are strings, integers, a boolean or a String[] hub list; getAnalyticsContext may
     * replace the whole map during a rebuild.
     */
    private static HashMap<String, Object> bbContextMap = new HashMap<>(16);
    public static Context mContext;
    public static String versionName;

    /**
     * While true, the UtmString stays in the shared map after a context build; BBTracker sets it
     * false after every send.
     */
    public static boolean utmStringToBeShown = false;

    private static final String SCHEMA = "iglu:com.torsalix/bb_context/jsonschema/1-0-0";
    private static final String ATTR_APP_NAME = "app_name";
    private static final String ATTR_DATA_SOURCE = "data_source";
    private static final String ATTR_SECONDARY_EC_ID = "secondary_ec_id";
    private static final String ATTR_ADDRESS_CITY_ID = "address_city_id";
    private static final String ATTR_HUB_LIST = "hub_list";
    private static final String DEVICE_ID = "DeviceID";
    private static final String ATTR_HUB_ID = "HubId";
    private static final String ATTR_CITY_ID = "CityId";
    private static final String ATTR_MID = "Mid";
    private static final String ATTR_VID = "Vid";
    private static final String ATTR_UTM_STRING = "UtmString";
    private static final String TRUE_TIMESTAMP = "TrueTimestamp";
    private static final String ATTR_ENTRY_CONTEXT = "entry_context";
    private static final String ATTR_ADDITIONAL_INFO2 = "AdditionalInfo2";



    /**
     * isToiltPayloadDeduper decides whether UtmString goes into this payload;
     * toConsiderDeviceLocalTimestamp picks the device clock over NTP time.
     */
    public static synchronized List<SelfDescribingJson> getAnalyticsContext(boolean isToiltPayloadDeduper, boolean toConsiderDeviceLocalTimestamp) {
        TrackerPayload bbPayload = new TrackerPayload();
        // Example: right after init the map holds six keys but no Vid, so
        // isMandatoryAttributesPresent fails and the map is rebuilt.
        if (bbContextMap == null || bbContextMap.isEmpty() || bbContextMap.size() < 6 ||
                !isMandatoryAttributesPresent()) {
            // The UTM string is carried across the rebuild so a pending value is not lost when the
            // map is replaced.
            String utmString = null;
            if (bbContextMap != null && !bbContextMap.isEmpty() && bbContextMap.containsKey(ATTR_UTM_STRING) && bbContextMap.get(ATTR_UTM_STRING) != null) {
                utmString = (String) bbContextMap.get(ATTR_UTM_STRING);
            }
            bbContextMap = new HashMap<>(16);
            if (!BBUtilsBB2.isEmpty(utmString)) {
                setAttribute(ATTR_UTM_STRING, utmString);
            }
            reset(mContext, AppContextInfo.getInstance().getAppVersion());
        }
        // Working on a copy keeps the timestamp and the UTM removal for this payload out of the
        // shared map.
        HashMap<String, Object> clonedBbMap = new HashMap<>(bbContextMap);
        if(toConsiderDeviceLocalTimestamp){
            clonedBbMap.put(TRUE_TIMESTAMP, getDeviceCurrentTimeStampIstFormat());
        }else{
            clonedBbMap.put(TRUE_TIMESTAMP, getCurrentTimeStamp());
        }
        if (!isToiltPayloadDeduper) {
            clonedBbMap.remove(ATTR_UTM_STRING);
        }
        bbPayload.addMap(clonedBbMap);
        SelfDescribingJson bbContext = new SelfDescribingJson(SCHEMA, bbPayload);
        // With the flag false, a UTM string reaches at most one built context and is then dropped
        // from the shared map.
        if (bbContextMap.containsKey(ATTR_UTM_STRING) && !utmStringToBeShown) {
            LoggerBB2.d("BBTracker" , "Utm String removed from context Map wont be present for Next event");
            bbContextMap.remove(ATTR_UTM_STRING);
        }
        return Collections.singletonList(bbContext);
    }

    /**
     * language is not required, and setAttribute removes Vid or DeviceID when their value is null
     * or empty, so those cases trigger a rebuild.
     */
    private static boolean isMandatoryAttributesPresent() {
        return bbContextMap.containsKey(ATTR_VID) &&
                bbContextMap.containsKey("DeviceType") &&
                bbContextMap.containsKey("EventChannel") &&
                bbContextMap.containsKey("IsTablet") &&
                bbContextMap.containsKey("AppVersion") &&
                bbContextMap.containsKey(DEVICE_ID);
    }

    /**
     * Cookies are read before resetFromSharedPref and feed both the non-BB2 hub list and the hub
     * id at the end.
     */
    @SuppressLint("ApplySharedPref")
    public static void reset(Context context, String appVersion) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        HashMap<String, String> hubAndCityCookiesMap = getHubAndCityCookiesMapFromPref(context);

        resetFromSharedPref(context);
        if(BBUtilsBB2.isBB2FLowEnabled(context)) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<ArrayList<SaListItem>>() {
            }.getType();
            String listAsString = pref.getString("sa_id_dm_ids", null);
            // In the BB2 flow the hub list comes from the sa_id_dm_ids JSON list; when it is
            // absent or empty the hub list key is removed.
            if (!TextUtils.isEmpty(listAsString)) {
                ArrayList<SaListItem> saListItem = gson.fromJson(listAsString, type);
                BBUtilsBB2.setHublistForSnowplow(saListItem);
            }else{
                setHublist(null);
            }
        }else{
            BBUtilsBB2.setHubListForSnowplow(hubAndCityCookiesMap);
        }
        setAttribute("EventChannel", "snowplow");
        setAttribute("IsTablet", false);
        setAttribute("DeviceType", "androidApp");
        setAttribute("AppVersion", appVersion);
        setAttribute("language", "en");
        // When the SDK is not initialised, any earlier app_name is left as it is.
        if(SdkHelper.INSTANCE.isBB2Initialised(context)){
            setAttrAppName(SdkHelper.INSTANCE.getAnalyticsAppName());
        }
        String vid = BBUtilsBB2.getVidFromSharedPref();
        // This replaces the visitor id that resetFromSharedPref set a few steps earlier, so the
        // later value wins.
        setAttribute(ATTR_VID, vid);
        setDeviceId(context);

        // applying the corner cases for _bb_nhid
        if(hubAndCityCookiesMap!=null && hubAndCityCookiesMap.containsKey("_bb_nhid") && !BBUtilsBB2.isBB2FLowEnabled(context)){
            // Only the non-BB2 flow takes a hub id from the _bb_nhid cookie; every other case
            // clears HubId.
            setHubId(hubAndCityCookiesMap.get("_bb_nhid"));
        }else{
            setHubId(null);
        }
    }

    /**
     * Returns null when the cookies preference is absent or empty; otherwise its JSON object is
     * parsed into a string map.
     */
    public static HashMap<String, String> getHubAndCityCookiesMapFromPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = null;
        String mapAsString = pref.getString("cookies", null);
        if (!TextUtils.isEmpty(mapAsString)) {
            Gson gson = new GsonBuilder().create();
            map = gson.fromJson(mapAsString, type);
        }
        return map;
    }

    /**
     * Sets mContext and the fixed attributes but not Vid, so the first getAnalyticsContext call
     * runs reset.
     */
    public static void init(Context context, String appVersion) {
        mContext = context;
        setAttribute("EventChannel", "snowplow");
        setAttribute("IsTablet", false);
        setAttribute("DeviceType", "androidApp");
        setAttribute("AppVersion", appVersion);
        setAttribute("language", "en");
        setDeviceId(context);
    }

    public static void setUtmString(String utmString) {
        // Empty input is ignored and keeps any stored UTM string, whereas setAttribute would
        // remove it.
        if (!TextUtils.isEmpty(utmString)) {
            setAttribute("UtmString", utmString);
        }
    }

    public static void setEntryContextId(String entryContextId) {
        // A digit-only argument is stored as an Integer, e.g. "12" becomes 12, while the
        // BBECManager fallback is stored as a String; if both fail the key is removed.
        if (!TextUtils.isEmpty(entryContextId) && TextUtils.isDigitsOnly(entryContextId)) {
            setAttribute(ATTR_ENTRY_CONTEXT, Integer.parseInt(entryContextId));
        } else {
            entryContextId = BBECManager.getInstance().getEntryContextId();
            if (!TextUtils.isEmpty(entryContextId) && TextUtils.isDigitsOnly(entryContextId)) {
                setAttribute(ATTR_ENTRY_CONTEXT, entryContextId);
            } else {
                setAttribute(ATTR_ENTRY_CONTEXT, null);
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void saveSecondaryEntryContextIdInSharedPreference(Context context, int secondaryId) {
        if (context != null) {
            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
            pref.putInt(ATTR_SECONDARY_EC_ID, secondaryId);
            pref.apply();
        }
    }

    public static void removeSecondaryEntryContextIdFromSharedPreference(Context context) {
        if (context != null) {
            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
            pref.remove(ATTR_SECONDARY_EC_ID);
            pref.apply();
        }
    }

    // Stores the secondary entry context id and also sends it as the AdditionalInfo2 param
    public static void setSecondaryECId(int secondaryECId) {
        // A positive id is persisted and stored under two keys; zero or a negative id clears both
        // keys and the preference.
        if (secondaryECId > 0) {
            saveSecondaryEntryContextIdInSharedPreference(mContext, secondaryECId);
            setAttribute(ATTR_SECONDARY_EC_ID, secondaryECId);
            setAttribute(ATTR_ADDITIONAL_INFO2, String.valueOf(secondaryECId));
        } else {
            clearSecondaryECId();
        }
    }

    public static void clearSecondaryECId() {
        removeSecondaryEntryContextIdFromSharedPreference(mContext);
        if (bbContextMap != null) {
            bbContextMap.remove(ATTR_SECONDARY_EC_ID);
            bbContextMap.remove(ATTR_ADDITIONAL_INFO2);
        }
    }

    public static void setAddressCityId(String cityId) {
        if (!TextUtils.isEmpty(cityId) && TextUtils.isDigitsOnly(cityId)) {
            setAttribute(ATTR_ADDRESS_CITY_ID, Integer.parseInt(cityId));
        } else {
            setAttribute(ATTR_ADDRESS_CITY_ID, null);
        }
    }

    public static void setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            setAttribute(ATTR_DATA_SOURCE, dataSource);
        } else {
            setAttribute(ATTR_DATA_SOURCE, "bb1");
        }
    }

    public static void setVisitorId(String visId) {
        setAttribute(ATTR_VID, visId);
    }

    public static void setMemberId(String memberId) {
        setAttribute(ATTR_MID, memberId);
    }

    public static void setAttrAppName(String appName) {
        if (appName != null) {
            setAttribute(ATTR_APP_NAME, appName);
        }
    }

    private static void setAttribute(String key, Object value) {
        setAttribute(bbContextMap, key, value);
    }

    public static void setAttribute(Map<String, Object> map, String key, Object value) {
        // secondary_ec_id with an Integer value is stored directly; any key with null or empty
        // text is removed, e.g. Mid with "" is removed, while IsTablet with false is stored.
        if(!TextUtils.isEmpty(key) && ATTR_SECONDARY_EC_ID.equals(key)&& value instanceof Integer){
            map.put(key, value);
        }else if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public static void setDeviceId(Context context) {
        // If ANDROID_ID comes back null or empty, DeviceID is removed and the mandatory-key check
        // fails.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        setAttribute(DEVICE_ID, deviceId);
    }

    public static void setHubId(String hubId) {
        // "123" is stored as 123; a null, empty or non-digit value removes HubId.
        if (!TextUtils.isEmpty(hubId) && TextUtils.isDigitsOnly(hubId)) {
            setAttribute(ATTR_HUB_ID, Integer.parseInt(hubId));
        } else {
            setAttribute(ATTR_HUB_ID, null);
        }
    }

    public static void setCityId(String cityId) {
        if (!TextUtils.isEmpty(cityId) && TextUtils.isDigitsOnly(cityId)) {
            setAttribute(ATTR_CITY_ID, Integer.parseInt(cityId));
        } else {
            setAttribute(ATTR_CITY_ID, null);
        }
    }

    public static void setHublist(String[] hublist) {
        // Writes to the map directly, not through setAttribute, storing the array itself; a null
        // or empty array removes the key.
        if (hublist != null && hublist.length > 0 && bbContextMap != null) {
            LoggerBB2.d("inside", "seeting hublist ");
            bbContextMap.put(ATTR_HUB_LIST, hublist);
        } else {
            bbContextMap.remove(ATTR_HUB_LIST);
        }
    }

    public static void resetFromSharedPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref != null) {
            // In the BB2 flow sa_city_id is used when present, otherwise city_id; CityId is left
            // unchanged if neither key exists.
            if(BBUtilsBB2.isBB2FLowEnabled(context) && pref.contains("sa_city_id")){
                setCityId(pref.getString("sa_city_id", "1"));
            }else if (pref.contains("city_id")) {
                setCityId(pref.getString("city_id", "1"));
            }

            if (pref.contains("m_id")) {
                setMemberId(pref.getString("m_id", ""));
            }
            String visId = pref.getString("bb_visitor_id", null);
            // bb_visitor_id is preferred, then vis_id; if both are empty Vid is removed.
            setVisitorId(TextUtils.isEmpty(visId) ? pref.getString("vis_id", "") : visId);
            String entryContextId = BBECManager.getInstance().getEntryContextId();
            if (BBUtilsBB2.isBB2FLowEnabled(context)) {
                setAddressCityId(pref.getString("city_id", "1"));
                setDataSource("bb2");

                setEntryContextId(entryContextId);

            } else {
                setAddressCityId(null);
                setEntryContextId(entryContextId);
                setDataSource("bb1");
            }
            // An absent preference reads as 0, which makes setSecondaryECId clear both keys.
            int secondaryEntryContextId = pref.getInt(ATTR_SECONDARY_EC_ID, 0);
            setSecondaryECId(secondaryEntryContextId);
        }
    }

    private static String getCurrentTimeStamp() {
        long now = 0 ;
        NtpTrustedTime ntpTrustedTime = NtpTrustedTime.getInstance(mContext);
        // The sync service starts only when there is no cached NTP time, a connection exists and
        // it is not already running; this call itself still falls back to the device clock.
        if (!ntpTrustedTime.hasCache() && ntpTrustedTime.hasConnection() && !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class,mContext)) {
            Intent intent = new Intent(mContext, NtpSyncService.class);
            mContext.startService(intent);
        }
        if(ntpTrustedTime.hasCache()){
            now = ntpTrustedTime.currentTimeMillis();
        }else{
            now = System.currentTimeMillis();
        }
        // This changes the default time zone for the whole process, and the SimpleDateFormat
        // created next picks it up, so the timestamp is rendered in Asia/Calcutta time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Calcutta"));
        Date date = new Date(now);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Same format and zone change as getCurrentTimeStamp, but always uses the device clock.
     */
    public static String getDeviceCurrentTimeStampIstFormat(){
        long now = System.currentTimeMillis();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Calcutta"));
        Date date = new Date(now);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        return sdf.format(date);
    }

}
