/*
 * Holds one top-category header row of the basket list and hands out its two text views. Each view
 * is looked up in the row the first time its getter is called, then kept, so a recycled holder
 * does the lookup once and reuses it on later binds.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

/**
 * Holder of a top-level category's header row in the basket.
 */
public class BasketProductItemHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until getTxtTopCategory first runs, and the same holds for topCatTotalItems with its
     * own getter.
     */
    private TextView txtTopCategory;
    private TextView topCatTotalItems;

    public BasketProductItemHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTxtTopCategory() {
        if (txtTopCategory == null) {
            txtTopCategory = itemView.findViewById(R.id.txtTopCategory);
        }
        return txtTopCategory;
    }

    public TextView getTopCatTotalItems() {
        if (topCatTotalItems == null) {
            topCatTotalItems = itemView.findViewById(R.id.txtTopCatTotalItems);
        }
        return topCatTotalItems;
    }
}
