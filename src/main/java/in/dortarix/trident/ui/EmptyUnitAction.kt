/*
 * Reusable no-argument callback whose invoke does nothing.
 */
package `in`.dortarix.trident.ui

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() { }
}
