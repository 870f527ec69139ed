/*
 * Holds the views of one basket carousel row: the nested RecyclerView, the title text and the
 * offer container. They are looked up by id once in the constructor, so the carousel helper can
 * read them as public fields.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

public class BasketSflAndDyfCarouselViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView txtTitle;
    /**
     * Hosts offer fragments; the carousel helper gives it a newly generated id on each offer
     * click.
     */
    public FrameLayout flOfferCardsContainer;

    public BasketSflAndDyfCarouselViewHolder(View itemView) {
        super(itemView);

        if (recyclerView == null) {
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        if (txtTitle == null) {
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        }

        if (flOfferCardsContainer == null) {
            flOfferCardsContainer = itemView.findViewById(R.id.fl_offer_container);
        }
    }
}
