/*
 * Backs a slider's ViewPager with views added in order. addSlide appends a slide and tells the
 * pager that the data changed. instantiateItem puts the stored view into the pager, and
 * destroyItem takes it out again. Slides cannot be removed or reordered here.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The slides of a slider, one view each.
 */
public class SliderAdapter extends PagerAdapter {

    private final List<View> slides = new ArrayList<>();

    public void addSlide(View slide) {
        slides.add(slide);
        // Tells the pager to query getCount again and show the new slide.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View slide = slides.get(position);
        // A View can have only one parent, so a slide still attached elsewhere is detached first;
        // otherwise addView throws IllegalStateException.
        if (slide.getParent() != null) {
            ((ViewGroup) slide.getParent()).removeView(slide);
        }
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the slide view itself, which instantiateItem returns, so identity
        // comparison works.
        return view == object;
    }
}
