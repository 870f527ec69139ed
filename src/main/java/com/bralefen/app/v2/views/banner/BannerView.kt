/*
 * Pages through dataList with a ViewPager whose pages the factory builds on demand. setViewFactory
 * and dataList must be set before start(), which fixes the adapter over the list as it is at that
 * moment. Auto-turning is one self-reposting runnable on the main-thread handler, added and
 * removed by setIsAuto and the attach and detach callbacks, so it runs only while the view is
 * attached.
 */
package com.bralefen.app.v2.views.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A slider of banners: the view factory makes each slide from its item of dataList; start() shows
 * them, and with setIsAuto(true) the slides turn on their own every AUTO_INTERVAL_MS, from the
 * last back to the first.
 */
class BannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ViewFactory<T> {
        fun create(item: T, position: Int, container: ViewGroup): View
    }

    var dataList: List<Any?>? = null
    private var viewFactory: ViewFactory<Any?>? = null
    private var isAuto = false
    private val pager = ViewPager(context)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Advances by modulo: with 3 pages, page 2 goes to (2+1)%3 = 0. It reposts itself even with 0
     * or 1 pages.
     */
    private val turn = object : Runnable {
        override fun run() {
            val count = pager.adapter?.count ?: 0
            if (count > 1) pager.setCurrentItem((pager.currentItem + 1) % count, true)
            handler.postDelayed(this, AUTO_INTERVAL_MS)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setViewFactory(factory: ViewFactory<T>) {
        // This cast is unchecked: every item of dataList reaches create as a T, so the items must
        // be of that type.
        viewFactory = factory as ViewFactory<Any?>
    }

    fun start() {
        val items = dataList ?: emptyList()
        // Without a factory, start() does nothing.
        val factory = viewFactory ?: return
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = items.size

            // instantiateItem returns the page view itself, so an identity check matches a view to
            // its page.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = factory.create(items[position], position, container)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    fun setIsAuto(isAuto: Boolean) {
        this.isAuto = isAuto
        // Removing first leaves at most one pending turn, however often this is called.
        handler.removeCallbacks(turn)
        if (isAuto && isAttachedToWindow) handler.postDelayed(turn, AUTO_INTERVAL_MS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setIsAuto(isAuto)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val AUTO_INTERVAL_MS = 3000L
    }
}
