package `in`.dortarix.trident.core

import kotlinx.coroutines.flow.Flow

/**
 * A no-op consumer for a Flow.
 */
internal object FlowDiscardFunction: (Flow<*>) -> Unit {
    /**
     * The flow is never collected, so a cold upstream never starts.
     */
    override fun invoke(p1: Flow<*>) {
        // Do nothing
    }
}
