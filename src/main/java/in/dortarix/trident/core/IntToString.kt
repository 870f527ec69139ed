/*
 * Casts the argument to Number and returns its truncated Int as text, so 2.9 becomes "2".
 */
package `in`.dortarix.trident.core

object IntToString : (Any?) -> String {
    override fun invoke(it: Any?): String = (it as Number).toInt().toString()
}
