/*
 * Adapts Settings.System.getFloat to a three-argument function taking the resolver, key and
 * fallback, which comes back when the key is missing or not a number.
 */
package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

public class FloatSettingReader : (ContentResolver, String, Float) -> Float {
    companion object {
        val INSTANCE = FloatSettingReader()
    }

    public override fun invoke(p1: ContentResolver, p2: String, p3: Float): Float {
        return Settings.System.getFloat(p1, p2, p3)
    }
}
