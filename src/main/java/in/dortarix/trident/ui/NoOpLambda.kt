/*
 * Stateless singleton callback that performs no work when invoked.
 */
package `in`.dortarix.trident.ui

internal object NoOpLambda : () -> Unit {
    override fun invoke() {}
}
