/*
 * Shows or hides the challenge screen's loading indicator and logs each change as a lifecycle
 * event. The card layout is toggled in both cases, and the loader customization chooses between
 * two indicators: a progress bar, or a left layout whose image spins with the rotate_icon
 * animation. The hide branch mirrors the show branch, so both must test the same flag to keep the
 * views consistent.
 */
package `in`.dortarix.trident.ui

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import `in`.dortarix.trident.R
import org.json.JSONObject

class LoaderVisibilityLambda(private val activity: ChallengeActivity) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) {
            activity.binding.cardLayout.visibility = View.VISIBLE
            // The whole loader customization object goes into the event payload under one key.
            activity.viewModel.analyticsTracker.logLifecycle("trident", "info", "show_loader", JSONObject().apply {
                put("loader_customization", activity.uiCustomization.loaderCustomization)
            })
            if (activity.uiCustomization.loaderCustomization.useProgressDialogInChallengeScreen) {
                activity.binding.progressBar.visibility = View.VISIBLE
            } else {
                activity.binding.leftLayout.visibility = View.VISIBLE
                // Loaded fresh on every show; the linear interpolator keeps the rotation at a
                // constant speed instead of easing in and out.
                val animation = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.rotate_icon)
                animation.interpolator = LinearInterpolator()
                activity.binding.loaderImageView.startAnimation(animation)
            }
        } else {
            // Unlike the show branch, the event is logged before any view changes.
            activity.viewModel.analyticsTracker.logLifecycle("trident", "info", "hide_loader", JSONObject().apply {
                put("loader_customization", activity.uiCustomization.loaderCustomization)
            })
            activity.binding.cardLayout.visibility = View.GONE
            if (activity.uiCustomization.loaderCustomization.useProgressDialogInChallengeScreen) {
                activity.binding.progressBar.visibility = View.GONE
            } else {
                activity.binding.leftLayout.visibility = View.GONE
                // Stops the rotation started in the show branch.
                activity.binding.loaderImageView.clearAnimation()
            }
        }
    }

}
