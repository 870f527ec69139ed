package com.bralefen.app.v2.views

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Wraps a pager adapter so that its pages repeat without end: LoginViewPager starts it some
 * rounds in, and each position maps to position % getRealCount() of the wrapped adapter.
 */
class BBInfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {

    fun getRealCount(): Int = adapter.count

    override fun getCount(): Int = if (getRealCount() == 0) 0 else Int.MAX_VALUE

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        adapter.instantiateItem(container, position % getRealCount())

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        adapter.destroyItem(container, position % getRealCount(), `object`)

    override fun isViewFromObject(view: View, `object`: Any): Boolean = adapter.isViewFromObject(view, `object`)

    override fun startUpdate(container: ViewGroup) = adapter.startUpdate(container)

    override fun finishUpdate(container: ViewGroup) = adapter.finishUpdate(container)

    override fun saveState(): Parcelable? = adapter.saveState()

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = adapter.restoreState(state, loader)
}
