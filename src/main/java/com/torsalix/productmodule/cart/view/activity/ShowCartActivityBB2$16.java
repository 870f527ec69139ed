package com.torsalix.productmodule.cart.view.activity;

import android.view.View;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;

class ShowCartActivityBB2$16 implements View.OnClickListener {
    public final /* synthetic */ ShowCartActivityBB2 this$0;

    public ShowCartActivityBB2$16(ShowCartActivityBB2 showCartActivityBB2) {
        this.this$0 = showCartActivityBB2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The referrer is recorded before goToHome() runs, so it is already in place when
        // navigation starts.
        SP.setReferrerInPageContext("start_shopping");
        this.this$0.goToHome();
    }
}
