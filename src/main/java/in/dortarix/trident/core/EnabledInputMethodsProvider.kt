/*
 * Splits the secure enabled_input_methods setting on colons into a JSONArray. A null setting gives
 * null instead of an array.
 */
package `in`.dortarix.trident.core

import org.json.JSONArray

internal class EnabledInputMethodsProvider(private val settings: DeviceInfoCollector) : () -> Any?{
    override fun invoke(): JSONArray? {
        return settings.getSecureSetting("enabled_input_methods")?.split(":")?.let {
            JSONArray(it)
        }
    }
}
