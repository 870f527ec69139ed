/*
 * Callback for a challenge's outcome, with five cases. Completion, protocol errors and runtime
 * errors each carry an event object, while cancellation and timeout carry none.
 */
package in.dortarix.trident.data;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface ChallengeStatusReceiver {
    void completed(@NotNull CompletionEvent completionEvent);

    void cancelled();

    void timedout();

    void protocolError(@NotNull ProtocolErrorEvent protocolErrorEvent);

    void runtimeError(@NotNull RuntimeErrorEvent runtimeErrorEvent);
}
