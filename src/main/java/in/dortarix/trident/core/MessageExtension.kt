/*
 * Holds one message extension: its name, id, criticality flag and untyped data.
 */
package `in`.dortarix.trident.core

data class MessageExtension(
    val name: String,
    val id: String,
    val criticalityIndicator: Boolean,
    val data: Map<*, *>
)
