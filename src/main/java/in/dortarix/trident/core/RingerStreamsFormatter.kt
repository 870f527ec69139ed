/*
 * Converts a numeric setting value to whole-number text and drops any fraction.
 */
package `in`.dortarix.trident.core

public object RingerStreamsFormatter : (Any?) -> Any? {
    public override fun invoke(value: Any?): Any? {
        return (value as Number).toInt().toString()
    }
}
