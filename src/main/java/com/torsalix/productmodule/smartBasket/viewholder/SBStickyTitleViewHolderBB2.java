/*
 * Holds one RecyclerView row and supplies its LinearLayout, title and description views to the
 * binding code. Each view is found by id only when first requested and is then cached, so repeated
 * binding does no further lookups.
 */
package com.torsalix.productmodule.smartBasket.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class SBStickyTitleViewHolderBB2 extends RecyclerView.ViewHolder {

	public SBStickyTitleViewHolderBB2(View itemView) { super(itemView); }

	private LinearLayout linearLayout;
	private TextView tvDescription;
	private TextView tvTitle;

	public LinearLayout getLinearLayout() {
		if (linearLayout == null) {
			linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
		}
		return linearLayout;
	}
	public TextView getTvDescription() {
		if (tvDescription == null) {
			tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
		}
		return tvDescription;
	}
	/**
	 * When the row has no tvTitle view, null is returned and the lookup repeats on the next call.
	 */
	public TextView getTvTitle() {
		if (tvTitle == null) {
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		}
		return tvTitle;
	}
}
