package com.torsalix.homemodule.views.activity;

import android.view.View;

/**
 * Click listener that opens the search UI on the activity it holds.
 */
class HomeActivityBB2$1 implements View.OnClickListener {
    public final com.torsalix.homemodule.views.activity.HomeActivityBB2 this$0;

    public HomeActivityBB2$1(com.torsalix.homemodule.views.activity.HomeActivityBB2 homeActivity) {
        this.this$0 = homeActivity;
    }

    public void onClick(View view) {
        this.this$0.showSearchUI();
    }
}
