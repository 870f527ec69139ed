/*
 * Keeps one process-wide map of context attributes and turns it into the Snowplow context attached
 * to each analytics event. The instance init block seeds fixed device and app values. reset or
 * setUserData then add user, visitor, city and store identifiers from shared preferences, and the
 * map may also carry a pending UTM string. getAnalyticsContext rebuilds the map through reset
 * whenever it looks incomplete, then copies it, adds a fresh TrueTimestamp and wraps it under
 * SCHEMA. Only getAnalyticsContext is synchronized; the setters write the same companion map
 * without locking.
 */
package com.bralefen.app.v2.bbdsp.context

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.bralefen.app.App
import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime
import com.bralefen.app.v2.bbdsp.util.NetworkUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class BBDContext {
    companion object {
        private const val ATTR_VID = "Vid"
        private const val ATTR_MID = "Mid"
        private const val ATTR_CITY_ID = "CityId"
        private const val ATTR_HUB_ID = "HubId"
        private const val ATTR_DC_ID = "DC_id"
        private const val ATTR_SOCIETY_ID = "SocietyId"
        private const val ATTR_UTM_STRING = "UtmString"
        private const val DEVICE_TYPE = "DeviceType"
        private const val EVENT_CHANNEL = "EventChannel"
        private const val APP_VERSION = "AppVersion"
        private const val SOURCE = "Source"
        private const val TRUE_TIMESTAMP = "TrueTimestamp"
        private const val DEVICE_ID = "DeviceID"
        private const val ADDITIONAL_INFO_1 = "AdditionalInfo1"
        private const val ADDITIONAL_INFO_2 = "AdditionalInfo2"
        private const val ENTRY_CONTEXT = "entry_context"
        private const val DATA_SOURCE = "data_source"
        private const val ANDROID_APP = "androidApp"
        private const val SNOWPLOW = "snowplow"
        private const val SCHEMA = "iglu:com.torsalix/bbdaily_context/jsonschema/1-0-0"
        /**
         * Shared by every caller through the companion; a rebuild replaces it with a new map
         * instead of clearing it.
         */
        private var bbdContextMap: HashMap<String, Any> = HashMap(17)

        /**
         * A null context or an uninitialised BB2 SDK yields data_source "bb1", while an
         * initialised SDK adds entry_context 4 and "bb2". Nothing here removes entry_context, so
         * it stays in the map until a rebuild.
         */
        private fun addBb2SpecificAttributes(context: Context?) {
            context?.let {
                if (SdkHelper.isBB2Initialised(it)) {
                    setAttribute(ENTRY_CONTEXT, 4)
                    setAttribute(DATA_SOURCE, "bb2")
                } else {
                    setAttribute(DATA_SOURCE, "bb1")
                }
            } ?: setAttribute(DATA_SOURCE, "bb1")
        }

        /**
         * Returns the current time formatted in the Asia/Calcutta time zone, taken from the
         * NTP cache when available. Starts NtpSyncService when no NTP time is cached yet.
         */
        private fun getCurrentTimeStamp(context: Context): String {
            val sntpClient = NtpTrustedTime.getInstance(context)
            // The sync service starts only when no time is cached, a connection exists and the
            // service is not already running, so repeated events do not launch it again; this call
            // does not wait for it.
            if (!sntpClient.hasCache() && sntpClient.hasConnection() && !NetworkUtils.isNTPServiceRunning(
                    NtpSyncService::class.java,
                    context
                )
            )
                context.startService(
                    Intent(
                        context,
                        NtpSyncService::class.java
                    )
                )
            var timeInMilliSec = System.currentTimeMillis()
            if (sntpClient.hasCache()) {
                timeInMilliSec = sntpClient.currentTimeMillis()
            }
            // The formatter below uses the Asia/Calcutta time zone; e.g. 0 ms formats as
            // "1970-01-01 05:30:00.000".
            val date = Date(timeInMilliSec)
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
            return sdf.format(date)
        }

        private fun isMandatoryAttributesPresent(): Boolean {
            // Seven keys are required, and Mid, HubId, DC_id and SocietyId are optional, so an
            // anonymous visitor's context passes as long as Vid is non-empty.
            return bbdContextMap.containsKey(ATTR_VID) &&
                    bbdContextMap.containsKey(ATTR_CITY_ID) &&
                    bbdContextMap.containsKey(DEVICE_TYPE) &&
                    bbdContextMap.containsKey(EVENT_CHANNEL) &&
                    bbdContextMap.containsKey(SOURCE) &&
                    bbdContextMap.containsKey(APP_VERSION) &&
                    bbdContextMap.containsKey(DEVICE_ID)
        }

        private fun setCityId(cityId: Int) {
            // A city id of 0 falls back to 1, e.g. 0 becomes 1 while 5 stays 5.
            if (cityId != 0) {
                setAttribute(ATTR_CITY_ID, cityId)
            } else
                setAttribute(ATTR_CITY_ID, 1)
        }

        /**
         * Locks the companion so that concurrent calls of this method do not rebuild or read the
         * map at the same time.
         */
        @Synchronized
        fun getAnalyticsContext(mContext: Context, isScreenEvent: Boolean): List<SelfDescribingJson> {
            val payload = TrackerPayload()
            // The map is rebuilt when it has fewer than 8 entries or lacks a mandatory key. For
            // example, a map holding only the seven mandatory keys is still rebuilt, while reset
            // for a logged-out user with a visitor id yields nine entries and passes.
            if (bbdContextMap.isEmpty() || bbdContextMap.size < 8 || !isMandatoryAttributesPresent()) {
                // A pending UTM string is saved before the map is replaced and then written back,
                // so a rebuild does not drop it.
                var utmString: String? = null
                if (!bbdContextMap.isNullOrEmpty() && bbdContextMap.containsKey(ATTR_UTM_STRING) && bbdContextMap.get(ATTR_UTM_STRING) != null) {
                    utmString = bbdContextMap.get(ATTR_UTM_STRING) as String
                }
                bbdContextMap = HashMap(17)
                if (!TextUtils.isEmpty(utmString)) {
                    setAttribute(ATTR_UTM_STRING, utmString!!)
                }
                reset(mContext)
            }
            // The timestamp goes into a copy, so the shared map never holds TrueTimestamp and each
            // call gets its own time.
            val processedContext: MutableMap<String, Any> = HashMap(bbdContextMap)
            val timeStamp = getCurrentTimeStamp(context = mContext)
            processedContext[TRUE_TIMESTAMP] = timeStamp
            payload.addMap(processedContext)
            val contextJson = SelfDescribingJson(SCHEMA, payload)

            // removes UtmString attribute after a screen event
            if (isScreenEvent) {
                // The UTM string rides on every context until the first screen event, which still
                // sends it and then clears it.
                if (bbdContextMap.containsKey(ATTR_UTM_STRING)) {
                    bbdContextMap.remove(ATTR_UTM_STRING)
                }
            }
            return Collections.singletonList(contextJson)
        }

        /**
         * Writes user-derived attributes over the current map without clearing it, then the fixed
         * channel, device type, version and source values. A stored user must have a non-null id,
         * or the !! throws; with no stored user, city 4 and society 999 are used. A missing
         * visitor id becomes "", which setAttribute treats as removal, so Vid is absent and the
         * next event triggers another rebuild.
         */
        fun reset(context: Context) {
            val sharedPrefSettings = SharedPrefSettings
            val userFromSharedPref = sharedPrefSettings.getPreferences.fetchUserData()
            val visitorId = sharedPrefSettings.getPreferences.fetchVisitorId() ?: ""
            if (userFromSharedPref != null) {
                setCityId(userFromSharedPref.cityID.toInt())
                setMemberId(userFromSharedPref.id!!)
                setVisitorId(visitorId)
                setDcId(userFromSharedPref.DCId.toInt())
                setHubId(userFromSharedPref.mCenterID)
                if (userFromSharedPref.addressId != null) {
                    setSocietyId(userFromSharedPref.addressId!!)
                } else {
                    setSocietyId(999)
                }
            } else {
                setCityId(4)
                setVisitorId(visitorId)
                setSocietyId(999)
            }
            setDeviceId(context)
            setAttribute(EVENT_CHANNEL, SNOWPLOW)
            setAttribute(DEVICE_TYPE, ANDROID_APP)
            setAttribute(APP_VERSION, "7.5.0")
            setSource(4)
            addBb2SpecificAttributes(context)
        }

        fun setAttribute(map: HashMap<String, Any>?, name: String, value: Any?) {
            // Null values and empty CharSequences remove the key instead of storing it, e.g. ""
            // removes Vid while 0 is stored; a null map makes the call a no-op.
            if (value == null || value is CharSequence && TextUtils.isEmpty(value)) {
                map?.remove(name)
            } else {
                map?.put(name, value)
            }
        }

        fun setAttribute(name: String, value: Any) {
            setAttribute(bbdContextMap, name, value)
        }

        private fun setDcId(dcId: Int) {
            setAttribute(ATTR_DC_ID, dcId)
        }

        fun setDeviceId(context: Context) {
            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            setAttribute(DEVICE_ID, deviceId)
        }

        private fun setHubId(hubId: Int) {
            setAttribute(ATTR_HUB_ID, hubId)
        }

        private fun setMemberId(memberId: String) {
            setAttribute(ATTR_MID, memberId)
        }

        private fun setSocietyId(societyId: Int) {
            setAttribute(ATTR_SOCIETY_ID, societyId)
        }

        private fun setSource(source: Int) {
            setAttribute(SOURCE, source)
        }

        private fun setVisitorId(visitorId: String) {
            setAttribute(ATTR_VID, visitorId)
        }

        /**
         * Unlike reset, a stored user gets no visitor id here, and the device, channel, version
         * and source values are left as they are; only the logged-out branch writes Vid.
         */
        fun setUserData(context: Context) {
            val sharedPrefSettings = SharedPrefSettings
            val userFromSharedPref = sharedPrefSettings.getPreferences.fetchUserData()
            val visitorId = sharedPrefSettings.getPreferences.fetchVisitorId() ?: ""
            if (userFromSharedPref != null) {
                setCityId(userFromSharedPref.cityID.toInt())
                setMemberId(userFromSharedPref.id!!)
                setDcId(userFromSharedPref.DCId.toInt())
                if (userFromSharedPref.addressId != null) {
                    setSocietyId(userFromSharedPref.addressId!!)
                } else {
                    setSocietyId(999)
                }
                setHubId(userFromSharedPref.mCenterID)
            } else {
                setCityId(4)
                setVisitorId(visitorId)
                setSocietyId(999)
            }
        }

        fun setUtmString(utmString: String?) {
            // Null or empty input leaves any existing UTM string in place, so this method cannot
            // clear it.
            if (!TextUtils.isEmpty(utmString)) {
                setAttribute(ATTR_UTM_STRING, utmString!!)
            }
        }
    }

    /**
     * Constructing an instance seeds the shared companion map with the fixed values, and the null
     * context passed here makes data_source "bb1" whatever the BB2 SDK state is.
     */
    init {
        setAttribute(EVENT_CHANNEL, SNOWPLOW)
        setAttribute(DEVICE_TYPE, ANDROID_APP)
        setAttribute(APP_VERSION, "7.5.0")
        setSource(4)
        setDeviceId(App.getsContext())
        addBb2SpecificAttributes(null)
    }
}
