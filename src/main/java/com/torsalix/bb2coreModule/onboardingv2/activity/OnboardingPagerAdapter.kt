/*
 * Feeds the onboarding pager one fragment per flash screen plus two wrap-around copies. getCount
 * and getItem share the mapping from pager positions to list indexes. Each page fragment reads
 * only its arguments, so the framework can recreate it after FragmentStatePagerAdapter has
 * destroyed it.
 */
package com.torsalix.bb2coreModule.onboardingv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.FlashScreen

/**
 * The onboarding carousel's pages, with a copy of the last page before the first and of the first
 * after the last, so that the screen can loop: position 0 and realCount + 1 are the copies.
 */
class OnboardingPagerAdapter(private val flashScreens: List<FlashScreen>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    fun getRealCount(): Int = flashScreens.size

    /**
     * An empty list gives no pages at all, so getItem, which takes a remainder by the list size,
     * is never called.
     */
    override fun getCount(): Int = if (flashScreens.isEmpty()) 0 else flashScreens.size + 2

    override fun getItem(position: Int): Fragment {
        // Shifts by one and wraps around. With 3 screens, position 0 gives index 2, positions 1 to
        // 3 give 0 to 2, and position 4 gives (4 - 1 + 3) % 3 = 0.
        val real = (position - 1 + flashScreens.size) % flashScreens.size
        return FlashScreenFragment.newInstance(flashScreens[real])
    }

    /** One page: its animation (an asset name or a URL) over its title and text. */
    class FlashScreenFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val page = inflater.inflate(R.layout.onboarding_flash_screen_page, container, false)
            val args = requireArguments()
            page.findViewById<TextView>(R.id.txtTitle).text = args.getString(TITLE)
            page.findViewById<TextView>(R.id.txtDescription).text = args.getString(DESCRIPTION)
            val animation = page.findViewById<LottieAnimationView>(R.id.flashAnimation)
            val image = args.getString(IMAGE)
            if (!image.isNullOrEmpty()) {
                // Values starting with "http" are loaded from the URL; any other non-empty value
                // is treated as an animation asset name. A null or empty value leaves the view
                // without an animation.
                if (image.startsWith("http")) animation.setAnimationFromUrl(image) else animation.setAnimation(image)
                animation.playAnimation()
            }
            return page
        }

        companion object {
            private const val IMAGE = "image"
            private const val TITLE = "title"
            private const val DESCRIPTION = "description"

            /**
             * Data goes through arguments rather than constructor parameters because the framework
             * recreates fragments with the empty constructor and restores only their arguments.
             */
            fun newInstance(flashScreen: FlashScreen) = FlashScreenFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE, flashScreen.imageUrl)
                    putString(TITLE, flashScreen.title)
                    putString(DESCRIPTION, flashScreen.description)
                }
            }
        }
    }
}
