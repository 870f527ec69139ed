package com.solnebex.kapchatsdk.activity;

import android.view.View;

class KapchatScreenActivity$4 implements View.OnClickListener {
    final KapchatScreenActivity this$0;

    KapchatScreenActivity$4(KapchatScreenActivity kapchatScreenActivity) {
        this.this$0 = kapchatScreenActivity;
    }

    /**
     * Tapping the popup notification only dismisses it.
     */
    public void onClick(View view) {
        this.this$0.popupNotification.setVisibility(View.GONE);
    }
}
