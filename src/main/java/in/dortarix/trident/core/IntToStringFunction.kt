/*
 * Truncates the number to an Int before printing, so 2.7 becomes "2".
 */
package `in`.dortarix.trident.core

internal object IntToStringFunction : (Number) -> String {

    override fun invoke(value: Number) = value.toInt().toString()
}
