package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a section of a page is drawn into (search suggestions, product detail sections).
 */
public class CustomFrameLayoutBB2 extends FrameLayout {

    public CustomFrameLayoutBB2(Context context) {
        super(context);
    }

    public CustomFrameLayoutBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
