/*
 * Converts any Number to whole-number text, cutting off fractions, so 2.9 gives "2".
 */
package `in`.dortarix.trident.core

internal val intToString: (Number) -> String = { number ->
    number.toInt().toString()
}
