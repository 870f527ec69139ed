package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * A banner slider: its slides in a pager that wraps around when there is more than one.
 */
public class SliderLayout extends RelativeLayout {

    private final InfiniteViewPager viewPager;
    private SliderAdapter sliderAdapter;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InfiniteViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows these slides in place of the earlier ones.
     */
    public void setSliderAdapter(SliderAdapter sliderAdapter) {
        this.sliderAdapter = sliderAdapter;
        viewPager.setAdapter(new InfinitePagerAdapter(sliderAdapter, sliderAdapter.getCount() > 1));
    }

    public SliderAdapter getSliderAdapter() {
        return sliderAdapter;
    }

    public InfiniteViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows these slides in place of the earlier ones.
     */
    public void changeSliders(List<SliderTypes.BaseSliderView> sliders) {
        SliderAdapter adapter = new SliderAdapter();
        for (SliderTypes.BaseSliderView slider : sliders) {
            adapter.addSlide(slider.getView());
        }
        setSliderAdapter(adapter);
    }

    /**
     * With swapping disabled a swipe no longer moves between the slides.
     */
    public void disableSwapping(boolean disable) {
        viewPager.setOnTouchListener(disable ? (v, event) -> true : null);
    }

    /**
     * This slider draws no page dots of its own; none are shown whatever is asked.
     */
    public void setIndicatorVisibility(Indicators.PagerIndicator.IndicatorVisibility visibility) {
    }
}
