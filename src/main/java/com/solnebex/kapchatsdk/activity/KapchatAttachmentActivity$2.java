package com.solnebex.kapchatsdk.activity;

import android.view.View;

class KapchatAttachmentActivity$2 implements View.OnClickListener {
    final KapchatAttachmentActivity this$0;

    KapchatAttachmentActivity$2(KapchatAttachmentActivity kapchatAttachmentActivity) {
        this.this$0 = kapchatAttachmentActivity;
    }

    /**
     * Closes the attachment preview without sending anything.
     */
    public void onClick(View view) {
        this.this$0.finish();
    }
}
