package `in`.dortarix.trident.core

import android.content.pm.PackageManager

/**
 * Checks if the device is in safe mode.
 */
internal class SafeModeLambda(

    private val packageManager: PackageManager
) : () -> String? {

    /**
     * Always "true" or "false"; never null despite the nullable return type.
     */
    override fun invoke() =
        packageManager.isSafeMode.toString()
}
