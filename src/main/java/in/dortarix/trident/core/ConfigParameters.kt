package `in`.dortarix.trident.core

import androidx.annotation.Keep

/**
 * Configuration for tweaking the SDK. The key-value parameter methods keep nothing:
 * getParam and removeParam return the given parameter name.
 */
@Keep
class ConfigParameters {

    fun removeParam(key: String?, paramName: String): String {
        return paramName
    }

    fun addParam(key: String?, paramName: String, paramValue: String) {
        // Parameters are not stored.
    }

    fun getParam(key: String?, paramName: String): String {
        return paramName
    }

    /**
     * Allows user to enable/disable heuristic for handling invalid CRes. By default, this is enabled.
     */
    var fixOrIgnoreInvalidCRes = true

    /**
     * Enabled by default, like fixOrIgnoreInvalidCRes.
     */
    var fixTextMasqueradingAsOobIssue = true

    /**
     * Certificate api timeout for DS/ACS Certificate Lookup
     */
    var certificateAPITimeout = 1000L

    /**
     * Each instance builds its own OTPConfigs, so changes through one ConfigParameters never reach
     * another.
     */
    var otpConfigs: OTPConfigs = OTPConfigs()
}
