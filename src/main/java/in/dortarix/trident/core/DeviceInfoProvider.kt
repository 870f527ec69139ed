/*
 * Returns the device manufacturer and model joined by a double-pipe separator.
 */
package `in`.dortarix.trident.core

import android.os.Build

public object DeviceInfoProvider : () -> Any? {
    public override fun invoke(): Any? {
        return Build.MANUFACTURER + "||" + Build.MODEL
    }
}
