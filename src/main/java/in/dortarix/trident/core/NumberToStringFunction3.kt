/*
 * Turns any Number into its toString text, so 2.5 gives "2.5"; INSTANCE is shared.
 */
package `in`.dortarix.trident.core

public class NumberToStringFunction3 : (Number) -> String {
    companion object {
        val INSTANCE = NumberToStringFunction3()
    }

    public override fun invoke(p1: Number): String {
        return p1.toString()
    }
}
