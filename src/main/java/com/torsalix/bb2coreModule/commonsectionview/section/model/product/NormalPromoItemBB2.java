package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.google.gson.annotations.SerializedName;

/**
 * A promo row of a deck.
 */
public class NormalPromoItemBB2 extends AbstractProductItemBB2 {

    private final Promo promo;

    public NormalPromoItemBB2(Promo promo) {
        this.promo = promo;
    }

    public Promo getPromo() {
        return promo;
    }

    /**
     * The promo a row shows; decks cache it by its id.
     */
    public static class Promo {

        @SerializedName("promo_id")
        private int promoId;

        public int getPromoId() {
            return promoId;
        }
    }
}
