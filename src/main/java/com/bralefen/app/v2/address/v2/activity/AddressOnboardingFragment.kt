/*
 * The pager's adapter turns each drawable in pages into an ImageView that it adds to the pager and
 * removes again when the pager drops it, so the page count is the array's size. The buttons move
 * the pager's current item. A page change listener that receives this fragment watches the turns.
 */
package com.bralefen.app.v2.address.v2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bralefen.app.R

/**
 * The map screen's two-page guide (pick a society pin, or tap the map). "Next" turns the page, and
 * on the last page "Got it" closes the guide and tells the screen.
 */
class AddressOnboardingFragment(private val dialogDismiss: DialogDismiss? = null) : DialogFragment() {

    interface DialogDismiss {
        fun onClickGotIt()
    }

    lateinit var rootView: View
    var firstTimeCall = false
    /**
     * Adding a drawable here adds a page, and the next button's last-page check follows the
     * array's size.
     */
    private val pages = intArrayOf(R.drawable.ic_apartment_guide, R.drawable.ic_marker_flatbed)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A guide the system recreates has no screen to tell, so it closes.
        if (dialogDismiss == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dialog_address_onboarding, container, false)
        val pager = rootView.findViewById<ViewPager>(R.id.onboarding_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // This holds because instantiateItem returns the very ImageView it adds, so the view
            // and its key are the same object.
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.setImageResource(pages[position])
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        pager.addOnPageChangeListener(OnboardingPageChangeListener(this))
        rootView.findViewById<TextView>(R.id.dialog_button_prev).setOnClickListener {
            // On the first page this asks for item -1, which ViewPager clamps to 0.
            pager.currentItem = pager.currentItem - 1
        }
        rootView.findViewById<TextView>(R.id.dialog_button_next).setOnClickListener {
            // With two pages, item 0 moves to 1, and on item 1 (the last page) the guide dismisses
            // and calls onClickGotIt instead.
            if (pager.currentItem < pages.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                dismiss()
                dialogDismiss?.onClickGotIt()
            }
        }
        return rootView
    }
}
