package `in`.dortarix.trident.core

import android.content.pm.PackageManager

/**
 * Gets the package name of the app that installed this app,
 * using [PackageManager.getInstallSourceInfo].
 */
internal class InstallerPackageLambda(

    private val packageManager: PackageManager,
    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Looks up this app's own install source; installingPackageName can be null when no installer
     * is recorded.
     */
    override fun invoke() =
        packageManager.getInstallSourceInfo(settings.context.packageName).installingPackageName
}
