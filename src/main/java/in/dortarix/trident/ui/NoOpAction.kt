/*
 * A singleton zero-argument callback that does nothing, for use where an action is required.
 */
package `in`.dortarix.trident.ui

internal object NoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}
