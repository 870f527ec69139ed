package `in`.dortarix.trident.core

import android.content.pm.PackageManager

/**
 * Returns the number of shared libraries that are available in the system.
 */
internal class SharedLibraryCountLambda(

    private val packageManager: PackageManager
) : () -> String? {

    /**
     * Null when the system gives no shared library list, otherwise its size.
     */
    override fun invoke() =
        packageManager.systemSharedLibraryNames?.size?.toString()
}
