/*
 * Listens for clicks on sponsored section items and changes where some of them lead. For
 * destination types "sale" and "product_list", it sets the section referrer in the page context
 * and passes the clicked section item to the product-list view model's sponsoredItemClicked,
 * without calling the base navigation. Any other destination type goes to the base
 * handleDestinationClick with the same arguments. It also reports a fixed analytics screen name
 * and a fixed extra nc value for every click.
 */
package com.torsalix.productmodule.productlist.view.listener;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

public class OnSponsoredItemClickListenerBB2<T extends AppOperationAwareBB2> extends OnSectionItemClickListenerBB2<T> {
    private static final String LAUNCHED_NEW_SCREEN_WHEN_SPONSORED_ITEM_CLICKED = "new_screen";
    public ProductListFragmentViewModelBB2 viewModel;

    /**
     * Leaves viewModel null, so the "sale" and "product_list" branches of handleDestinationClick
     * need it assigned afterwards through the public field.
     */
    public OnSponsoredItemClickListenerBB2(
            T appOperationAware,
            @Nullable JavelinSection javelinSection,
            @Nullable SectionItem sectionItem,
            @Nullable String screenLoadId,
            @Nullable AnalyticsAttr screenAttr
    ) {
        super(appOperationAware, javelinSection, sectionItem, screenLoadId, screenAttr);
    }

    /**
     * The raddarPageName argument goes to the base constructor in the same slot as screenLoadId
     * does in the other constructor.
     */
    public OnSponsoredItemClickListenerBB2(
            T appOperationAware,
            @Nullable JavelinSection javelinSection,
            @Nullable SectionItem sectionItem,
            @Nullable String raddarPageName,
            ProductListFragmentViewModelBB2 viewModel,
            @Nullable AnalyticsAttr screenAttr) {
        super(appOperationAware, javelinSection, sectionItem, raddarPageName, screenAttr);
        this.viewModel = viewModel;
    }

    @Override
    public void handleDestinationClick(DestinationInfo destinationInfo, String raddarStateName, int posn, boolean isFromYouSection, String screenName, String screenPosition) {
        // With no section item, the click is dropped before any destination handling, including
        // the base path.
        if(sectionItemBB2 == null)
            return;
        // The destination type must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (destinationInfo.getDestinationType()) {
            case "sale":
            // Both types share one path: the referrer is set first, then the view model takes
            // over, and the base class never navigates for them.
            case "product_list":
                setSectionReferrerInPageContextForProductListBanners();
                viewModel.sponsoredItemClicked(sectionItemBB2);
                break;
            default:
                super.handleDestinationClick(destinationInfo, raddarStateName, posn, isFromYouSection, screenName, screenPosition);
                break;
        }
    }

    @Nullable
    @Override
    public String getAnalyticsFormattedScreeName() {
        return "SponsoredItem.Clicked";
    }

    @Override
    public String getAdditionalNcValue() {
        // Constant for every click handled by this listener.
        return "spons.promo";
    }
}
