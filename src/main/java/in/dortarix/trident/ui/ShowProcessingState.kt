/*
 * Puts the auto-read OTP fragment into its processing state. It hides the views the fragment lists
 * as animated plus the extra views, then shows the processing layout with the processing text and
 * a spinning loader. Finally it animates that layout in.
 */
package `in`.dortarix.trident.ui

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import `in`.dortarix.trident.R

class ShowProcessingState(
    private val fragment: AutoReadOtpFragment,
    private val extraViews: ArrayList<View>
) : () -> Unit {
    override fun invoke() {
        for (view in fragment.animatedViews) {
            view.visibility = View.INVISIBLE
        }

        extraViews.forEach { view ->
            view.visibility = View.INVISIBLE
        }
        fragment.binding.processingText.text = fragment.processingText
        fragment.binding.processingLayout.visibility = View.VISIBLE

        // With a non-null otpState, the layout is moved 100 pixels down before animateViewsIn
        // runs.
        if (fragment.otpState != null) {
            fragment.binding.processingLayout.y += 100f
        }

        val loader = fragment.binding.processingLayout.findViewById<ImageView>(R.id.loader_image_view)
        // If the rotation fails to load, the processing state is still shown, only with a static
        // loader.
        try {
            val rotate = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate_icon)
            rotate.interpolator = LinearInterpolator()
            loader.startAnimation(rotate)
        } catch (e: Exception) {
        }

        fragment.animateViewsIn(arrayOf<View>(fragment.binding.processingLayout), 100)
    }
}
