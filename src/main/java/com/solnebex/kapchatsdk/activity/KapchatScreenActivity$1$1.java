package com.solnebex.kapchatsdk.activity;

import android.view.View;
import android.view.animation.Animation;

class KapchatScreenActivity$1$1 implements Animation.AnimationListener {
    final KapchatScreenActivity$1 this$1;

    KapchatScreenActivity$1$1(KapchatScreenActivity$1 kapchatScreenActivity$1) {
        this.this$1 = kapchatScreenActivity$1;
    }

    /**
     * The date label is hidden only after the slide animation ends, so it stays visible while it
     * animates out.
     */
    public void onAnimationEnd(Animation animation) {
        this.this$1.this$0.timeLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
