package `in`.dortarix.trident.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.edit
import java.util.UUID

internal object SdkAppIdProvider{

    private var cachedSdkAppId: String? = null

    /**
     * Gets or generates a persistent SDK App ID.
     * It is cached in memory and also persisted in SharedPreferences.
     * It is reset if the app version changes and only considered valid if that SP entry contains both a matching version and an id other than "undefined".
     */
    fun getSdkAppId(context: Context): String {
        // Once set, the cached id is returned for the rest of the process without re-reading the
        // app version or preferences.
        cachedSdkAppId?.let { return it }

        // API 33 added a PackageInfoFlags overload; older levels need the deprecated int-flags
        // call.
        val appVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            ).versionName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }

        val sp = context.getSharedPreferences("trident", Context.MODE_PRIVATE)

        if(! sp.contains("sdkAppId")) {
            // No SDK App ID entry, so it will be generated
            val newSdkAppId = UUID.randomUUID().toString()
            // Id and version are written together so later reads compare the id with the version
            // it was made for.
            sp.edit {
                putString("sdkAppId", newSdkAppId)
                putString("appVersion", appVersion)
            }

            cachedSdkAppId = newSdkAppId

            return newSdkAppId
        }

        val previousAppVersion = sp.getString("appVersion", "undefined")
        val previousSdkAppId = sp.getString("sdkAppId", "undefined") ?: "undefined"

        // A new app version always yields a new id, so an id is stable only within one app
        // version.
        if(previousAppVersion.equals(appVersion).not() || previousSdkAppId == "undefined"){
            // We have an invalid app version or SDK app id, so it will be generated.
            val newSdkAppId = UUID.randomUUID().toString()
            sp.edit{
                putString("sdkAppId", newSdkAppId)
                putString("appVersion", appVersion)
            }

            cachedSdkAppId = newSdkAppId

            return newSdkAppId
        }

        cachedSdkAppId = previousSdkAppId

        return previousSdkAppId
    }
}
