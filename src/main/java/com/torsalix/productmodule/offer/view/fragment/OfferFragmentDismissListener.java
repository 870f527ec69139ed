/*
 * Click listener that calls dismiss on the OfferFragment passed to its constructor each time the
 * view it is attached to is clicked.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.view.View;

class OfferFragmentDismissListener implements View.OnClickListener {

    public final OfferFragment fragment;

    public OfferFragmentDismissListener(OfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
