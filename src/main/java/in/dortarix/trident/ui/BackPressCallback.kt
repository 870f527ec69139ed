package `in`.dortarix.trident.ui

import androidx.activity.OnBackPressedCallback
import `in`.dortarix.trident.core.JsonUtils

/**
 * Handles back presses in the challenge activity by logging a user lifecycle event and opening the
 * cancel bottom sheet, so back never simply closes the screen.
 */
class BackPressCallback(private val activity: ChallengeActivity) : OnBackPressedCallback(true) {
    /**
     * Passing true enables the callback from construction, so back presses come here instead of
     * the default handling.
     */
    override fun handleOnBackPressed() {
        activity.viewModel.analyticsTracker.logLifecycle(
            "user", "info", "back_pressed",
            JsonUtils.createJsonObject("event", "onBackPressed")
        )

        CancelBottomSheetDialog().show(activity.getSupportFragmentManager(), "CancelBottomSheetDialog")
    }
}
