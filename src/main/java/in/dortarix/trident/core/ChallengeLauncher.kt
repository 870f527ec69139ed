/*
 * Starts ChallengeActivity from the given activity. It first runs the HideLoaderAction so that any
 * loader is hidden, then launches the activity, then records a challenge_started lifecycle event
 * on the session tracker with a one-field JSON payload.
 */
package `in`.dortarix.trident.core

import android.app.Activity
import android.content.Intent
import `in`.dortarix.trident.ui.ChallengeActivity
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal class ChallengeLauncher(
    private val activity: Activity,
    private val startCallback: HideLoaderAction,
    private val session: ChallengeTransaction
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val intent = Intent(activity, ChallengeActivity::class.java)

        startCallback.invoke()

        activity.startActivity(intent)

        val json: JSONObject = JsonUtils.createJsonObject("started", "challenge started")
        session.tracker.logLifecycle(
            "trident",
            "info",
            "challenge_started",
            json
        )
    }
}
