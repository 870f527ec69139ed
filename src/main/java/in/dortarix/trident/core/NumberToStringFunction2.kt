/*
 * Converts a Number to text with its own toString, so fractions stay: 2.5 gives "2.5".
 */
package `in`.dortarix.trident.core

internal val numberToString: (Number) -> String = { number ->
    number.toString()
}
