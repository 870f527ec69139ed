package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * The menu's page area: a new page slides in from the right (direction 0), the page below comes
 * back from the left (direction 4).
 */
public class AnimatedRelativeLayoutBB2 extends RelativeLayout {

    public AnimatedRelativeLayoutBB2(Context context) {
        super(context);
    }

    public AnimatedRelativeLayoutBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doAnimation(int direction, boolean animate) {
        if (!animate) return;
        float from = direction == 0 ? 1f : -1f;
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(250);
        startAnimation(slide);
    }
}
