package com.solnebex.kapchatsdk.activity;

import android.view.View;

class KapchatScreenActivity$3 implements View.OnClickListener {
    final KapchatScreenActivity this$0;

    KapchatScreenActivity$3(KapchatScreenActivity kapchatScreenActivity) {
        this.this$0 = kapchatScreenActivity;
    }

    /**
     * Hands the send button tap to the activity's send routine.
     */
    public void onClick(View view) {
        this.this$0.sendButtonClick();
    }
}
