/*
 * Holds mutable OTP timings in seconds and feature switches: by default auto-submit after 3,
 * auto-read for 20, resend after 15, all switches on.
 */
package `in`.dortarix.trident.core

import androidx.annotation.Keep

@Keep
data class OTPConfigs(
    var autoSubmitTimeInSeconds: Long = 3,
    var autoReadTimeInSeconds: Long = 20,
    var resendTimeInSeconds: Long = 15,
    var enableAutoRead: Boolean = true,
    var enableAutoSubmit: Boolean = true,
    var enableSmsReceiver: Boolean = true,
    var enableSmsConsent: Boolean = true,
)
