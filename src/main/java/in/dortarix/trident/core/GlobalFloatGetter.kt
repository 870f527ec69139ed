package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

/**
 * An object that retrieves a global float setting value from the Settings.Global provider.
 */
internal object GlobalFloatGetter : (ContentResolver, String, Float) -> Float {
    override fun invoke(res: ContentResolver, name: String, def: Float): Float {
        // Returns def when the setting is absent or cannot be parsed as a float.
        return Settings.Global.getFloat(res, name, def)
    }
}
