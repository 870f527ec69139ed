/*
 * Extends ViewPager so an infinite adapter can be scrolled both ways. Item requests are shifted by
 * a large offset, and positions read back are reduced modulo the adapter's real count. Setting an
 * adapter always resets to item 0 without animation. getCurrentItem dereferences the adapter, so
 * an adapter must be set before it is called.
 */
package com.bralefen.app.v2.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager acting as an infinite carousel: with a BBInfinitePagerAdapter, positions wrap
 * around the adapter's real count.
 */
class LoginViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    private fun getOffsetAmount(): Int {

        /* Start 100 rounds into the adapter so the pager can be scrolled in both directions. */
        if (adapter!!.count == 0) {
            return 0
        }

        if (adapter is BBInfinitePagerAdapter) {
            val infAdapter: BBInfinitePagerAdapter = adapter as BBInfinitePagerAdapter
            return infAdapter.getRealCount() * 100
        }
        return 0
    }

    override fun getCurrentItem(): Int {
        if (adapter!!.count == 0) {
            return super.getCurrentItem()
        }
        if (adapter is BBInfinitePagerAdapter) {
            val infAdapter: BBInfinitePagerAdapter = adapter as BBInfinitePagerAdapter
            return super.getCurrentItem() % infAdapter.getRealCount()
        }
        return super.getCurrentItem()
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        setCurrentItem(0)
    }

    override fun setCurrentItem(item: Int) {
        this.setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if ((adapter?.count ?: 0) == 0) {
            super.setCurrentItem(item, smoothScroll)
            return
        }
        val offset = getOffsetAmount()
        // Example: with a real count of 5 and an adapter count of 1000, the offset is 500. Item 3
        // lands at 503, and getCurrentItem reports 503 % 5 = 3.
        super.setCurrentItem(offset + item % adapter!!.count, smoothScroll)
    }

}
