/*
 * Supplies a login intro carousel with its pages, each an IntroSliderFragment built from a title,
 * a body text and a drawable. The guest flag given at construction decides both the page count and
 * the content: one welcome-back page for guests, three feature pages for everyone else. The pager
 * asks getCount for the number of positions, then getItem for each position it shows, and getItem
 * builds a new fragment on every call.
 */
package com.bralefen.app.v2.login.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bralefen.app.R
import com.bralefen.app.v2.login.fragments.IntroSliderFragment

class LoginIntroSlider(fragmentManager: FragmentManager, private val isGuestUser: Boolean) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Must stay in step with the positions getItem covers: with the guest flag set, only position
     * 0 is ever requested.
     */
    override fun getCount(): Int {
        return if (isGuestUser) {
            1
        } else {
            3
        }
    }

    override fun getItem(position: Int): Fragment {
        if (isGuestUser) {
            return if (position == 0) {
                IntroSliderFragment().newInstance(
                    "Welcome back!",
                    "Login now to start using the services",
                    R.drawable.ui_revamp_intro_milk
                )
            } else {
                // Empty fallback with drawable id 0, reached only for a position past getCount.
                IntroSliderFragment().newInstance("", "", 0)
            }
        } else {
            return when (position) {
                0 -> {
                    IntroSliderFragment().newInstance(
                        "Healthy & Fresh",
                        "Subscribe and get Fresh milk\ndelivered every morning.",
                        R.drawable.ui_revamp_intro_milk
                    )
                }
                1 -> {
                    IntroSliderFragment().newInstance(
                        "Everyday Essentials",
                        "Get fresh fruits and vegetables along with\nmilk by 7:00 AM everyday.",
                        R.drawable.ui_revamp_intro_clock
                    )
                }
                2 -> {
                    IntroSliderFragment().newInstance(
                        "Convenient & Reliable",
                        "You can order as late as 10 PM and get it\ndelivered the next morning.",
                        R.drawable.ui_revamp_intro_night
                    )
                }
                else -> {
                    IntroSliderFragment().newInstance("", "", 0)
                }
            }
        }
    }

}
