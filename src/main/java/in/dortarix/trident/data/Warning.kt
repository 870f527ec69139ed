/*
 * Immutable warning with an ID, message and DeviceSeverity.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

import `in`.dortarix.trident.core.HashUtils

@Keep
data class Warning(val id: String, val message: String, val severity: DeviceSeverity) {
    /**
     * The hash mixes all three fields that the data-class equals compares.
     */
    override fun hashCode(): Int {
        return HashUtils.hashCombine(message, id.hashCode() * 31, 31) + severity.hashCode()
    }
}
