/*
 * Holds the empty-basket row and looks up its button lazily.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class BasketEmptyViewHolder extends RecyclerView.ViewHolder {
    private Button btnBlankPage;

    public BasketEmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Finds btnBlankPage on the first call and caches it for later calls.
     */
    public Button getBtnBlankPage() {
        if (btnBlankPage == null) {
            btnBlankPage = itemView.findViewById(R.id.btnBlankPage);
        }
        return btnBlankPage;
    }
}
