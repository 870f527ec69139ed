/*
 * Static entry points that all delegate to ThreeDS2Service.Companion. One builds a service from an
 * SdkHelper, and two look up a directory server id, one by CardNetwork and one by a network name
 * string.
 */
package in.dortarix.trident.core;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ThreeDS2ServiceKt {

    static {
        // Reading the Companion field makes ThreeDS2Service initialize as soon as this class
        // loads, before any of these methods can run.
        ThreeDS2Service.Companion companion = ThreeDS2Service.Companion;
    }

    @JvmStatic
    @NotNull
    public static ThreeDS2Service createThreeDS2Service(@NotNull SdkHelper sdkHelper) {
        return ThreeDS2Service.Companion.createNewInstance(sdkHelper);
    }

    @JvmStatic
    @NotNull
    public static String getDirectoryServerIdByNetwork(@NotNull CardNetwork cardNetwork) {
        return ThreeDS2Service.Companion.getDirectoryServerId(cardNetwork);
    }

    @JvmStatic
    @NotNull
    public static String getDirectoryServerIdByName(@NotNull String networkName) {
        return ThreeDS2Service.Companion.getDirectoryServerId(networkName);
    }
}
