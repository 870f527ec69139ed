package `in`.dortarix.trident.core

/**
 * Checks the current global http proxy.
 */
internal class HttpProxyLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    override fun invoke() =
        settings.getGlobalSetting("http_proxy")
}
