/*
 * Turns a numeric flag into "true" when it equals 1, else "false".
 */
package `in`.dortarix.trident.core

object BooleanFlagToString : (Any?) -> Any? {
    override fun invoke(flag: Any?): Any? {
        return ((flag as Number).toInt() == 1).toString()
    }
}
