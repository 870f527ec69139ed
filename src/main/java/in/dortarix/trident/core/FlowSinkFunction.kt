package `in`.dortarix.trident.core

import kotlinx.coroutines.flow.Flow

/**
 * A no-op sink for a Flow.
 */
internal object FlowSinkFunction : (Flow<*>) -> Unit {
    /**
     * The flow is never collected, so a cold flow passed here never runs.
     */
    override fun invoke(p1: Flow<*>) {
        // Sink object
    }
}
