/*
 * On first creation the sheet puts a new OfferFragment in its cards container, with this sheet's
 * arguments and its dismiss as the child's close callback. After a restore the fragment manager
 * has already rebuilt that child, so only the callback is attached again. The close image
 * dismisses through a listener built around this sheet.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torsalix.productmodule.R;

/**
 * The offer sheet: a bottom sheet holding the offer cards of the product in its "product"
 * argument. Closing the cards, or the sheet's own close button, dismisses it.
 */
public class OfferCommBottomSheetBB2 extends BottomSheetDialogFragment {

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.offer_comm_bottom_sheet_bb2, container, false);
        root.findViewById(R.id.imgCloseSheet).setOnClickListener(new OfferCommBottomSheetBB2DismissListener(this));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The restored child is a new instance, so it gets this sheet's dismiss again; returning
        // early keeps a second OfferFragment from replacing it.
        if (savedInstanceState != null) {
            Fragment restored = getChildFragmentManager().findFragmentById(R.id.offerCardsContainer);
            if (restored instanceof OfferFragment) ((OfferFragment) restored).setCallback(this::dismiss);
            return;
        }
        OfferFragment offerFragment = new OfferFragment();
        // The child gets this sheet's own arguments bundle rather than a new one.
        offerFragment.setArguments(getArguments());
        offerFragment.setCallback(this::dismiss);
        getChildFragmentManager().beginTransaction().replace(R.id.offerCardsContainer, offerFragment).commit();
    }
}
