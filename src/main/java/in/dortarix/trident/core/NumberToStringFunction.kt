/*
 * Prints the number as given, keeping fractions, so 2.7 stays "2.7".
 */
package `in`.dortarix.trident.core

internal object NumberToStringFunction : (Number) -> String {

    override fun invoke(value: Number) = value.toString()
}
