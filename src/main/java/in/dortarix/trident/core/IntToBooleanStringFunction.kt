/*
 * Yields "true" only when the number truncates to 1, so 1.9 gives "true".
 */
package `in`.dortarix.trident.core

internal object IntToBooleanStringFunction : (Number) -> String {

    override fun invoke(value: Number) = (value.toInt() == 1).toString()
}
