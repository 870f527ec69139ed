/*
 * Truncates a numeric value to Int and returns its decimal text, so 2.7 becomes "2".
 */
package `in`.dortarix.trident.core

public object IntToStringFunction3 : (Any?) -> Any? {
    public override fun invoke(value: Any?): Any? {
        return (value as Number).toInt().toString()
    }
}
