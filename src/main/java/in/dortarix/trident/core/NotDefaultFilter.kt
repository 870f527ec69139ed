/*
 * Passes any string except exactly "def"; INSTANCE is shared by callers.
 */
package `in`.dortarix.trident.core

public class NotDefaultFilter : (String) -> Boolean {
    companion object {
        val INSTANCE = NotDefaultFilter()
    }

    public override fun invoke(p1: String): Boolean {
        return p1 != "def"
    }
}
