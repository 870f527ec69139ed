/*
 * Click handler that opens product detail for the SKU id stored in the clicked view's sku_id tag;
 * it does nothing unless the held activity is a BaseActivityBB2 and that tag is set.
 */
package com.torsalix.productmodule.productdetail.click;

import android.app.Activity;
import android.view.View;

import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;

public class ComboItemListenerBB2 implements View.OnClickListener {
    public Activity context;

    public ComboItemListenerBB2(Activity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof BaseActivityBB2 && v.getTag(R.id.sku_id) != null) {
            ((BaseActivityBB2) context).launchProductDetailActivity(
                    v.getTag(R.id.sku_id).toString(), null);
        }
    }
}
