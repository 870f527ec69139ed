/*
 * Holds one RecyclerView row and hands its progress bar and two message text views to the code
 * that binds it. Each view is looked up by id lazily, once per holder, and the cached view is
 * reused each time the recycled row is bound again.
 */
package com.torsalix.productmodule.smartBasket.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class SBEmptyProgressLabelViewHolderBB2 extends RecyclerView.ViewHolder {

	public SBEmptyProgressLabelViewHolderBB2(View itemView) { super(itemView); }

	private ProgressBar progressBar;
	private TextView formattedMsg;
	private TextView tvAdditionalMsg;

	public ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
		}
		return progressBar;
	}
	public TextView getTvAdditionalMsg() {
		if (tvAdditionalMsg == null) {
			tvAdditionalMsg = (TextView) itemView.findViewById(R.id.tv_additional_msg);
		}
		return tvAdditionalMsg;
	}
	/**
	 * Looks up the view with id tv_formatted_msg and caches it in the formattedMsg field, so the
	 * getter and the field have different names.
	 */
	public TextView getTvFormattedMsg() {
		if (formattedMsg == null) {
			formattedMsg = (TextView) itemView.findViewById(R.id.tv_formatted_msg);
		}
		return formattedMsg;
	}
}
