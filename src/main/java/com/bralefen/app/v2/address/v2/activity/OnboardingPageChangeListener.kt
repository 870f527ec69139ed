/*
 * Keeps the onboarding dialog's buttons and hint text in step with the ViewPager page. On page 0
 * it hides the previous button, labels next with label_next and shows the pin hint with an inline
 * icon. On any other page it shows the previous button, the label_got_it label and the tap-on-map
 * hint. onPageSelected applies this on every page change, while onPageScrolled applies it only
 * while the fragment's firstTimeCall flag is false and then sets that flag, so the first scroll
 * callback sets up the initial page before any selection happens.
 */
package com.bralefen.app.v2.address.v2.activity

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bralefen.app.R
import com.bralefen.app.v2.address.v2.extensions.addImage

class OnboardingPageChangeListener(private val fragment:AddressOnboardingFragment):ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if(!fragment.firstTimeCall) {
            if (position == 0) {
                fragment.rootView.findViewById<TextView>(R.id.dialog_button_prev).visibility = View.GONE
                fragment.rootView.findViewById<TextView>(R.id.dialog_button_next).text = fragment.resources.getString(R.string.label_next)
                fragment.rootView.findViewById<TextView>(R.id.info).text = "Select a [icon] pin, if your society is shown on the map."
                // addImage runs after the text is set, so it receives the text that still holds
                // the [icon] marker.
                fragment.rootView.findViewById<TextView>(R.id.info).addImage("[icon]", R.drawable.ic_apartment_guide)
            }
            else {
                fragment.rootView.findViewById<TextView>(R.id.dialog_button_prev).visibility = View.VISIBLE
                fragment.rootView.findViewById<TextView>(R.id.dialog_button_next).text = fragment.resources.getString(R.string.label_got_it)
                fragment.rootView.findViewById<TextView>(R.id.info).text = "Or, tap on the map to choose your delivery location"
            }
            fragment.firstTimeCall = true
        }
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            fragment.rootView.findViewById<TextView>(R.id.dialog_button_prev).visibility = View.GONE
            fragment.rootView.findViewById<TextView>(R.id.dialog_button_next).text = fragment.resources.getString(R.string.label_next)
            fragment.rootView.findViewById<TextView>(R.id.info).text = "Select a [icon] pin, if your society is shown on the map."
            fragment.rootView.findViewById<TextView>(R.id.info).addImage("[icon]", R.drawable.ic_apartment_guide)
        }
        else {
            fragment.rootView.findViewById<TextView>(R.id.dialog_button_prev).visibility = View.VISIBLE
            fragment.rootView.findViewById<TextView>(R.id.dialog_button_next).text = fragment.resources.getString(R.string.label_got_it)
            fragment.rootView.findViewById<TextView>(R.id.info).text = "Or, tap on the map to choose your delivery location"
        }
    }

    /**
     * A change in scroll state needs no UI update here.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }
}
