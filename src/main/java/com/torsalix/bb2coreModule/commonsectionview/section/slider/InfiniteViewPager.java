/*
 * ViewPager subclass that adds only the standard code and XML constructors, keeping all behavior
 * inherited from ViewPager.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {
    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
