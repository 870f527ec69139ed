/*
 * Click listener that dismisses the OfferCommBottomSheetBB2 given at construction, keeping that
 * sheet referenced for as long as the listener lives.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.view.View;

class OfferCommBottomSheetBB2DismissListener implements View.OnClickListener {

    public final OfferCommBottomSheetBB2 sheet;

    public OfferCommBottomSheetBB2DismissListener(OfferCommBottomSheetBB2 sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
