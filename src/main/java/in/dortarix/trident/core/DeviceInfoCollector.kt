/*
 * Gathers device attributes from build constants, system services and system settings into JSON
 * objects keyed by short codes, then packages them into a single payload. Each attribute lands
 * either in values with its data or in notApplicable with a reason string (RE02, RE03 or RE04).
 * Most lookups run through putValueOrError, which turns null, empty or throwing lookups into
 * reason entries so that one failed read does not stop the rest. collectDeviceInfo ends by copying
 * both maps and the caller's list into payload and writing their key lists to summary, so anything
 * the caller wants counted there, such as the transaction id, must be added first. The four JSON
 * objects are never cleared, so repeated calls overwrite keys instead of starting fresh.
 */
package `in`.dortarix.trident.core

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.format.Formatter

import androidx.core.content.ContextCompat

import `in`.dortarix.trident.analytics.AnalyticsTracker

import org.json.JSONArray
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DeviceInfoCollector(val context: Context, val tracker: AnalyticsTracker) {
    /**
     * Maps each attribute code to its collected value. Entries come from direct puts and from
     * putValueOrError whenever a lookup yields a non-null, non-empty result.
     */
    val values = JSONObject()
    /**
     * Maps each attribute code to the reason string explaining why it has no value. A code can
     * also be placed here directly, without any lookup, as with A001 or A079.
     */
    val notApplicable = JSONObject()
    /**
     * Filled only at the end of collectDeviceInfo with the key lists of values and notApplicable
     * and with the software list.
     */
    val summary = JSONObject()
    /**
     * Holds DV plus the DD, DPNA and SW sections. Each section is added only when it is non-empty.
     */
    val payload = JSONObject()

    /**
     * Stores the id under C018. It is counted in summary's DD key list only if this runs before
     * collectDeviceInfo builds that list.
     */
    fun addTransactionId(transactionId: String) {
        values.put("C018", transactionId)
    }


    /**
     * Runs every lookup once, in order, then assembles payload and summary. sw is converted into a
     * JSONArray for the SW section.
     */
    fun collectDeviceInfo(sw: List<*>) {
        values.put("C001", "Android")
        putValueOrError("C002", "RE04", { Build.MODEL })
        try {
            // Picks the reflected Build.VERSION_CODES field at the index equal to SDK_INT. If that
            // lookup throws, for example because the index is out of range, C003 is recorded as
            // RE04.
            val ver = Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name
            values.put("C003", "Android $ver ${Build.VERSION.RELEASE} API ${Build.VERSION.SDK_INT}")
        } catch (e: Exception) {
            notApplicable.put("C003", "RE04")
        }
        // Written directly, not through putValueOrError, so an empty RELEASE string is stored as
        // it is rather than being recorded as RE04.
        values.put("C004", Build.VERSION.RELEASE)
        putValueOrError("C005", "RE04", { context.resources.configuration.locale.toString() })
        putValueOrError("C006", "RE04", { TimeZone.getDefault().id })
        // The size is width by height in pixels, for example 1080 and 2400 give "1080x2400".
        putValueOrError("C008", "RE04", {
            val metrics = context.resources.displayMetrics
            "${metrics.widthPixels}x${metrics.heightPixels}"
        })
        try {
            // A denied permission and an exception during the check both record C009 as RE03. A
            // null adapter makes getName yield null, which putValueOrError records as RE04.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                val bluetoothAdapter =
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                val bluetoothName = { bluetoothAdapter?.getName() }
                putValueOrError("C009", "RE04", bluetoothName)
            } else {
                notApplicable.put("C009", "RE03")
            }
        } catch (e: Exception) {
            notApplicable.put("C009", "RE03")
        }

        putValueOrError("C010", "RE04", {
            val wifi =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifi?.connectionInfo?.ipAddress?.let { Formatter.formatIpAddress(it) }
        })
        try {
            // The non-null cast throws if the service is missing, and that exception is caught
            // below and recorded as RE04.
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // With no GPS fix yet, this is null, so both latitude and longitude evaluate
                    // to null and are recorded as RE04.
                    val lastKnownLocation =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    putValueOrError(
                        "C011",
                        "RE04",
                        { lastKnownLocation?.latitude })
                    putValueOrError("C012", "RE04", {
                        lastKnownLocation?.longitude
                    })
                }
            } else {
                notApplicable.put("C011", "RE03")
                notApplicable.put("C012", "RE03")
            }
        } catch (e: Exception) {
            // Failures in this block use RE04 for both coordinates, while a disabled GPS provider
            // uses RE03.
            notApplicable.put("C011", "RE04")
            notApplicable.put("C012", "RE04")
        }

        // C013 through C016 are put directly with no error handling. C015 and C016 are fixed
        // literals.
        values.put("C013", context.packageName)
        values.put("C014", SdkAppIdProvider.getSdkAppId(context))
        values.put("C015", "1.0.0")
        values.put("C016", "3DS_LOA_SDK_JTPL_020200_00788")
        // Formats the current instant as 14 digits, year down to second, in UTC with Locale.US so
        // that digits and the zone do not depend on device settings.
        putValueOrError("C017", "RE04", {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date())
        })

        // A safe cast, so a missing service gives null. Every later telephonyManager?. call then
        // yields null, and putValueOrError records that entry as RE04.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Only A003, A019 and A027 depend on READ_PHONE_STATE. If it is denied, all three are
        // recorded as RE03 and none of them is read.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            notApplicable.put("A003", "RE03")
            notApplicable.put("A019", "RE03")
            notApplicable.put("A027", "RE03")
        } else {
            putValueOrError(
                "A003",
                "RE04",
                { telephonyManager?.deviceSoftwareVersion })
            putValueOrError("A019", "RE04", { telephonyManager?.voiceMailAlphaTag })
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                putValueOrError(
                    "A027",
                    "RE04",
                    { telephonyManager?.isWorldPhone() })
            } else {
                notApplicable.put("A027", "RE02")
            }
        }
        // These codes are recorded with fixed reasons and are never looked up.
        notApplicable.put("A001", "RE04")
        notApplicable.put("A002", "RE04")
        notApplicable.put("A004", "RE03")
        notApplicable.put("A005", "RE03")
        putValueOrError("A006", "RE04", { telephonyManager?.mmsUAProfUrl })
        putValueOrError("A007", "RE04", { telephonyManager?.mmsUserAgent })
        putValueOrError(
            "A008",
            "RE04",
            { telephonyManager?.networkCountryIso })
        putValueOrError("A009", "RE04", { telephonyManager?.networkOperator })
        putValueOrError("A010", "RE04", { telephonyManager?.networkOperatorName })
        // Int and Boolean results from a present manager are never null, so values such as a
        // network type of 0 are stored rather than treated as missing.
        putValueOrError("A011", "RE04", { telephonyManager?.networkType })
        putValueOrError("A012", "RE04", { telephonyManager?.phoneCount })
        putValueOrError("A013", "RE04", { telephonyManager?.phoneType })
        putValueOrError("A014", "RE04", { telephonyManager?.simCountryIso })
        putValueOrError("A015", "RE04", { telephonyManager?.simOperator })
        putValueOrError(
            "A016",
            "RE04",
            { telephonyManager?.simOperatorName })
        notApplicable.put("A017", "RE04")
        putValueOrError("A018", "RE04", { telephonyManager?.simState })
        notApplicable.put("A020", "RE03")
        putValueOrError(
            "A021",
            "RE04",
            { telephonyManager?.hasIccCard() })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            putValueOrError(
                "A022",
                "RE04",
                { telephonyManager?.isHearingAidCompatibilitySupported() })
        } else {
            notApplicable.put("A022", "RE02")
        }
        putValueOrError(
            "A023",
            "RE04",
            { telephonyManager?.isNetworkRoaming() })
        putValueOrError("A024", "RE04", { telephonyManager?.isSmsCapable() })
        putValueOrError("A025", "RE04", { telephonyManager?.isTtyModeSupported() })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            putValueOrError(
                "A026",
                "RE04",
                { telephonyManager?.isVoiceCapable() })
        } else {
            notApplicable.put("A026", "RE02")
        }
        // Each version-gated entry is recorded as RE02 below the required API level. At or above
        // that level, the value is read through putValueOrError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            putValueOrError("A138", "RE04", { telephonyManager?.simCarrierId })
        } else {
            notApplicable.put("A138", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            putValueOrError(
                "A139",
                "RE04",
                { telephonyManager?.simCarrierIdName?.toString() })
        } else {
            notApplicable.put("A139", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            putValueOrError(
                "A140",
                "RE04",
                { telephonyManager?.manufacturerCode })
        } else {
            notApplicable.put("A140", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            putValueOrError(
                "A141",
                "RE04",
                { telephonyManager?.simSpecificCarrierId })
        } else {
            notApplicable.put("A141", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            putValueOrError(
                "A142",
                "RE04",
                { telephonyManager?.simSpecificCarrierIdName?.toString() })
        } else {
            notApplicable.put("A142", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            putValueOrError(
                "A143",
                "RE04",
                { telephonyManager?.isMultiSimSupported() })
        } else {
            notApplicable.put("A143", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            putValueOrError(
                "A145",
                "RE04",
                { telephonyManager?.subscriptionId })
        } else {
            notApplicable.put("A145", "RE04")
        }

        // Looked up through applicationContext, as for C010.
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // A028 to A030 are recorded with a fixed RE03 and never read.
        notApplicable.put("A028", "RE03")
        notApplicable.put("A029", "RE03")
        notApplicable.put("A030", "RE03")
        // A connection with no configured network reports -1 here, which is non-null and is
        // stored.
        putValueOrError("A031", "RE04", { wifiManager?.connectionInfo?.networkId })
        putValueOrError("A032", "RE04", { wifiManager?.is5GHzBandSupported() })
        putValueOrError("A033", "RE04", { wifiManager?.isDeviceToApRttSupported() })
        putValueOrError(
            "A034",
            "RE04",
            { wifiManager?.isEnhancedPowerReportingSupported() })
        putValueOrError(
            "A035",
            "RE04",
            { wifiManager?.isP2pSupported() })
        putValueOrError(
            "A036",
            "RE04",
            { wifiManager?.isPreferredNetworkOffloadSupported() })
        putValueOrError(
            "A037",
            "RE04",
            { wifiManager?.isScanAlwaysAvailable() })
        putValueOrError("A038", "RE04", { wifiManager?.isTdlsSupported() })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            putValueOrError(
                "A146",
                "RE04",
                { wifiManager?.is6GHzBandSupported() })
        } else {
            notApplicable.put("A146", "RE02")
        }
        putValueOrError("A147", "RE04", {
            // Only the first Passpoint configuration is read. If the list is null or empty, the
            // value is null and is recorded as RE04; a throwing call is recorded as RE03.
            wifiManager?.passpointConfigurations?.firstOrNull()?.homeSp?.fqdn
        })
        putValueOrError("A148", "RE04", {
            wifiManager?.passpointConfigurations?.firstOrNull()?.homeSp?.friendlyName
        })

        // A second lookup, separate from the one used for C009.
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        notApplicable.put("A039", "RE03")
        putValueOrError("A041", "RE04", { bluetoothAdapter?.isEnabled })
        // Stays null only when the permission is granted but the adapter is null. The check after
        // the adapter branch relies on that.
        var bondedBluetoothSuccess: JSONObject? = null
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            notApplicable.put("A040", "RE03")
            notApplicable.put("A149", "RE03")
        } else {
            // With a null adapter, A040 and A149 are recorded as RE04.
            if (bluetoothAdapter != null) {
                val pairedDevices = bluetoothAdapter.getBondedDevices()
                val deviceList = JSONArray()
                val aliasList = JSONArray()
                // For example, two paired devices on API 30 give two addresses in A040 and two
                // aliases in A149. On API 29 A040 still gets both addresses, but aliasList stays
                // empty, so A149 becomes RE02. With no paired devices, A040 is an empty array and
                // A149 is RE02.
                for (dev in pairedDevices) {
                    deviceList.put(dev.address)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        aliasList.put(dev.alias)
                    }
                }
                values.put("A040", deviceList)
                // JSONObject.put returns the object it was called on, so both branches assign a
                // non-null value and the RE04 fallback below is skipped.
                bondedBluetoothSuccess = if (aliasList.length() == 0) {
                    notApplicable.put("A149", "RE02")
                } else {
                    values.put("A149", aliasList)
                }
            }
            if (bondedBluetoothSuccess == null) {
                // fallback when no adapter is available
                run {
                    notApplicable.put("A040", "RE04")
                    notApplicable.put("A149", "RE04")
                }
            }
        }

        // Build constants are put directly with no try block or empty-string check.
        values.put("A042", Build.BOARD)
        values.put("A043", Build.BOOTLOADER)
        values.put("A044", Build.BRAND)
        values.put("A045", Build.DEVICE)
        values.put("A046", Build.DISPLAY)
        values.put("A047", Build.FINGERPRINT)
        values.put("A048", Build.HARDWARE)
        values.put("A049", Build.ID)
        values.put("A050", Build.MANUFACTURER)
        values.put("A051", Build.PRODUCT)
        values.put("A052", Build.getRadioVersion())
        notApplicable.put("A053", "RE03")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            values.put("A153", Build.SKU)
        } else {
            notApplicable.put("A153", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            values.put("A154", Build.SOC_MANUFACTURER)
        } else {
            notApplicable.put("A154", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            values.put("A155", Build.SOC_MODEL)
        } else {
            notApplicable.put("A155", "RE02")
        }
        // Each ABI array becomes a JSON array. A device with no 64-bit ABIs gets an empty array
        // for A055 rather than a reason entry.
        values.put("A054", JSONArray(Build.SUPPORTED_32_BIT_ABIS))
        values.put("A055", JSONArray(Build.SUPPORTED_64_BIT_ABIS))
        values.put("A056", Build.TAGS)
        // Build time in epoch milliseconds, converted to a string.
        values.put("A057", Build.TIME.toString())
        values.put("A058", Build.TYPE)
        values.put("A059", Build.USER)
        values.put("A060", Build.VERSION.CODENAME)
        values.put("A061", Build.VERSION.INCREMENTAL)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            values.put("A062", Build.VERSION.PREVIEW_SDK_INT.toString())
        } else {
            notApplicable.put("A062", "RE02")
        }
        values.put("A063", Build.VERSION.SDK_INT.toString())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            values.put("A064", Build.VERSION.SECURITY_PATCH)
        } else {
            notApplicable.put("A064", "RE02")
        }

        // Integer settings use a default of 0 when a setting is absent, so a missing setting is
        // stored as "0" rather than recorded as RE04.
        putValueOrError(
            "A065",
            "RE04",
            { getSecureIntSettingConverted("accessibility_display_inversion_enabled") })
        putValueOrError(
            "A066",
            "RE04",
            { getSecureIntSettingConverted("accessibility_enabled") })
        putValueOrError(
            "A067",
            "RE04",
            { getSecureIntSettingConverted("speak_password") })
        // String settings return null when absent, which putValueOrError records as RE04.
        putValueOrError(
            "A068",
            "RE04",
            { getSecureSetting("allowed_geolocation_origins") })
        // Held in a local lambda and passed like the inline ones; it is evaluated inside
        // putValueOrError's try block.
        val androidId = { getSecureSetting("android_id") }
        putValueOrError("A069", "RE04", androidId)
        putValueOrError(
            "A071",
            "RE04",
            { getSecureSetting("default_input_method") })
        putValueOrError(
            "A073",
            "RE04",
            { getSecureSetting("enabled_accessibility_services") })
        putValueOrError(
            "A074",
            "RE04",
            { getSecureSetting("enabled_input_methods") })
        putValueOrError(
            "A075",
            "RE04",
            { getSecureSetting("input_method_selector_visibility") })
        putValueOrError("A076", "RE04", { getSecureIntSettingConverted("install_non_market_apps") })
        putValueOrError("A077", "RE04", { getSecureIntSettingConverted("location_mode") })
        putValueOrError("A078", "RE04", { getSecureIntSettingConverted("skip_first_use_hints") })
        notApplicable.put("A079", "RE02")
        putValueOrError("A080", "RE04", { getSecureIntSettingConverted("tts_default_pitch") })
        putValueOrError("A081", "RE04", { getSecureIntSettingConverted("tts_default_rate") })
        putValueOrError("A082", "RE04", { getSecureSetting("tts_default_synth") })
        putValueOrError("A083", "RE04", { getSecureSetting("tts_enabled_plugins") })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            putValueOrError("A150", "RE04", { getSecureIntSettingConverted("rtt_calling_mode") })
        } else {
            notApplicable.put("A150", "RE02")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            putValueOrError("A151", "RE04", { getSecureIntSettingConverted("secure_frp_mode") })
        } else {
            notApplicable.put("A151", "RE02")
        }
        // Global settings follow the same pattern as the secure ones: integers default to "0", and
        // missing strings become RE04.
        putValueOrError("A084", "RE04", { getGlobalIntSettingConverted("adb_enabled") })
        putValueOrError(
            "A085",
            "RE04",
            { getGlobalSetting("airplane_mode_radios") })
        putValueOrError(
            "A086",
            "RE04",
            { getGlobalIntSettingConverted("always_finish_activities") })
        putValueOrError(
            "A087",
            "RE04",
            { getGlobalSetting("animator_duration_scale") })
        putValueOrError("A088", "RE04", { getGlobalIntSettingConverted("auto_time") })
        putValueOrError("A089", "RE04", { getGlobalIntSettingConverted("auto_time_zone") })
        putValueOrError("A070", "RE04", { getGlobalIntSettingConverted("data_roaming") })
        putValueOrError(
            "A090",
            "RE04",
            { getGlobalIntSettingConverted("development_settings_enabled") })
        putValueOrError(
            "A072",
            "RE04",
            { getGlobalIntSettingConverted("device_provisioned") })
        putValueOrError("A091", "RE04", { getGlobalSetting("http_proxy") })
        putValueOrError(
            "A092",
            "RE04",
            { getGlobalIntSettingConverted("network_preference") })
        // The default of -1 marks a missing setting, so it can be told apart from a real 0. For
        // example, an absent key yields "-1" and RE04, while a stored 0 yields "0" in values.
        try {
            val stayOnPlugged = Settings.Secure.getInt(
                context.contentResolver, "stay_on_while_plugged_in", -1
            ).toString()
            if (stayOnPlugged == "-1") {
                notApplicable.put("A093", "RE04")
            } else {
                values.put("A093", stayOnPlugged)
            }
        } catch (e: Exception) {
            notApplicable.put("A093", "RE04")
        }
        putValueOrError("A094", "RE04", { getGlobalSetting("transition_animation_scale") })
        putValueOrError("A095", "RE04", { getGlobalIntSettingConverted("usb_mass_storage_enabled") })
        putValueOrError("A096", "RE04", { getGlobalIntSettingConverted("use_google_mail") })
        putValueOrError(
            "A097",
            "RE04",
            { getGlobalIntSettingConverted("wait_for_debugger") })
        // Passes RE02 rather than RE04, so the null that these properties return on unsupported
        // API levels is recorded as RE02.
        putValueOrError(
            "A098",
            "RE02",
            { wifiNetworksAvailableNotificationOn })
        putValueOrError("A152", "RE02", { securityLevel })
        // System settings are read as raw strings. An absent key gives null and is recorded as
        // RE04.
        putValueOrError(
            "A099",
            "RE04",
            { Settings.System.getString(context.contentResolver, "accelerometer_rotation") })
        putValueOrError(
            "A100",
            "RE04",
            { Settings.System.getString(context.contentResolver, "bluetooth_discoverability") })
        putValueOrError(
            "A101",
            "RE04",
            { Settings.System.getString(context.contentResolver, "bluetooth_discoverability_timeout") })
        notApplicable.put("A102", "RE02")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            putValueOrError(
                "A103",
                "RE04",
                { Settings.System.getString(context.contentResolver, "dtmf_tone_type") })
        } else {
            notApplicable.put("A103", "RE02")
        }
        putValueOrError("A104", "RE04", { Settings.System.getString(context.contentResolver, "dtmf_tone") })
        putValueOrError("A105", "RE04", { Settings.System.getString(context.contentResolver, "end_button_behavior") })
        putValueOrError("A106", "RE04", { Settings.System.getString(context.contentResolver, "font_scale") })
        // Read only below TIRAMISU; from TIRAMISU upward it is recorded as RE02.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            putValueOrError("A107", "RE04", { Settings.System.getString(context.contentResolver, "haptic_feedback_enabled") })
        } else {
            notApplicable.put("A107", "RE02")
        }
        putValueOrError(
            "A108",
            "RE04",
            { Settings.System.getString(context.contentResolver, "mode_ringer_streams_affected") })
        putValueOrError(
            "A109",
            "RE04",
            { Settings.System.getString(context.contentResolver, "notification_sound") })
        putValueOrError("A110", "RE04", { Settings.System.getString(context.contentResolver, "mute_streams_affected") })
        putValueOrError("A111", "RE04", { Settings.System.getString(context.contentResolver, "ringtone") })
        putValueOrError(
            "A112",
            "RE04",
            { Settings.System.getString(context.contentResolver, "screen_brightness") })
        putValueOrError(
            "A113",
            "RE04",
            { Settings.System.getString(context.contentResolver, "screen_brightness_mode") })
        putValueOrError("A114", "RE04", { Settings.System.getString(context.contentResolver, "screen_off_timeout") })
        putValueOrError(
            "A115",
            "RE04",
            { Settings.System.getString(context.contentResolver, "sound_effects_enabled") })
        putValueOrError("A116", "RE04", { Settings.System.getString(context.contentResolver, "auto_caps") })
        putValueOrError("A117", "RE04", { Settings.System.getString(context.contentResolver, "auto_punctuate") })
        putValueOrError(
            "A118",
            "RE04",
            { Settings.System.getString(context.contentResolver, "auto_replace") })
        putValueOrError(
            "A119",
            "RE04",
            { Settings.System.getString(context.contentResolver, "show_password") })
        putValueOrError("A120", "RE04", { Settings.System.getString(context.contentResolver, "time_12_24") })
        putValueOrError("A121", "RE04", { Settings.System.getString(context.contentResolver, "user_rotation") })
        putValueOrError("A122", "RE04", { Settings.System.getString(context.contentResolver, "vibrate_on") })
        // Read only from M up to, but not including, TIRAMISU; otherwise it is recorded as RE02.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            putValueOrError(
                "A123",
                "RE04",
                { Settings.System.getString(context.contentResolver, "vibrate_when_ringing") })
        } else {
            notApplicable.put("A123", "RE02")
        }
        val packageManager: PackageManager = context.packageManager
        putValueOrError("A124", "RE04", { packageManager.isSafeMode })
        notApplicable.put("A125", "RE02")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If the package is not found, getInstallSourceInfo throws, and putValueOrError
            // records RE03.
            putValueOrError(
                "A126",
                "RE04",
                { packageManager.getInstallSourceInfo(context.packageName).installingPackageName })
        } else {
            notApplicable.put("A126", "RE02")
        }
        putValueOrError(
            "A127",
            "RE04",
            { packageManager.systemAvailableFeatures.size })
        // systemSharedLibraryNames can be null, which gives a null size and RE04.
        putValueOrError(
            "A128",
            "RE04",
            { packageManager.systemSharedLibraryNames?.size })
        putValueOrError("A129", "RE04", { Environment.getExternalStorageState() })
        putValueOrError(
            "A130",
            "RE04",
            { Locale.getAvailableLocales().size })
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // Float metrics go through formatNumber, so 3.0 is stored as "3" and 2.625 as "2.625".
        putValueOrError(
            "A131",
            "RE04",
            { formatNumber(displayMetrics.density) })
        putValueOrError("A132", "RE04", { displayMetrics.densityDpi })
        putValueOrError(
            "A133",
            "RE04",
            { formatNumber(displayMetrics.scaledDensity) })
        putValueOrError("A134", "RE04", { formatNumber(displayMetrics.xdpi) })
        putValueOrError("A135", "RE04", { formatNumber(displayMetrics.ydpi) })
        // StatFs reads the data partition. Sizes are Long byte counts, stored as numbers.
        putValueOrError("A136", "RE04", { StatFs(Environment.getDataDirectory().path).totalBytes })
        putValueOrError("A137", "RE04", { StatFs(Environment.getDataDirectory().path).availableBytes })

        // payload data; the summary lists the keys of every section
        payload.put("DV", "1.6")
        // The DD and DPNA sections are added only when non-empty, but summary gets a key list for
        // each even when that list is empty.
        if (values.length() > 0) {
            payload.put("DD", values)
        }
        // The keys are listed in the JSONObject's iteration order, at the moment this line runs.
        summary.put("DD", JSONArray().apply { for (key in values.keys()) put(key) })
        if (notApplicable.length() > 0) {
            payload.put("DPNA", notApplicable)
        }
        summary.put("DPNA", JSONArray().apply { for (key in notApplicable.keys()) put(key) })
        // SW is added to payload only for a non-empty list, while summary receives it either way.
        if (!sw.isEmpty()) {
            payload.put("SW", JSONArray(sw))
        }
        summary.put("SW", JSONArray(sw))
    }

    // empty or missing values are recorded with the given code, exceptions with RE03
    fun putValueOrError(
        deviceDataName: String,
        error: String,
        valueFunc: () -> Any?
    ) {
        // Runs the lookup inside the try so that any exception it throws, including a
        // SecurityException from a service call, is caught here.
        try {
            var out: Any? = valueFunc.invoke()
            // An empty string counts as missing. For example, "" becomes null and is recorded with
            // the caller's code.
            if (out is String) {
                out = out.ifEmpty { null }
            }
            // A null result is recorded under the caller's error code; any other result is stored
            // in values.
            if (out == null || values.put(deviceDataName, out) == null) {
                notApplicable.put(deviceDataName, error)
            }
        } catch (e: Exception) {
            // The caller's code is ignored here. JSONObject.put also throws for a NaN or infinite
            // Double, so such a value is recorded as RE03 too.
            notApplicable.put(deviceDataName, "RE03")
        }
    }

    // ramping ringer setting
    private val securityLevel: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q up to S the value is read as a secure integer setting, so an absent value
            // gives "0". From TIRAMISU it comes from AudioManager as "true" or "false", or null if
            // the service is missing. Below Q it is null, which A152 records as RE02.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                getSecureIntSetting("apply_ramping_ringer")
            } else {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                audioManager?.isRampingRingerEnabled?.toString()
            }
        } else {
            null
        }

    /**
     * Only readable below API 26.
     */
    private val wifiNetworksAvailableNotificationOn: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O upward this returns null, which A098 records as RE02. Below O it reads a
            // secure integer, so an absent value gives "0".
            null
        } else getSecureIntSetting(
            "wifi_networks_available_notification_on"
        )

    companion object {
        // With no mapper, returns the raw string setting. With a mapper, reads the setting as an
        // int with default 0 and passes that int to the mapper.
        fun getSecureSetting(settings: DeviceInfoCollector, key: String, mapper: ValueTransformer? = null): Any? =
            if (mapper == null) settings.getSecureSetting(key)
            else mapper(Settings.Secure.getInt(settings.context.contentResolver, key, 0))

        // Delegates to the instance method, so a missing key yields "0".
        fun getSecureIntSetting(settings: DeviceInfoCollector, key: String): Any? = settings.getSecureIntSetting(key)

        // Same structure as getSecureSetting, but it reads Settings.Global instead.
        fun getGlobalSetting(settings: DeviceInfoCollector, key: String, mapper: ValueTransformer? = null): Any? =
            if (mapper == null) settings.getGlobalSetting(key)
            else mapper(Settings.Global.getInt(settings.context.contentResolver, key, 0))
    }

    internal fun getSecureSetting(name: String): String? {
        // Returns null when the key is absent; callers pass that on to putValueOrError.
        return Settings.Secure.getString(context.contentResolver, name)
    }

    internal fun getSecureIntSetting(name: String): String {
        // A missing key gives "0", never null or empty.
        return Settings.Secure.getInt(context.contentResolver, name, 0).toString()
    }

    private fun getSecureIntSettingConverted(
        name: String,
        converterFunc: (Int) -> String = { it.toString() }
    ): String {
        // Reads with a default of 0 and passes the int to converterFunc. The default converter
        // turns it into its decimal string, for example 1 gives "1".
        return converterFunc.invoke(
            Settings.Secure.getInt(context.contentResolver, name, 0)
        )
    }

    internal fun getGlobalSetting(name: String): String? {
        return Settings.Global.getString(context.contentResolver, name)
    }

    private fun getGlobalIntSettingConverted(
        name: String,
        converterFunc: (Int) -> String = { it.toString() }
    ): String {
        // Same as getSecureIntSettingConverted, but it reads Settings.Global.
        return converterFunc.invoke(
            Settings.Global.getInt(context.contentResolver, name, 0)
        )
    }

    internal fun formatNumber(value: Float): String {
        // whole numbers are written without a fraction
        val number = value.toDouble()
        // A value with no fractional part is shown as an integer, so 2.0 gives "2". Otherwise the
        // value is converted back to Float before toString, so 1.1f shows as "1.1" rather than the
        // widened double 1.100000023841858.
        return (if (number % 1 == 0.0) number.toInt() else number.toFloat()).toString()
    }
}
