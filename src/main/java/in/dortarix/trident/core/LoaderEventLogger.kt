/*
 * Two-argument logger that records a lifecycle event on the session tracker. It uses the first
 * argument as the event name and sends loader_type with a fixed loader_position of doChallenge.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal class LoaderEventLogger(
    private val session: ChallengeTransaction
) : Lambda<Unit>(2), Function2<String, String, Unit> {

    override fun invoke(label: String, type: String) {
        val json = JSONObject().apply {
            put("loader_position", "doChallenge")
            put("loader_type", type)
        }
        session.tracker.logLifecycle(
            "trident",
            "info",
            label,
            json
        )
    }
}
