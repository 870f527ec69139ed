/*
 * Hosts the saved-for-later list inside the back-button basket layout; the generated Hilt base
 * injects fields first, then this class sets the title and adds the list fragment.
 */
package com.torsalix.productmodule.saveforlater.view.activity;

import android.os.Bundle;

import com.torsalix.productmodule.R;
import com.torsalix.productmodule.saveforlater.view.fragment.SaveForLaterProductsFragmentBB2;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The member's whole saved-for-later list, opened from the basket's saved-for-later carousel. The
 * list fragment shares this activity's view model.
 */
@AndroidEntryPoint
public class SaveForLaterActivityBB2 extends Hilt_SaveForLaterActivityBB2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.saved_for_later));
        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SaveForLaterProductsFragmentBB2 fragment = SaveForLaterProductsFragmentBB2.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.getFragmentTxnTag())
                    .commit();
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_with_backbutton_basket_bb2;
    }
}
