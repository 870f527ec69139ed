/*
 * Holds one carousel page's texts and picture in the fragment's arguments and reads them back when
 * the view is built, so the page can be rebuilt from those arguments.
 */
package com.bralefen.app.v2.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralefen.app.R

/**
 * One page of the login intro carousel: a title, a description and a picture (0 for none).
 */
class IntroSliderFragment : Fragment() {

    /**
     * Fills this same instance's arguments rather than making a new fragment, then returns it for
     * chaining; call it before the view is created.
     */
    fun newInstance(title: String, description: String, image: Int): IntroSliderFragment {
        arguments = Bundle().apply {
            putString("title", title)
            putString("description", description)
            putInt("image", image)
        }
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ui_revamp_intro_slider_item, container, false)
        view.findViewById<TextView>(R.id.intro_title).text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.intro_description).text = arguments?.getString("description")
        // A missing key or missing arguments give 0, which leaves the layout's own image in place.
        val image = arguments?.getInt("image") ?: 0
        if (image != 0) view.findViewById<ImageView>(R.id.intro_image).setImageResource(image)
        return view
    }
}
