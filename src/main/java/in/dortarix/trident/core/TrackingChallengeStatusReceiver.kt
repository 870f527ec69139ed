/*
 * Wraps a ChallengeStatusReceiver so that each challenge outcome is logged to the AnalyticsTracker
 * before it is passed on to the wrapped receiver. Every callback builds a JSON payload whose event
 * key names the outcome and adds transaction or error details where the event carries them. All of
 * them log under the same trident, info and challenge_receiver_event labels. Only the protocol and
 * runtime error callbacks also run dismissDialog, and they run it between logging and forwarding.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.data.ChallengeStatusReceiver
import `in`.dortarix.trident.data.CompletionEvent
import `in`.dortarix.trident.data.ProtocolErrorEvent
import `in`.dortarix.trident.data.RuntimeErrorEvent

/**
 * dismissDialog comes from whoever creates the wrapper, and only the two error callbacks invoke
 * it.
 */
public class TrackingChallengeStatusReceiver(
    private val receiver: ChallengeStatusReceiver,
    private val tracker: AnalyticsTracker,
    private val dismissDialog: () -> Unit,
) : ChallengeStatusReceiver {
    public override fun completed(completionEvent: CompletionEvent) {
        tracker.logLifecycle(
            "trident",
            "info",
            "challenge_receiver_event",
            JsonUtils.createJsonObject("event", "completed").apply {
                put("sdkTransactionId", completionEvent.sdkTransactionId)
                put("transactionStatus", completionEvent.transactionStatus)
            }
        )
        // Logging comes first, so the outcome is recorded even if the wrapped receiver throws.
        receiver.completed(completionEvent)
    }

    public override fun cancelled() {
        tracker.logLifecycle(
            "trident",
            "info",
            "challenge_receiver_event",
            JsonUtils.createJsonObject("event", "cancelled")
        )
        receiver.cancelled()
    }

    public override fun timedout() {
        // The payload uses the event value "timeout" even though the callback is named timedout.
        tracker.logLifecycle(
            "trident",
            "info",
            "challenge_receiver_event",
            JsonUtils.createJsonObject("event", "timeout")
        )
        receiver.timedout()
    }

    public override fun protocolError(protocolErrorEvent: ProtocolErrorEvent) {
        tracker.logLifecycle(
            "trident",
            "info",
            "challenge_receiver_event",
            JsonUtils.createJsonObject("event", "protocol_error").apply {
                put("sdkTransactionId", protocolErrorEvent.sdkTransactionID)
                put("errorMessage", protocolErrorEvent.errorMessage)
            }
        )
        // The dialog is closed before the wrapped receiver hears of the error, so that receiver's
        // handler runs with the dialog already gone.
        dismissDialog()
        receiver.protocolError(protocolErrorEvent)
    }

    public override fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent) {
        tracker.logLifecycle(
            "trident",
            "info",
            "challenge_receiver_event",
            JsonUtils.createJsonObject("event", "runtime_error").apply {
                put("errorCode", runtimeErrorEvent.errorCode)
                put("errorMessage", runtimeErrorEvent.errorMessage)
            }
        )
        // This follows the same order as protocolError: log first, then dismiss the dialog, then
        // forward.
        dismissDialog()
        receiver.runtimeError(runtimeErrorEvent)
    }
}
