package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the offer-card calls: the offer cards of one product.
 */
public class OfferListData {

    @SerializedName("offer_cards")
    private ArrayList<OfferCard> offerCards;

    public ArrayList<OfferCard> getOfferCards() {
        return offerCards;
    }
}
