/*
 * Holds one carousel row's product recycler, title, category tabs view and offer card container.
 * Each is looked up from the item view once, when the holder is created, and the carousel helper
 * then reads them directly during binding.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class BasketMissedSomethingCarouselViewHolderBB2 extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public TextView txtTitle;
    public BasketCarouselTabsViewBB2 basketCarouselTabsView;
    public FrameLayout flOfferCardsContainer;

    public BasketMissedSomethingCarouselViewHolderBB2(View itemView) {
        super(itemView);
        // The fields are still null when the constructor body runs, so each lookup runs once per
        // holder.
        if (recyclerView == null) {
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
        if (txtTitle == null) {
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
        }
        if (basketCarouselTabsView == null) {
            this.basketCarouselTabsView = itemView.findViewById(R.id.basketCarouselTabsView);
        }
        if (flOfferCardsContainer == null) {
            this.flOfferCardsContainer = itemView.findViewById(R.id.fl_offer_container);
        }
    }
}
