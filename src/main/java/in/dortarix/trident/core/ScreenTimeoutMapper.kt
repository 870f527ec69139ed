/*
 * Truncates a numeric value to its integer text, so 30000.0 becomes "30000".
 */
package `in`.dortarix.trident.core

public object ScreenTimeoutMapper : (Any?) -> Any? {
    public override fun invoke(value: Any?): Any? {
        return (value as Number).toInt().toString()
    }
}
