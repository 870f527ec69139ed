/*
 * Wraps a SliderAdapter so a ViewPager can scroll without end. In infinite mode it reports
 * Integer.MAX_VALUE pages and maps each page position back to a real slide by taking the position
 * modulo the slide count. Update, state and view-matching calls pass straight through to the
 * wrapped adapter.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class InfinitePagerAdapter extends PagerAdapter {

    private SliderAdapter adapter;
    private boolean isInfinite;

    public InfinitePagerAdapter(SliderAdapter adapter,boolean isInfinite) {
        this.adapter = adapter;
        this.isInfinite = isInfinite;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With no slides the modulo below would divide by zero, so nothing is destroyed.
        if (getRealCount() == 0) {
            return;
        }

        // With 3 slides, virtual position 7 maps to slide 7 % 3 = 1.
        int virtualPosition = position % getRealCount();
        adapter.destroyItem(container, virtualPosition, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (getRealCount() == 0) {
            // With no slides this returns null instead of dividing by zero.
            return null;
        }

        int virtualPosition = position % getRealCount();
        return adapter.instantiateItem(container, virtualPosition);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // In finite mode the page count is the real slide count, and the modulo in instantiateItem
        // leaves positions unchanged.
        return isInfinite ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so after notifyDataSetChanged the ViewPager
        // rebuilds every page.
        return POSITION_NONE;
    }

    public SliderAdapter getRealAdapter() {
        return this.adapter;
    }

    public int getRealCount() {
        return this.adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return adapter.isViewFromObject(view, o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }
}
