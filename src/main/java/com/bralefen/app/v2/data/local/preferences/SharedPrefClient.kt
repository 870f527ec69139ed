/*
 * Wraps one private SharedPreferences file in a single instance made on first use and reached
 * through getSharedPrefClient. Each setter opens an edit, writes one key and applies it. Each
 * getter reads one key with a default, so a missing key never throws.
 */
package com.bralefen.app.v2.data.local.preferences

import android.content.Context
import android.content.SharedPreferences
import com.bralefen.app.App

/**
 * The one shared-preferences file (SharedPrefSettings.SHARED_PREF_NAME) behind every store and
 * fetch of SharedPrefSettings.
 */
class SharedPrefClient private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(SharedPrefSettings.SHARED_PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        // Starts null; the getter below fills it on first access and then keeps returning the same
        // object.
        private var client: SharedPrefClient? = null

        // Created on first use from the application context that App.onCreate sets.
        val getSharedPrefClient: SharedPrefClient
            get() {
                if (client == null) client = SharedPrefClient(App.getsContext())
                return client!!
            }
    }

    /**
     * apply() updates memory at once and disk in the background, so a read right after sees the
     * value, but a process kill before the write can lose it.
     */
    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * Returns null for an absent key.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * An absent key gives defaultValue, false unless the caller passes another.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun setStringSet(key: String, value: HashSet<String>) =
        preferences.edit().putStringSet(key, value).apply()

    // A copy: the set that SharedPreferences hands out must not be changed.
    fun getStringSet(key: String): HashSet<String> =
        HashSet(preferences.getStringSet(key, emptySet()) ?: emptySet())

    /**
     * After removal, the getters return their defaults again.
     */
    fun removeKey(key: String) = preferences.edit().remove(key).apply()

    /**
     * Empties every key in this file, not only those of one feature.
     */
    fun clear() = preferences.edit().clear().apply()
}
