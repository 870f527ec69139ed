package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.provider.Settings

/** Maps a stored setting value to what goes into the device data. */
typealias ValueTransformer = (Any?) -> Any?

/*
 * Settings readers in the form the per-setting supplier classes call them (their own generation of
 * DeviceInfoCollector's API): the number a setting stores, turned into text by the given mapper.
 */

internal fun DeviceInfoCollector.getSecureNumberSetting(key: String, mapper: (Number) -> String = IntToStringFunction): String? =
    try {
        mapper(Settings.Secure.getInt(context.contentResolver, key))
    } catch (e: Settings.SettingNotFoundException) {
        null
    }

internal fun DeviceInfoCollector.getGlobalNumberSetting(key: String, mapper: (Number) -> String = IntToStringFunction): String? =
    try {
        mapper(Settings.Global.getInt(context.contentResolver, key))
    } catch (e: Settings.SettingNotFoundException) {
        null
    }

/** A Secure number setting (default when absent), through mapper. */
internal fun DeviceInfoCollector.getSecureSetting(key: String, mapper: (Number) -> Any?, default: Int): Any? =
    mapper(Settings.Secure.getInt(context.contentResolver, key, default))

/** A Global number setting, through mapper. */
internal fun DeviceInfoCollector.getGlobalSetting(key: String, mapper: ValueTransformer): String? =
    mapper(Settings.Global.getInt(context.contentResolver, key, 0))?.toString()

internal val DeviceInfoCollector.globalFloatGetter: (ContentResolver, String, Float) -> Float
    get() = GlobalFloatGetter

internal val DeviceInfoCollector.ringerMode: String?
    get() = (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode?.toString()

/** A Secure setting: its text, or with a mapper the stored number mapped. */
fun getSecureSetting(settings: DeviceInfoCollector, key: String, mapper: ValueTransformer? = null): Any? =
    DeviceInfoCollector.getSecureSetting(settings, key, mapper)

fun getSecureIntSetting(settings: DeviceInfoCollector, key: String): Any? =
    DeviceInfoCollector.getSecureIntSetting(settings, key)

fun getGlobalSetting(settings: DeviceInfoCollector, key: String, mapper: ValueTransformer? = null): Any? =
    DeviceInfoCollector.getGlobalSetting(settings, key, mapper)
