/*
 * Sizes an offers list for one of two vertical product carousel layouts, chosen by a boolean read
 * from the fragment arguments. The flag picks between paired dimension resources for the list,
 * loader, error and shimmer heights, the close-button margins and the offer icon's bottom margin.
 * The same flag is forwarded to the adapter. onCreateView reads it after the superclass has built
 * the views and then applies margins and heights, while onViewCreated reads it again before
 * delegating.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferCard;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.offer.view.adapter.OfferBottomSheetRecyclerAdapter;
import com.torsalix.productmodule.offer.view.adapter.SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2;

import java.util.ArrayList;

public class SlimProductCarouselOfferFragmentBB2 extends OfferFragment {

    /**
     * Argument key for the carousel flag; missing arguments or a missing key leave the flag false,
     * so the non-slim resources apply.
     */
    public static final String IS_OFFERS_FRAGMENT_RENDING_ON_SLIM_PRODUCT_CAROUSEL =
            "isOffersFragmentRendingOnSlimProductCarousel";
    private boolean isOffersFragmentRendingOnSlimProductCarousel;

    /**
     * Unlike DynamicHeightOfferFragment, heights come from resources, and the error view gets the
     * same height as the list and loader. Plain ViewGroup.LayoutParams work under any parent
     * layout, but each inherited view must already carry layout params.
     */
    private void setHeightDynamicallyForViews() {
        int height;

        if (isOffersFragmentRendingOnSlimProductCarousel) {
            height = getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_offers_view_height);
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_offers_view_height);
        }

        if (mOfferRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = mOfferRecyclerView.getLayoutParams();
            layoutParams.height = height;
            mOfferRecyclerView.setLayoutParams(layoutParams);
        }

        if (loaderView != null) {
            ViewGroup.LayoutParams layoutParams = loaderView.getLayoutParams();
            layoutParams.height = height;
            loaderView.setLayoutParams(layoutParams);
        }

        if (errorView != null) {
            ViewGroup.LayoutParams layoutParams = errorView.getLayoutParams();
            layoutParams.height = height;
            errorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Slim mode uses dimen_10 for the close-button margins and the slim icon-height dimension for
     * the icon's bottom margin; otherwise dimen_16 and the regular icon height apply. Params are
     * mutated in place without setLayoutParams, relying on this running inside onCreateView before
     * the first layout pass.
     */
    private void setMarginInViews() {
        if (mDialogClose != null && mDialogClose.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) mDialogClose.getLayoutParams();
            if (isOffersFragmentRendingOnSlimProductCarousel) {
                marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10);
                marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10);
            } else {
                marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_16);
                marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_16);
            }
        }

        if (offerIcon != null && offerIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) offerIcon.getLayoutParams();
            if (isOffersFragmentRendingOnSlimProductCarousel) {
                marginLayoutParams.bottomMargin =
                        getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_offers_icon_height);
            } else {
                marginLayoutParams.bottomMargin =
                        getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_offers_icon_height);
            }
        }
    }


    /**
     * Picks the same flag-selected height as setHeightDynamicallyForViews so the placeholder
     * matches the list; a null placeholder from the superclass is returned unchanged.
     */
    @Override
    public View getShimmerItem() {
        View slimOfferItem = super.getShimmerItem();

        int itemHeight;
        if (isOffersFragmentRendingOnSlimProductCarousel) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_offers_view_height);
        } else {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_offers_view_height);
        }

        if (slimOfferItem != null) {
            ViewGroup.LayoutParams layoutParams = slimOfferItem.getLayoutParams();
            layoutParams.height = itemHeight;
            slimOfferItem.setLayoutParams(layoutParams);
        }

        return slimOfferItem;
    }

    @Override
    public void initAndBindRecyclerView(ArrayList<OfferCard> offerCardList) {
        // Forwards the carousel flag, and passes -1 where DynamicHeightOfferFragment passes a
        // computed pixel item height.
        OfferBottomSheetRecyclerAdapter adapter = new SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2(mOfferRecyclerView.getContext(), offerCardList,
                mOfferRecyclerView, 8f, 24f, isOffersFragmentRendingOnSlimProductCarousel, -1);
        adapter.setSource(OfferBottomSheetRecyclerAdapter.Source.VERTICAL_DECK);
        mOfferRecyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The flag is set only after the superclass call returns, so anything that call triggers
        // sees its previous value, which is false on a new instance.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            isOffersFragmentRendingOnSlimProductCarousel =
                    getArguments().getBoolean(IS_OFFERS_FRAGMENT_RENDING_ON_SLIM_PRODUCT_CAROUSEL, false);
        }
        // Margins and heights are applied after the flag is read, so the matching resource pair is
        // chosen.
        setMarginInViews();
        setHeightDynamicallyForViews();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reread before delegating so the flag is set before the superclass's onViewCreated runs.
        if (getArguments() != null) {
            isOffersFragmentRendingOnSlimProductCarousel =
                    getArguments().getBoolean(IS_OFFERS_FRAGMENT_RENDING_ON_SLIM_PRODUCT_CAROUSEL, false);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
