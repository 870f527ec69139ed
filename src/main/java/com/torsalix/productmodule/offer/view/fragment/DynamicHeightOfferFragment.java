/*
 * Sizes an offers list from a parent height passed in the fragment arguments rather than from
 * fixed resources. The height is read under OFFERS_FRAGMENT_PARENT_HEIGHT in both onCreateView and
 * onViewCreated. getItemHeightDp turns it into a capped dp value, which getItemHeight,
 * getOffersIconBottomMargin, the shimmer placeholder and the adapter all derive from. After the
 * superclass builds the views, onCreateView sets the close-button and icon margins, then the list,
 * loader and error heights; inherited views still null at that point are skipped.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferCard;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.offer.view.adapter.OfferBottomSheetRecyclerAdapter;
import com.torsalix.productmodule.offer.view.adapter.SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2;

import java.util.ArrayList;

public class DynamicHeightOfferFragment extends OfferFragment {

    /**
     * Argument key for the parent height, treated as dp since every value derived from it goes
     * through convertDpToPixel.
     */
    public static final String OFFERS_FRAGMENT_PARENT_HEIGHT =
            "offerFragmentParentHeight";
    /**
     * Stays 0 when arguments are absent or lack the key, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private int parentHeight;

    /**
     * List and loader share the item height so the loader fills the same space as the list, while
     * the error view uses its own formula. For example, parentHeight 250 gives 185dp rows and a
     * 214dp error view. Each cast requires the view's parent to be a ConstraintLayout, otherwise
     * it throws ClassCastException.
     */
    private void setHeightDynamicallyForViews() {
        int height = getItemHeight();

        if (mOfferRecyclerView != null) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mOfferRecyclerView.getLayoutParams();
            layoutParams.height = height;
            mOfferRecyclerView.setLayoutParams(layoutParams);
        }

        if (loaderView != null) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) loaderView.getLayoutParams();
            layoutParams.height = height;
            loaderView.setLayoutParams(layoutParams);
        }

        if (errorView != null) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) errorView.getLayoutParams();
            layoutParams.height = getErrorLayoutHeight();
            errorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Margins are changed in place without setLayoutParams. Because this runs inside onCreateView,
     * before the returned view is laid out, the first layout pass still reads them. The instanceof
     * checks turn a view without margin params into a silent no-op.
     */
    private void setMarginInViews() {
        if (mDialogClose != null && mDialogClose.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) mDialogClose.getLayoutParams();
            marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_16);
            marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        }

        if (offerIcon != null && offerIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) offerIcon.getLayoutParams()).bottomMargin = getOffersIconBottomMargin();
        }
    }

    /**
     * Puts the icon 10dp beyond the item height: parentHeight 250 gives 185 + 10 = 195dp before
     * conversion to pixels.
     */
    public int getOffersIconBottomMargin() {
        int marginInDP = getItemHeightDp() + 10;
        return BBUtilsBB2.convertDpToPixel(requireContext(), marginInDP);
    }

    /**
     * Resizes the superclass placeholder to the item height. A null item passes through unchanged,
     * and a non-null one must already carry layout params.
     */
    @Override
    public View getShimmerItem() {
        View slimOfferItem = super.getShimmerItem();

        int itemHeight = getItemHeight();

        if (slimOfferItem != null) {
            ViewGroup.LayoutParams layoutParams = slimOfferItem.getLayoutParams();
            layoutParams.height = itemHeight;
            slimOfferItem.setLayoutParams(layoutParams);
        }

        return slimOfferItem;
    }

    @Override
    public void initAndBindRecyclerView(ArrayList<OfferCard> offerCardList) {
        // Passes true in the flag position that SlimProductCarouselOfferFragmentBB2 fills from its
        // argument, and the pixel item height where that class passes -1, so adapter rows match
        // the recycler height.
        OfferBottomSheetRecyclerAdapter adapter = new SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2(mOfferRecyclerView.getContext(), offerCardList,
                mOfferRecyclerView, 8f, 24f, true, getItemHeight());
        adapter.setSource(OfferBottomSheetRecyclerAdapter.Source.VERTICAL_DECK);
        mOfferRecyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // parentHeight is set only after the superclass call returns, so anything that call
        // triggers sees the previous value; the margin and height helpers run afterwards.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            parentHeight = getArguments().getInt(OFFERS_FRAGMENT_PARENT_HEIGHT);
        }
        setMarginInViews();
        setHeightDynamicallyForViews();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reread before delegating so parentHeight is set before the superclass's onViewCreated
        // runs.
        if (getArguments() != null) {
            parentHeight = getArguments().getInt(OFFERS_FRAGMENT_PARENT_HEIGHT);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subtracts 36dp instead of the 65dp used for items, with the same 300dp cap; parentHeight 250
     * gives 214dp and 400 gives 300dp.
     */
    public int getErrorLayoutHeight() {
        return BBUtilsBB2.convertDpToPixel(requireContext(), Math.min(parentHeight - 36, 300));
    }

    public int getItemHeight() {
        return BBUtilsBB2.convertDpToPixel(requireContext(), getItemHeightDp());
    }

    // Item height in dp derived from the parent height, capped at 300dp
    public int getItemHeightDp() {
        // parentHeight 400 gives min(335, 300) = 300dp; 250 gives 185dp.
        return Math.min(parentHeight - 65, 300);
    }

    /**
     * Fixed 16dp converted to pixels, independent of parentHeight.
     */
    public int getRecyclerViewBottomMargin() {
        return BBUtilsBB2.convertDpToPixel(requireContext(), 16);
    }
}
