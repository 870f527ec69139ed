/*
 * Holds one RecyclerView row and gives binding code its LinearLayout, title and description views.
 * Each getter searches the row by id only on its first call and caches the result in a field, so
 * rebinding a recycled row skips the search.
 */
package com.torsalix.productmodule.smartBasket.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class SBDescStickyLabelViewHolderBB2 extends RecyclerView.ViewHolder {

	public SBDescStickyLabelViewHolderBB2(View itemView) { super(itemView); }

	private LinearLayout linearLayout;
	private TextView tvDescription;
	private TextView tvTitle;

	/**
	 * If the layout has no view with this id, findViewById returns null, nothing is cached, and
	 * the search runs again on the next call.
	 */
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
	public TextView getTvTitle() {
		if (tvTitle == null) {
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		}
		return tvTitle;
	}
}
