/*
 * View holder for a product deck footer label that finds each view once and gives the three text
 * views a medium typeface.
 */
package com.torsalix.homemodule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.homemodule.R;

class ProductDeckFooterLabelViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup productDeckFooterLabel;
    public TextView txtErrorRetry;
    public ProgressBar progressBarListLoading;
    public TextView footerToggledTitle;
    public TextView footerTitle;

    public ProductDeckFooterLabelViewHolder(View itemView) {
        super(itemView);
        // The cast requires the productDeckFooterLabel view in this layout to be a RelativeLayout,
        // or building the holder throws.
        productDeckFooterLabel = (RelativeLayout) itemView.findViewById(R.id.productDeckFooterLabel);
        footerTitle = itemView.findViewById(R.id.footerTitle);
        // Every typeface lookup uses footerTitle's context, which is the item view's context, so
        // footerTitle has to be found before the other two.
        footerTitle.setTypeface(FontHelperBB2.getNovaMedium(footerTitle.getContext()));
        footerToggledTitle = itemView.findViewById(R.id.footerToggledTitle);
        footerToggledTitle.setTypeface(FontHelperBB2.getNovaMedium(footerTitle.getContext()));
        txtErrorRetry = itemView.findViewById(R.id.txtErrorRetry);
        txtErrorRetry.setTypeface(FontHelperBB2.getNovaMedium(footerTitle.getContext()));
        progressBarListLoading = itemView.findViewById(R.id.progressBarListLoading);
    }
}
