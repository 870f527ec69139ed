package `in`.dortarix.trident.core

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

internal class LocalIpAddressProvider(private val deviceData: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        // Any exception while enumerating ends the search with null; a match returns before later
        // interfaces are touched.
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses: List<InetAddress> =
                    Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress) {
                        if (address is Inet4Address) {
                            val isIpv4 = address.hostAddress.let {
                                !it.isNullOrEmpty() && !it.contains(":")
                            }
                            if (isIpv4) {
                                return address.hostAddress
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Interfaces that cannot be enumerated yield no address
        }
        return null
    }
}
