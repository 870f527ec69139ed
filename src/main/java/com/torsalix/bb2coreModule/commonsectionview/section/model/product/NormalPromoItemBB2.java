package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * A promo row of a deck.
 */
public class NormalPromoItemBB2 extends AbstractProductItemBB2 {

    private final Object promo;

    public NormalPromoItemBB2(Object promo) {
        this.promo = promo;
    }
}
