/*
 * Converts a numeric value to its integer text and truncates any fraction, so 1.5 becomes "1".
 */
package `in`.dortarix.trident.core

public object TtsRateMapper : (Any?) -> Any? {
    public override fun invoke(value: Any?): Any? {
        return (value as Number).toInt().toString()
    }
}
