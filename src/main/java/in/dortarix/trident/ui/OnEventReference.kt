/*
 * Routes each UI state from the challenge flow into the matching field of ChallengeViewModel.
 * Updates are launched on the main dispatcher within the view model's scope, so field writes run
 * on the main thread and are dropped once that scope is cancelled. A state that matches no branch
 * changes nothing.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.viewModelScope
import `in`.dortarix.trident.core.ChallengeSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnEventReference(private val receiver: ChallengeViewModel) : (UiState) -> Unit {
    override fun invoke(uiEvent: UiState) {
        receiver.viewModelScope.launch(Dispatchers.Main) {
            // Object states are matched by equality and data states by type, and only the first
            // matching branch runs.
            if (uiEvent == UiStateSingleton.INSTANCE) {
                receiver.submitEnabled.value = true
            } else if (uiEvent is UpdateAcsHTML) {
                receiver.errorMessage.value = uiEvent.acsHTML
            } else if (uiEvent is UpdateAcsHTMLRefresh) {
                receiver.resendMessage.value = uiEvent.acsHTMLRefresh
            } else if (uiEvent is UpdateLoading) {
                receiver.loadingFlag.value = uiEvent.isLoading
            } else if (uiEvent == ChallengeSession.ChallengeFinished) {
                receiver.challengeFinished.value = true
            } else if (uiEvent is UpdateCRes) {
                receiver.statusLiveData.value = uiEvent
                // Fall back to "N" when the response carries the indicator and nothing was set yet
                if (uiEvent.cRes.whitelistingInfoText != null && receiver.pendingText == null)
                    receiver.pendingText = "N"

            }
        }
    }
}
