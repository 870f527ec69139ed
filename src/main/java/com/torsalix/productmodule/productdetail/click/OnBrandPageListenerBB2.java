/*
 * Click handler that opens a brand's product list. It reads the brand slug from the clicked view's
 * tag, records the referrer as brandlabel, and asks the product detail activity to launch a list
 * with type pb and that slug.
 */
package com.torsalix.productmodule.productdetail.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;

import java.util.ArrayList;

public class OnBrandPageListenerBB2 implements View.OnClickListener{


	private Context mcontext;
	private String brandSlug = null;

	public OnBrandPageListenerBB2(Context mcontext){
		this.mcontext = mcontext;
	}

	@Override
	public void onClick(View view) {
		// The slug is re-read on every click, so the field only holds the value from the last
		// clicked view.
		brandSlug = (String) view.getTag(R.id.brand_slug);
		if (mcontext == null) {
			return;
		}
		LoggerBB2.d("inside", "brand " + brandSlug);
		// A null or empty slug launches nothing and sets no referrer.
		if (!TextUtils.isEmpty(brandSlug)) {
			ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("type", "pb"));
            params.add(new NameValuePair("slug", brandSlug));
            SP.setReferrerInPageContext("brandlabel");

			// The referrer is set before this check, so a non-detail context still records it but
			// launches nothing.
			if(mcontext instanceof ProductDetailActivityBB2)
				((ProductDetailActivityBB2)mcontext).launchProductList(params, null, null, null, null,null, null);
		}
	}
}
