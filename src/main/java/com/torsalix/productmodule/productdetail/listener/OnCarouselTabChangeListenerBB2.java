package com.torsalix.productmodule.productdetail.listener;

import android.view.View;

import com.torsalix.bb2coreModule.commonsectionview.section.ProductPromoSectionBB2;

/**
 * Told which tab of a product carousel was picked, by its view and promo section or by its name.
 */
public interface OnCarouselTabChangeListenerBB2 {

    void onTabSelected(View view, ProductPromoSectionBB2 promoSection);

    void onTabSelected(String tabCategoryName);
}
