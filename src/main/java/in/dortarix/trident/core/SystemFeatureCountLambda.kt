package `in`.dortarix.trident.core

import android.content.pm.PackageManager

/**
 * Returns the number of available system features.
 */
internal class SystemFeatureCountLambda(

    private val packageManager: PackageManager
) : () -> String {

    /**
     * Counts feature entries, e.g. six features give "6"; never null.
     */
    override fun invoke() =
        packageManager.systemAvailableFeatures.size.toString()
}
