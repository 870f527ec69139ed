/*
 * Posts a challenge error to the given URL as a JSON body. It hides the loading state once the
 * response arrives, logs the response to the session tracker, and finally calls onDismiss.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.networking.AcsRequestTask
import `in`.dortarix.trident.ui.UpdateLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ChallengeSession.sendChallengeError(
    url: String,
    errorData: ChallengeErrorData,
    onDismiss: () -> Unit
) {

    // The blocking request runs on the IO dispatcher, and loading is turned off only after it
    // returns.
    val response = withContext(Dispatchers.IO) {
        AcsRequestTask(url = url, requestBody = errorData.toString(), tracker = this@sendChallengeError.tracker).execute()
    }.also { emitEvent(UpdateLoading(false)) }
    tracker.logLifecycle(
        "trident",
        "info",
        "challenge_error_response",
        JSONObject().apply {
            put("response", response)
        }
    )
    onDismiss()
}
