package com.solnebex.kapchatsdk.activity;

import android.annotation.SuppressLint;
import android.view.View;

class KapchatAttachmentActivity$1 implements View.OnClickListener {
    final KapchatAttachmentActivity this$0;

    KapchatAttachmentActivity$1(KapchatAttachmentActivity kapchatAttachmentActivity) {
        this.this$0 = kapchatAttachmentActivity;
    }

    @SuppressLint({"ResourceType"})
    public void onClick(View view) {
        // The clicked view's id serves as its attachment index; ids at or past the list size are
        // ignored.
        if (this.this$0.galleryPager != null && this.this$0.attachmentList.size() > view.getId()) {
            this.this$0.galleryPager.scrollToPosition(view.getId());
        }
    }
}
