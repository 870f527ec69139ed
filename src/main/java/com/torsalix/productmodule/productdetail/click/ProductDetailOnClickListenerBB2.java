/*
 * Click handler for a product tile that updates the analytics screen context and then opens the
 * product detail screen. Callers fill it in one of two ways: setProduct copies SKU, ad, search and
 * slug data from a product and the view model, or the second constructor and setters supply the
 * values. On click it first forwards the product to the superclass click handling when both
 * product and view model exist. It then rebuilds the current screen context from the stored one,
 * sets the referrer, and launches the detail activity if a SKU id is present.
 */
package com.torsalix.productmodule.productdetail.click;

import android.text.TextUtils;
import android.view.View;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.productlist.view.listener.CitrusClickEventListner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ProductDetailOnClickListenerBB2 extends CitrusClickEventListner implements View.OnClickListener {
    public String skuId;
    public String adId;
    public String adProvider;
    public String searchTerm;
    public String searchQuery;
    public BaseViewModelBB2 viewModel;
    private ProductBB2 productBB2;
    public String slugInfo;
    /**
     * -1 means no position; it is then passed to the screen context as is instead of being
     * incremented.
     */
    public int itemPosition = -1;
    public int sponsoredProductSearchAdId = 0;
    private String tabType;
    private ScreenContext screenContext;
    private String referrerInPageContext;

    public ProductDetailOnClickListenerBB2(BaseViewModelBB2 viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
    }

    /**
     * This constructor leaves viewModel null, so setProduct cannot be used on an instance built
     * this way, and the superclass click forwarding is skipped.
     */
    public ProductDetailOnClickListenerBB2(String skuId, int itemPosition, int sponsoredProductSearchAdId, String tabType, String slugInfo) {
        this.skuId = skuId;
        this.itemPosition = itemPosition;
        this.sponsoredProductSearchAdId = sponsoredProductSearchAdId;
        this.tabType = tabType;
        this.slugInfo = slugInfo;
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setReferrerInPageContext(String referrerInPageContext) {
        this.referrerInPageContext = referrerInPageContext;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSlugInfo(String slugInfo) {
        this.slugInfo = slugInfo;
    }

    public void setSponsoredProductSearchAdId(int sponsoredProductSearchAdId) {
        this.sponsoredProductSearchAdId = sponsoredProductSearchAdId;
    }

    public void setScreenContext(ScreenContext screenContext) {
        this.screenContext = screenContext;
    }

    /**
     * Parses a fixed JSON literal of four boolean flags; if parsing fails, the exception is logged
     * and an empty object is returned instead.
     */
    public JsonObject getAppConfigJsonObject() {
        JsonObject jsonObject = new JsonObject();
        try {
            return GsonInstrumentation.fromJson(new Gson(), "{\n\"sticky_cta_top_bbd\":true,\n\"view_more_bbd\":true,\n\"show_cta_in_full_screen_mode\":true,\n\"product_deck_bbd\":true\n}", JsonObject.class);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
            return jsonObject;
        }
    }

    @Override
    public void onClick(View v) {
        if (this.productBB2 != null && this.viewModel != null) {
            super.onClick(this.productBB2);
        }
        if (this.screenContext != null) {
            // The stored position is incremented in the field itself before it is recorded, e.g. 0
            // becomes 1 as the section item position.
            if (this.itemPosition != -1) {
                this.itemPosition++;
            }
            // The new context keeps the current screen attributes and shifts the in-page position
            // by one, so 2 becomes 3. It names the item after the stored section item name or,
            // when that is empty, after the SKU id.
            ScreenContext.Builder screenContextBuilder = ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs()).screenInPageContext(this.screenContext.getScreenInPageContext()).screenInPagePosition(this.screenContext.getScreenInPagePosition() + 1).sectionItemName(!TextUtils.isEmpty(this.screenContext.getSectionItemName()) ? this.screenContext.getSectionItemName() : this.skuId).sectionItemPosition(this.itemPosition);
            // The page-builder position and the banner slide id are copied only when they differ
            // from the -1 default.
            if (this.screenContext.getScreenInPagePositionPb() != -1) {
                screenContextBuilder.screenInPagePositionPb(this.screenContext.getScreenInPagePositionPb());
            }
            if (this.screenContext.getAssetId() != -1) {
                screenContextBuilder.bannerSlideId((long) this.screenContext.getAssetId());
            }
            SP.setCurrentScreenContext(screenContextBuilder.build());
        }
        // Nothing is launched without a SKU id; the view's context must be a BaseActivityBB2,
        // otherwise the cast below fails.
        if (!TextUtils.isEmpty(this.skuId)) {
            // A tab type of none, in any letter case, is cleared to null, so it is not reported as
            // the referrer.
            if (this.tabType != null && this.tabType.equalsIgnoreCase("none")) {
                this.tabType = null;
            }
            // An explicit referrer set through setReferrerInPageContext takes precedence over the
            // tab type.
            if (!TextUtils.isEmpty(this.referrerInPageContext)) {
                SP.setReferrerInPageContext(this.referrerInPageContext);
            } else {
                SP.setReferrerInPageContext(this.tabType);
            }
            ((BaseActivityBB2) v.getContext()).launchProductDetailActivity(this.skuId, this.adId, this.adProvider, this.searchTerm, this.searchQuery, null, null, this.slugInfo, this.sponsoredProductSearchAdId, false);
        }
    }

    /**
     * Requires a non-null product and a view model from the first constructor, since the search
     * terms are read from it.
     */
    public void setProduct(int position, ProductBB2 product) {
        this.productBB2 = product;
        this.itemPosition = position;
        this.skuId = product.getSkuId();
        this.adId = product.getCitrusProductAdId();
        this.adProvider = product.getCitrusProductAdProvider();
        this.searchTerm = this.viewModel.getCorrectionTerm();
        this.searchQuery = this.viewModel.getSearchQueryTerm();
        this.sponsoredProductSearchAdId = product.getSponsoredProductSearchAdId();
        this.slugInfo = product.getSlugInfo();
    }
}
