/*
 * Groups page indicator views for pagers. PagerIndicator draws one dot per page of a ViewPager and
 * listens to page changes to recolour the dots. setViewPager attaches it; redraw rebuilds the dots
 * from the adapter's count; destroySelf detaches it again. The dots are counted only when redraw
 * runs, so after an adapter's page count changes, redraw has to run again to match.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torsalix.bb2coreModule.R;

/**
 * Page indicators of sliders and pagers.
 */
public final class Indicators {

    /**
     * Private, so Indicators is never created and only holds nested types.
     */
    private Indicators() {
    }

    /**
     * A row of dots, one a page of its pager, the current page's dot in the selected colour.
     */
    public static class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

        public enum IndicatorVisibility {Visible, Invisible}

        private ViewPager viewPager;
        private int selectedColor;
        private int unselectedColor;

        public PagerIndicator(Context context) {
            this(context, null);
        }

        public PagerIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            // Sets the colours before any dots are drawn. Colours set later apply only on the next
            // colorDots, from redraw or a page change.
            setDefaultIndicatorColor(context);
        }

        public void setDefaultIndicatorColor(Context context) {
            selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
            unselectedColor = ContextCompat.getColor(context, R.color.paging_indicator_unselected_color);
        }

        public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
        }

        public void setViewPager(ViewPager viewPager) {
            // Detaches from any earlier pager first. Without this the old pager would still call
            // onPageSelected and recolour these dots for its own pages.
            destroySelf();
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(this);
            redraw();
        }

        public void setIndicatorVisibility(IndicatorVisibility visibility) {
            setVisibility(visibility == IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
        }

        /**
         * Draws one dot a page of the pager as it is now.
         */
        public void redraw() {
            removeAllViews();
            // The dots are removed first, so a missing pager or adapter leaves an empty row rather
            // than stale dots.
            if (viewPager == null || viewPager.getAdapter() == null) return;
            // Turns 8dp into pixels. For example, density 2.0 gives 16px dots with 8px margins on
            // each side, so each dot takes 32px of the row.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            // pageCount is called on each pass through the loop, so the dot count follows the
            // adapter's count as it is when redraw runs.
            for (int i = 0; i < pageCount(); i++) {
                View dot = new View(getContext());
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(dot, params);
            }
            colorDots(viewPager.getCurrentItem());
        }

        public void destroySelf() {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
                viewPager = null;
            }
            removeAllViews();
        }

        private int pageCount() {
            PagerAdapter adapter = viewPager.getAdapter();
            // Needs a pager with an adapter; redraw checks both before calling here. An
            // InfinitePagerAdapter reports its real page count, so the dots match the distinct
            // pages rather than its own count.
            return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : adapter.getCount();
        }

        private void colorDots(int position) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                // The position is wrapped to a dot index. For 3 dots, pager position 7 lights dot
                // 7 % 3 = 1. With no dots the loop does not run, so the modulo never divides by
                // zero.
                dot.setColor(i == position % count ? selectedColor : unselectedColor);
                getChildAt(i).setBackground(dot);
            }
        }

        @Override
        public void onPageSelected(int position) {
            colorDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
