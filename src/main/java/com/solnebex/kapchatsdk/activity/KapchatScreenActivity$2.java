package com.solnebex.kapchatsdk.activity;

import android.view.View;

import com.solnebex.kapchatsdk.interfaces.MessageListItemClickListner;

class KapchatScreenActivity$2 implements MessageListItemClickListner {
    final KapchatScreenActivity this$0;

    KapchatScreenActivity$2(KapchatScreenActivity kapchatScreenActivity) {
        this.this$0 = kapchatScreenActivity;
    }

    /**
     * A plain tap changes selection only while action mode is active; a long press always calls
     * onListItemSelect.
     */
    public void onClick(View view, int position) {
        if (this.this$0.mActionMode != null) {
            this.this$0.onListItemSelect(position);
        }
    }

    public void onLongClick(View view, int position) {
        this.this$0.onListItemSelect(position);
    }
}
