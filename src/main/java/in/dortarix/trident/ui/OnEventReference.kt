package `in`.dortarix.trident.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnEventReference(private val receiver: ChallengeViewModel) : (UiEvent) -> Unit {
    override fun invoke(uiEvent: UiEvent) {
        // Runs on Dispatchers.Main in the view model's scope, so pending updates stop once that
        // scope is cancelled.
        receiver.viewModelScope.launch(Dispatchers.Main) {
            // Matched by equality to the shared instance; this event only enables submit.
            if (uiEvent == UiStateSingleton.instance) {
                receiver.submitEnabled.value = true
            } else if (uiEvent is UpdateAcsHTML) {
                receiver.errorMessage.value = uiEvent.acsHTML
            } else if (uiEvent is UpdateAcsHTMLRefresh) {
                receiver.resendMessage.value = uiEvent.acsHTMLRefresh
            } else if (uiEvent is UpdateLoading) {
                receiver.resendEnabled.value = uiEvent.loading
            } else if (uiEvent is UpdateCRes) {
                receiver.statusLiveData.value = uiEvent.cRes
                // Fall back to "N" when the response carries the indicator and nothing was set yet
                if (uiEvent.cRes.pendingIndicator != null && receiver.pendingText == null)
                    receiver.pendingText = "N"

            }
        }
    }
}
