/*
 * Drawer layout that forces both measure specs to EXACTLY before measuring, keeping the size the
 * parent offered, so it can be measured under wrap_content or AT_MOST parents.
 */
package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class BBDrawerLayoutBB2 extends DrawerLayout {
    public BBDrawerLayoutBB2(Context context) {
        super(context);
    }

    public BBDrawerLayoutBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBDrawerLayoutBB2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout requires EXACTLY measure specs in both dimensions
        int finalWidthMeasureSpec = MeasureSpec
                .makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.EXACTLY);
        // For example, an AT_MOST 1920 height becomes EXACTLY 1920, and an UNSPECIFIED spec keeps
        // whatever size it carries as an exact size.
        int finalHeightMeasureSpec = MeasureSpec
                .makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.EXACTLY);
        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }
}
