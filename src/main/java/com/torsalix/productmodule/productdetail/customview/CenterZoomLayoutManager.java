/*
 * Horizontal linear layout manager that shrinks cards as they move away from the center while
 * scrolling, so the centered card is shown at full size.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    /* The amount of size reduction for non center items */
    private final float mShrinkAmount = 0.5f;
    /* The distance away for items to start shrinking, relative to the center
     * position of the RecyclerView
     */
    private final float mShrinkDistance = 0.9f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scale falls linearly from 1 at the center to 0.5 at 90% of half the width and stays at
        // 0.5 beyond that; the height gets 0.2 extra. With width 1000, the midpoint is 500 and the
        // limit 450, so a child centered at 275 is 225 away, giving scaleX 0.75 and scaleY 0.95.
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.f;
            float d0 = 0.f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.f;
            float s1 = 1.f + (-1.f * mShrinkAmount);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale + 0.2f);
            }
            return scrolled;
        } else {
            // In vertical orientation horizontal scrolling is refused, so no scaling happens.
            return 0;
        }
    }

}
