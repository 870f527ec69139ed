/*
 * Shows a row for an item that cannot be rated and routes taps on the info area and on the
 * disabled rating bar to the supplied review callback.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;

public class PDItemNotEligibleToRateViewHolder extends RecyclerView.ViewHolder {
    private ImageView infoToolTip;
    private LinearLayout viewInfo;
    private ImageView disabledRatingBar;

    private PDReviewItemCallback mCallback;

    public PDItemNotEligibleToRateViewHolder(View view, PDReviewItemCallback callback) {
        super(view);
        viewInfo = view.findViewById(R.id.viewInfo);
        infoToolTip = view.findViewById(R.id.infoToolTip);
        disabledRatingBar = view.findViewById(R.id.noRatingRatingBar);
        this.mCallback = callback;

        // Both listeners pass their own view as the tooltip anchor together with the same
        // eligibility text. These views must exist in the layout, or setting the listener throws
        // NullPointerException, and the callback is only dereferenced when a tap happens.
        viewInfo.setOnClickListener(v -> mCallback.onToolTipClicked(infoToolTip,  viewInfo.getContext().getString(R.string.rate_product_eligibility_info)));
        disabledRatingBar.setOnClickListener(v -> mCallback.onToolTipClicked(disabledRatingBar,
                disabledRatingBar.getContext().getString(R.string.rate_product_eligibility_info)));
    }
}
