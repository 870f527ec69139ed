/*
 * Loads one product by sku id or barcode, binds it into a section-based recycler view whose rows
 * the view model owns, and keeps that view in step with cart, notify-me, carousel, review and SDK
 * events. A product response runs bindDataInLayout, which builds the section view and asks for the
 * page-builder layout. The layout response adds the related sections, then starts carousel
 * loading, the save-for-later sync and the top-review fetch, whose rows renderPdRnRSectionData
 * splices into the same section list. Observers registered in onCreate refresh the section view,
 * the add-to-cart bar and any open pack-size or carousel dialog. resetData clears the view model
 * and runs the chain again after a login change, a new intent or certain results.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.performance.performance.PerformanceTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ErrorPopupMicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RRUserReview;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ReviewLikeFlagCache;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.SortType;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.ProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.SaveForLaterProductIdResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RRNextItem;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RatingsReviewPostResponse;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.view.webview.RichContentWebViewBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.customview.ProductDetailsSectionViewBB2;
import com.torsalix.productmodule.productdetail.customview.ReviewFlagDialog;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.fragment.PdProductCarouselDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.helper.ProductCarouselDetailsBB2;
import com.torsalix.productmodule.productdetail.helper.rating.RnRSnowplowUtilBB2;
import com.torsalix.productmodule.productdetail.helper.rating.RnRUtilsBB2;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback;
import com.torsalix.productmodule.productdetail.listener.UpdateProductListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.util.GQLQueryConstantsBB2;
import com.google.gson.JsonObject;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as the product detail screen and as the callback target for pack-size updates, review
 * actions, review list items and SDK cart acknowledgements. Most callbacks dereference
 * mProductDetailsSectionViewBB2, so they assume the section view was built by bindDataInLayout
 * before they fire.
 */
@SnowplowEventTrackingAttributes(DeferredEvent = "true")
@AndroidEntryPoint
public class ProductDetailActivityBB2 extends Hilt_ProductDetailActivityBB2 implements UpdateProductListenerBB2, UserReviewActionCallback, PDReviewItemCallback, SdkCtaDelegate {

    /**
     * Sku id from the "sku_id" extra. It may be null when the screen opens by barcode, so the
     * screen name, query id and analytics id each fall back to eanCode or the product's own sku.
     */
    private String mProductId;
    /**
     * Query string of the form "type=...&slug=...". It comes from the "slug_info" extra, or
     * bindDataInLayout builds it from the category's llc slug when the extra is empty.
     * setThemeFromSlug parses it.
     */
    private String mSlugInfo;
    private ProductDetailsSectionViewBB2 mProductDetailsSectionViewBB2;
    /**
     * Set only in bindDataInLayout from the product response and null before that. The
     * page-builder success path, the review callbacks and the save-for-later sync all read it.
     */
    private ProductBB2 mParentProductBB2;
    /**
     * Barcode from the "ean_code" extra. When it is non-empty it takes precedence over mProductId
     * as the query id, and the "ean" variable is set.
     */
    private String eanCode;
    private ProductDetailViewModelBB2 mProductDetailViewModelBB2;
    /**
     * Last carousel dialog that was shown. It is kept so later cart and notify-me results can
     * rebind its add-to-cart view while the dialog is still showing.
     */
    private PdProductCarouselDialogFragmentBB2 mProductCarouselDialogFragmentBB2;
    private boolean isFrequentlyBoughtAnimationShown;
    /**
     * Search and ad extras. onCreate sets all four to "" when the extra is missing, so they are
     * non-null once onCreate has run.
     */
    private String searchTerm, searchQuery, mExternalId, mExtProvider;
    private RnRSnowplowUtilBB2 rnRSnowplowUtil;
    /**
     * Section-list positions of the top-review row and the user's own review row, recorded by
     * renderPdRnRSectionData. myReviewIndex starts at -1 so onRequestRating can tell that no
     * own-review row was placed, while topReviewItemIndex starts at 0. Both indexes are only valid
     * until rows are inserted or removed before them.
     */
    private int topReviewItemIndex, myReviewIndex = -1;
    /**
     * Set in onCreate from SdkHelper.isBB2Initialised before any query is built. It is unboxed in
     * fetchProductDetailResponse and in the cart failure path, so it must be assigned before
     * either runs.
     */
    private Boolean shouldShowBBD;

    public String getSlugInfo() {
        return mSlugInfo;
    }

    public ProductDetailViewModelBB2 getViewModelBB2() {
        return mProductDetailViewModelBB2;
    }

    @Override
    public boolean hasBasketBar() {
        return false;
    }

    @Override
    public boolean shouldStickBottomBar() {
        return false;
    }

    @Override
    public boolean needToCallProfile() {
        return true;
    }

    /**
     * Scopes the view model to this activity, so it survives configuration changes. Every
     * getViewModelBB2 call depends on this having run, which is why onCreate calls it before
     * registering observers.
     */
    public void initViewModel() {
        mProductDetailViewModelBB2 = new ViewModelProvider(this).get(ProductDetailViewModelBB2.class);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_product_detail_bb2;
    }

    /**
     * Merges section payloads into the view model's shared section map, keyed by section id, and
     * redraws the whole row adapter so rows waiting on those ids can bind.
     */
    private void addSectionObserver() {
        getViewModelBB2().getMonolithSectionLiveData().observe(this, new WebservicesObserverBB2<SectionBaseMo>() {
            @Override
            public void onApiSuccess(SectionBaseMo response, Bundle bundle) {
                if (response != null && response.getSections() != null) {
                    // putAll replaces any entry with the same section id, so a later payload for
                    // an id overrides an earlier one.
                    getViewModelBB2().getSectionMap().putAll(response.getSections());
                    if(mProductDetailsSectionViewBB2!=null && mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2()!=null )
                        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                // A failure that names its section_id stores a placeholder with shouldRender false
                // under that id, so the row for that section has an entry marked not to be
                // rendered instead of none at all.
                if (null != bundle && bundle.containsKey("section_id")) {
                    String sectionId = bundle.getString("section_id");
                    SectionItemBaseMo data = new SectionItemBaseMo();
                    data.setShouldRender(false);
                    getViewModelBB2().getSectionMap().put(sectionId, data);
                    mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
                }
            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

        // Same merge as the monolith observer, but the sections sit one level deeper under
        // getData(). Failures here leave the map unchanged.
        getViewModelBB2().getJavelinSectionLiveData().observe(this, new WebservicesObserverBB2<JavelinSectionBaseData>() {
            @Override
            public void onApiSuccess(JavelinSectionBaseData response, Bundle bundle) {
                if (response != null && response.getData() != null && response.getData().getSections() != null) {
                    getViewModelBB2().getSectionMap().putAll(response.getData().getSections());
                    if(mProductDetailsSectionViewBB2!=null && mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2()!=null )
                        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {

            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {

            }
        }.observer);
    }

    /**
     * Tries to show a max-quantity tooltip on the product tile inside every product_carousel row.
     * It takes each carousel section's index in the section list as its adapter position and asks
     * that row's product adapter to show errorData's display message for the given sku.
     * findViewHolderForLayoutPosition returns null for rows that are not laid out, so off-screen
     * carousels are skipped. The result is true only if some visible carousel adapter reports the
     * tooltip shown. The cart failure observer then falls back to a generic message when it gets
     * false.
     */
    public Boolean showMaxQtyToolTip(ErrorData errorData, String maxQtyProductID){

        Log.d("dev_tooltip", maxQtyProductID);
        String message = errorData.getErrorDisplayMsg();
        boolean toolTipShown = false;

        SectionInfoBB2 sectionData = mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().getSectionDataBB2();
        if(sectionData != null){
            List<JavelinSection> sections = mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().getSectionDataBB2().getSections();
            if(sections != null) {
                for (JavelinSection section : sections) {
                    // Assumes every section has a non-null type, since equals is called on it.
                    if (section.getSectionType().equals("product_carousel")) {
                        // indexOf finds the first equal section. The lookup is correct only while
                        // adapter positions match section-list indexes one to one.
                        RecyclerView.ViewHolder holder = mProductDetailsSectionViewBB2.getRecyclerView().findViewHolderForLayoutPosition(sections.indexOf(section));
                        if(holder instanceof ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2){
                            ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2 carouselViewHolderBB2 = (ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2) holder;
                            RecyclerView.Adapter adapter = carouselViewHolderBB2.productCarouselRecyclerView.getAdapter();
                            if (adapter instanceof ProductListRecyclerAdapterBB2) {
                                ProductListRecyclerAdapterBB2 productAdapter = (ProductListRecyclerAdapterBB2)adapter;
                                // The running result is passed into each adapter and replaced by
                                // its answer, so the final value is whatever the last visible
                                // carousel adapter returns.
                                toolTipShown = productAdapter.notifyToolTip(maxQtyProductID, message, toolTipShown);
                            }
                        }
                    }
                }
            }
        }
        return toolTipShown;
    }

    /**
     * Runs once per product response, including after resetData. The order matters: the product is
     * stored first, then the title, the placeholder sections and the section view are built, and
     * the page-builder observer is registered before the page-builder request is made so its
     * response is not missed.
     */
    private void bindDataInLayout(ProductApiParentObjectBB2 productApiParentObjectBB2) {

        this.mParentProductBB2 = productApiParentObjectBB2.getProductApiDataObjectBB2().getProductBB2();
        // pdAbsoluteUrl is a field of the base activity. It is taken from the product's absolute
        // URL.
        this.pdAbsoluteUrl = mParentProductBB2.getAbsoluteUrl();
        // A slug is derived only when none came with the intent. For example, an llc slug of
        // "fruits" gives "type=pc&slug=fruits", and setThemeFromSlug then applies the theme for
        // type "pc".
        if (TextUtils.isEmpty(mSlugInfo) && mParentProductBB2.hasCategory()) {
            if(null!= mParentProductBB2.getCategoryBB2().getLlcSlug()) {
                this.mSlugInfo = "type=pc&slug="+ mParentProductBB2.getCategoryBB2().getLlcSlug();
                setThemeFromSlug();
            }
        }


        // Falls back to the product_detail string when the description is empty.
        getViewModelBB2().setTitle(mParentProductBB2 != null && !TextUtils.isEmpty(mParentProductBB2.getDescription())
                ? mParentProductBB2.getDescription() : getString(R.string.product_detail));

        // mTitle keeps the description for the base activity, while the visible toolbar title is
        // cleared.
        mTitle = getViewModelBB2().getTitle();
        setTitle("");

        // The section view is built over this placeholder list. The page-builder response later
        // replaces its sections through createAndNotifyAdapterIfRequired.
        getViewModelBB2().createDummySectionList();

        createAndBindProductDetailSectionAdapter();

        // Stops the "pd_loading" trace that onCreate starts, so it measures the time from creation
        // to the first bound product.
        PerformanceTracker.getInstance().getTrace("pd_loading").stopTrace();
        fetchRelatedProductDynamicSectionsData();
        getViewModelBB2().setSkuid(mParentProductBB2.getSkuId());
        // The selected sku is set just before this request. The response reaches the observer
        // registered by fetchRelatedProductDynamicSectionsData.
        getViewModelBB2().executePageBuilderApi("pd", "pd",
                "app-pwa",
                "1.0.0", BBUtilsBB2.getSelectedCityID());
        logProductDetailsShownEvent(mParentProductBB2);
    }

    /**
     * Parses mSlugInfo and, when it yields any pair, switches the toolbar to a back icon and
     * applies the product_list theme for its "type" and "slug" values. A null or empty map leaves
     * the theme as it is. onStart calls it on every start, and bindDataInLayout calls it when it
     * derives a slug.
     */
    private void setThemeFromSlug() {
        Map<String,String> slugMap = BBUtilsBB2.getQueryMap(mSlugInfo);
        if (null != slugMap && !slugMap.isEmpty()) {
            toolbarNavigationIconType = "back_icon";
            applyTheme(false, "product_list", slugMap.get("type"), slugMap.get("slug"));
        }
    }

    /**
     * Skipped for users with no auth token. Otherwise it observes the save-for-later list from the
     * view model and mirrors it into the per-city local store.
     */
    private void callSaveForLaterApiAndUpdateLocalLruCache(){
        if(AuthParametersBB2.getInstance(ProductDetailActivityBB2.this).isAuthTokenEmpty())
            return;

        getViewModelBB2().getSaveForLaterList().observe(this, new WebservicesObserverBB2<SaveForLaterProductIdResponseBB2>() {
            @Override
            public void onApiSuccess(SaveForLaterProductIdResponseBB2 response, Bundle bundle) {
                // A null or empty server list returns without touching local entries, so local
                // flags stay as they were.
                if(null!= response && response.getProductIds()!=null && !response.getProductIds().isEmpty()){
                    HashSet<String> saveForLaterProductSkuSet = response.getProductIds();
                    String cityId = AuthParametersBB2.getInstance(ProductDetailActivityBB2.this).getCityId();

                    // Returns early when no product is bound yet, because the skus to sync come
                    // from that product.
                    if(null ==mParentProductBB2)
                        return;
                    // Sync the local save-for-later state of every pack size with the server list
                    List<ProductBB2> possibleAlternateProductList = mParentProductBB2.getAllProducts();
                    // With more than one pack size, every size is synced. For example, a server
                    // set {S1} with pack sizes S1 and S2 marks S1 saved and removes S2. A single
                    // product syncs only the parent sku.
                    if (null!= possibleAlternateProductList && possibleAlternateProductList.size() > 1) {
                        for(int iii=0; iii < possibleAlternateProductList.size(); iii++){
                            ProductBB2 productBB2 = possibleAlternateProductList.get(iii);

                            if(saveForLaterProductSkuSet.contains(productBB2.getSkuId())){
                                BBUtilsBB2.setSaveForLaterSku(cityId, productBB2.getSkuId());
                            }else{
                                BBUtilsBB2.removeFromSaveForLaterList(cityId, productBB2.getSkuId());
                            }
                        }
                    }else{
                        if(saveForLaterProductSkuSet.contains(mParentProductBB2.getSkuId())){
                            BBUtilsBB2.setSaveForLaterSku(cityId, mParentProductBB2.getSkuId());
                        }else{
                            BBUtilsBB2.removeFromSaveForLaterList(cityId, mParentProductBB2.getSkuId());
                        }
                    }
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {

            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {

            }
        }.observer);
    }

    private void createAndBindProductDetailSectionAdapter() {
        createAndBindProductDetailSectionAdapter("DUMMY");
    }

    /**
     * Clears the container and replaces mProductDetailsSectionViewBB2 with a new section view, so
     * any adapter or view reference obtained from the old instance is stale afterwards. Only the
     * no-argument overload calls this method.
     */
    private void createAndBindProductDetailSectionAdapter(String productListTitle) {
        ViewGroup layoutListContainerView = findViewById(R.id.uiv3LayoutListContainer);
        // Without the container nothing is built, and mProductDetailsSectionViewBB2 keeps its
        // previous value, which may be null.
        if (null == layoutListContainerView)
            return;
        layoutListContainerView.removeAllViews();

        mProductDetailsSectionViewBB2 = new ProductDetailsSectionViewBB2(this, getViewModelBB2(),
                "product_detail");

        View layoutView = mProductDetailsSectionViewBB2.getView(layoutListContainerView);
        if (null != layoutView) {
            layoutListContainerView.addView(layoutView);
        }
    }

    /**
     * Reloads the adapter from the view model's current section data. If no section view exists
     * yet, it builds one instead, and that path does not notify.
     */
    private void createAndNotifyAdapterIfRequired() {
        ProductDetailsSectionViewBB2 sectionViews = mProductDetailsSectionViewBB2;
        if (null != sectionViews) {
            ProductDetailsSectionViewBB2.ProductDetailsSectionRowAdapterBB2 adapter = sectionViews.getProductDetailsSectionRowAdapterBB2();
            adapter.setNewSectionData();

            // RecyclerView throws IllegalStateException when it is notified during layout
            // computation or scrolling. In that case the refresh is posted to run 100 ms later on
            // this thread's looper instead of immediately.
            if (adapter.isComputingRecyclerView()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The add-to-cart bar is rebound only when a similar-items section exists, because
            // that bar reads the carousel details.
            ProductCarouselDetailsBB2 carouselDetails = getViewModelBB2().getProductCarouselDetails();

            if(carouselDetails!=null && carouselDetails.isSimilarItemsSectionAvailable()){
                mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
            }
        } else {
            // This branch covers page-builder or carousel results that arrive before
            // bindDataInLayout has built the section view.
            createAndBindProductDetailSectionAdapter();
        }
    }

    private void fetchRelatedProductDynamicSectionsData() {
        // Registered once: the live data outlives resetData, and a new observer would be handed
        // the last page again at once.
        if (getViewModelBB2().getPageBuilderLiveData().getMutableLiveData().hasObservers()) return;
        // On success, only the first screen of the response is used. The steps run in order: mark
        // sections downloaded, append the related sections and the closing section, refresh the
        // adapter, then start the background carousel load, the save-for-later sync and the review
        // fetch. These later steps read mParentProductBB2, which bindDataInLayout sets before it
        // makes the page-builder request. An empty screen list only hides the progress view.
        getViewModelBB2().getPageBuilderLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<PageBuilderData>() {
            @Override
            public void onApiSuccess(PageBuilderData response, Bundle bundle) {
                LoggerBB2.d("PD", "inside pd fetch rElated ProductDynamicSectionData api call success");
                hideProgressView();
                if (response != null && response.getScreens() != null && !response.getScreens().isEmpty()) {
                    Screen screen = response.getScreens().get(0);
                    getViewModelBB2().setSectionDataDownloaded(true);
                    getViewModelBB2().addRelatedProductSectionData(screen);
                    getViewModelBB2().addThatsAllFolksBottomSection();
                    createAndNotifyAdapterIfRequired();
                    // Carousel results from this load arrive through the products carousel
                    // observer in setupDataObserver.
                    getViewModelBB2().startLoadingDynamicProductInBackground(mParentProductBB2.getSkuId());
                    callSaveForLaterApiAndUpdateLocalLruCache();
                    // Reviews are fetched only after the related sections exist, because
                    // renderPdRnRSectionData inserts its rows into that section list at an index
                    // computed from it.
                    fetchReviewRatingProductResponse(mParentProductBB2);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                // A failed layout still appends the closing section to the view model's list. This
                // observer does not redraw the adapter itself.
                getViewModelBB2().addThatsAllFolksBottomSection();
            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {
                hideProgressView();
            }
        }.observer);
    }

    /**
     * The order matters: the view model must exist before setupDataObserver observes it, and the
     * observers must be in place before fetchProductDetailResponse starts the product request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewModel();

        setupDataObserver();

        // Starts two traces: "pd_first_render" is stopped in onResume, and "pd_loading" is stopped
        // when bindDataInLayout runs.
        PerformanceTracker.getInstance().getTrace("pd_first_render").startTrace();
        PerformanceTracker.getInstance().getTrace("pd_loading").startTrace();

        shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(ProductDetailActivityBB2.this);
        eanCode = getIntent().getStringExtra("ean_code");
        mProductId = getIntent().getStringExtra("sku_id");
        mSlugInfo = getIntent().getStringExtra("slug_info");

        // Each missing extra becomes "", so the null checks below are true whenever the view model
        // exists.
        mExternalId = getIntent().getStringExtra("citrus_ad_id") != null ? getIntent().getStringExtra("citrus_ad_id")
                : "";
        mExtProvider = getIntent().getStringExtra("citrus_ad_id_provider") != null ? getIntent().getStringExtra("citrus_ad_id_provider")
                : "";
        searchQuery = getIntent().getStringExtra("correction") != null ? getIntent().getStringExtra("correction")
                : "";
        searchTerm = getIntent().getStringExtra("search term") != null ? getIntent().getStringExtra("search term")
                : "";

        if (mProductDetailViewModelBB2 != null &&  mExternalId != null)
            mProductDetailViewModelBB2.setExternalADId(mExternalId);
        if (mProductDetailViewModelBB2 != null &&  mExtProvider != null)
            mProductDetailViewModelBB2.setExternalProvider(mExtProvider);

        // skuId is a base activity field. It is set from the intent sku even when that is null and
        // the screen opens by barcode.
        skuId = mProductId;
        // With neither a sku nor a barcode, nothing is fetched and no screen name is set, and
        // rnRSnowplowUtil and the child context stay unset.
        if (!TextUtils.isEmpty(mProductId) || !TextUtils.isEmpty(eanCode)) {
            // Uses the sku when it is non-null, otherwise the barcode. For example, sku "123"
            // gives "pd.123", and a null sku with barcode "890" gives "pd.890". An empty but
            // non-null sku gives "pd.".
            setCurrentScreenName("pd." + (null == mProductId ? eanCode : mProductId));

            fetchProductDetailResponse();

            // Re-enables the show_product_carousel preference on every open that has an id.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_product_carousel",
                    true).apply();
            setTitle("");

            rnRSnowplowUtil = new RnRSnowplowUtilBB2();
            super.setChildContext(ProductDetailActivityBB2.this);
        }

    }

    /**
     * resetData refetches using the ids already held in mProductId and eanCode. The extras of the
     * new intent are not read here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 777 is checked before any request code, so it takes priority over the
        // branches below. The selected shade's sku is read from the "sku" extra.
        if (resultCode == 777 && mProductDetailsSectionViewBB2 != null) {
            // A cosmetic shade was picked on the shades screen
            mProductDetailsSectionViewBB2.setSelectedCosmeticSku(data.getStringExtra("sku"));
            if (mProductDetailsSectionViewBB2 != null && mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2() != null) {
                mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
            }
        } else if (requestCode == 105) {
            if (resultCode == 1357) {
                showProgressDialog(getString(R.string.please_wait));
                resetData();
            }
        } else if (requestCode == 221 && data != null && resultCode == RESULT_OK
                && data.getBooleanExtra("user_login_state_changed", false)) {
            showProgressDialog(getString(R.string.please_wait));
            resetData();
        }
        // Runs after every result, whichever branch matched, so the add-to-cart button and the
        // sticky description view are shown again.
        if (mProductDetailsSectionViewBB2 != null) {
            mProductDetailsSectionViewBB2.showAddToCartButton();
            mProductDetailsSectionViewBB2.showProductDescriptionTopStickyView();
        }
        // This check is separate from the chain above, so request 567 with RESULT_OK reloads even
        // after an earlier branch has run.
        if (requestCode == 567 && resultCode == RESULT_OK) {
            showProgressDialog(getString(R.string.please_wait));
            resetData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an intent for a client activity that is looked up by class name at runtime. When that
     * class is missing, the stack trace is printed and null is returned, so callers must handle
     * null. The sku_id, ean_code and slug_info keys match what onCreate reads, and ad_id matches
     * what logProductDetailsShownEvent reads.
     */
    public static Intent getStartIntent(Context context, String productId, String ean_code, String deepLinkUri,
                                        String slugInfo, int adId) {
        Intent intent = null;

        try {
            intent = new Intent(context, Class.forName("com.torsalix.mobileapp.customviewclient.ProductDetailClientActivity"));

            intent.putExtra("sku_id", productId);
            intent.putExtra("ean_code", ean_code);
            intent.putExtra("deepLinkUri", deepLinkUri);
            intent.putExtra("slug_info", slugInfo);
            intent.putExtra("ad_id", adId);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Does nothing for null or empty pairs. Otherwise it opens the product list for result with
     * request code 1335, forwarding the pairs, the title, sectionItemName and the referrer.
     */
    public void launchProductList(ArrayList<NameValuePair> nameValuePairs, @Nullable String sectionName,
                                  @Nullable String sectionItemName, @Nullable String sectionId,
                                  @Nullable String sectionItemId, @Nullable String referrer, String title) {
        if (nameValuePairs != null && nameValuePairs.size() > 0) {
            startActivityForResult(ProductListActivityBB2.getProductListIntent(this, false, nameValuePairs, title,
                    null, sectionItemName, referrer), 1335);
        }
    }

    /**
     * The review-list callbacks from here through onProductReviewImageClick that have empty bodies
     * are interface members this screen does not act on.
     */
    @Override
    public void onImagesFilterApplied(boolean filter, int position) {

    }

    @Override
    public void onSortFilterApplied(List<SortType> sortTypes) {

    }

    /**
     * Logs the image click against the rating info's sku, then opens the single-review pager at
     * the tapped position. It needs mParentProductBB2 and rnRSnowplowUtil to be set, which happens
     * only after a product loads and an id was present in onCreate. A failure to look up or start
     * the activity is logged and not rethrown.
     */
    @Override
    public void onUserReviewImageClick(int position, TopReview userReview) {

        rnRSnowplowUtil.setSkuId(this.mParentProductBB2.getRatingInfoBB2().getSkuId());
        rnRSnowplowUtil.onClickReviewImages(String.valueOf(userReview.getUserReviewId()));

        try {
            Intent intent = new Intent(this, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.mvvm.app.ratingsandreviews.product_reviews.activity.RnRSingleReviewViewPagerActivity"));
            Bundle bundle = new Bundle();
            bundle.putParcelable("review_data_for_viewPager", userReview);
            bundle.putInt("ViewPager_Selected_Index", position);
            bundle.putBoolean("is_own_review", false);
            bundle.putString("launchSource" , "pd_to_singeReviewSlider");
            intent.putExtra("viewpager_payload", bundle);
            startActivity(intent);
        }catch (Exception e){
            LoggerBB2.d("inside" , "userImageclick BB2"+e.getMessage());
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Same pager as onUserReviewImageClick, but for the user's own review. It sends is_own_review
     * true, no launchSource and no analytics event.
     */
    @Override
    public void onOwnReviewImageClick(int position, RRUserReview userReview) {
        try {
            Intent intent = new Intent(this, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.mvvm.app.ratingsandreviews.product_reviews.activity.RnRSingleReviewViewPagerActivity"));
            Bundle bundle = new Bundle();
            bundle.putParcelable("review_data_for_viewPager", userReview);
            bundle.putInt("ViewPager_Selected_Index", position);
            bundle.putBoolean("is_own_review", true);
            intent.putExtra("viewpager_payload", bundle);
            startActivity(intent);
        } catch (Exception e) {
            LoggerBB2.d("inside", "crash exception in ownRevewClick " + e.getMessage());
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void onSortFilterOptionSelected(int id, String slug) {

    }

    @Override
    public void onColorsFilterApplied() {

    }

    @Override
    public void onLastReviewImageClick() {

    }

    @Override
    public void onProductReviewImageClick(int itemPosition, int ImagePosition) {

    }

    /**
     * The like state is written to the shared cache before the request, so rows show it at once. A
     * failed request only shows a toast, and the cache keeps the new value. A logged-out user is
     * sent to login with request code 105.
     */
    @Override
    public void onLike(int reviewId, boolean isLiked) {
        if (BBUtilsBB2.isMemberLoggedInNew(this)) {
            ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().put(reviewId, isLiked);
            getViewModelBB2().postLikeReview(reviewId, isLiked);
        } else {
            launchLogin(getReferrerScreenName(), null, false, 105);
        }
    }

    /**
     * Opens the flag dialog with this activity as its callback, so the user's choice returns
     * through onFlaggedReview. Logged-out users go to login with request code 105.
     */
    @Override
    public void onReport(int reviewId, String message) {
        if (BBUtilsBB2.isMemberLoggedInNew(this)) {
            RnRUtilsBB2.showFlagReviewDailog(reviewId, this, this);
        } else {
            launchLogin(getReferrerScreenName(), null, false, 105);
        }
    }

    /**
     * Only the YES option caches the flag and posts it. Any other option does nothing.
     */
    @Override
    public void onFlaggedReview(int flagOption, int reviewId) {
        if (flagOption == ReviewFlagDialog.Companion.getYES()) {
            ReviewLikeFlagCache.INSTANCE.getReviewFlagMap().put(reviewId, Boolean.TRUE);
            getViewModelBB2().postFlagReview(reviewId);
        }
    }

    @Override
    public void onToolTipClicked(View view, String publishInfo) {
        RnRUtilsBB2.showToolTipForPublishInfo(view, this, publishInfo);
        rnRSnowplowUtil.onClickPdRatingInfoIcon();
    }

    /**
     * Only the share item is logged, with the view model's selected sku. Every item is still
     * handled by the base activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_share) {
            ProductDetailsSnowplowEventBB2.logSharedButtonClicked(getViewModelBB2().getSelectedSkuId());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds the product query and registers its observer before making the request, so the
     * loading state reaches showProgressView. resetData calls it again to reload.
     */
    private void fetchProductDetailResponse() {

        boolean isBarcodeCode = !TextUtils.isEmpty(eanCode);

        // The barcode wins whenever it is non-empty. For example, barcode "890" with sku "123"
        // queries id "890" with the ean flag set. shouldShowBBD picks the query variant.
        JsonObject jsonObject = shouldShowBBD ? GQLQueryConstantsBB2.getPdGqlBBD(isBarcodeCode ? eanCode : mProductId) : GQLQueryConstantsBB2.getPdGql(isBarcodeCode ? eanCode : mProductId);


        getViewModelBB2().getProductDetailsMutableLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ProductApiParentObjectBB2>() {
            @Override
            public void onApiLoading(String message) {
                showProgressView();
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {

                if (null != errorData) {
                    // For error code 410, the container is cleared and the not-found empty view is
                    // shown. Its description can be overridden through the product_not_found_desc
                    // preference. When the container is missing, the error goes to the handler
                    // instead.
                    if (errorData.getErrorCode() == 410) {

                        String defaultSearchMessage = getString(R.string.search_results_not_found_for_alcohol_desc);
                        Context context = ProductDetailActivityBB2.this;
                        String strResultsNotFoundDesc = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("product_not_found_desc", defaultSearchMessage);
                        ViewGroup layoutListContainerView = findViewById(R.id.uiv3LayoutListContainer);
                        if (null == layoutListContainerView) {
                            getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg(), true);

                        } else {
                            layoutListContainerView.removeAllViews();
                            showEmptyProductsView(ProductDetailActivityBB2.this, layoutListContainerView,
                                    getString(R.string.search_results_not_found_for_alcohol),
                                    strResultsNotFoundDesc, R.drawable.ic_search_results_not_found, getString(R.string.continue_shopping_text));
                        }
                    } else {
                        getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg(), true);
                    }
                } else {
                    // A failure with no error data is reported as code 190 with no message.
                    getHandlerBB2().sendEmptyMessage(190, null, true);
                }
                // Runs on every failure branch. It also reports the null case as code 190.
                logApiFailureMicroInteractionEvent(errorData);
            }

            @Override
            public void onApiSuccess(ProductApiParentObjectBB2 response, Bundle bundle) {
                // A response without a product is treated as HTTP error 1000 instead of binding,
                // because bindDataInLayout dereferences the product.
                if (response != null && response.hasProduct())
                    bindDataInLayout(response);
                else {
                    getHandlerBB2().handleHttpError(1000, "", true);
                }
            }

            @Override
            public void onApiComplete() {
                hideProgressView();
            }
        }.observer);
        getViewModelBB2().getProductDetailsApiResponse(prepareJsonQuery(jsonObject, isBarcodeCode ? eanCode : mProductId, isBarcodeCode)); //Executing the network call
    }

    /**
     * Inflates the empty-state layout into parent on a white background, and its button goes to
     * the home screen. The view is appended, so callers clear parent first, as the 410 path does.
     */
    public void showEmptyProductsView(Context context, ViewGroup parent, String title, String message,
                                      @DrawableRes int imageResId, String buttonText) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, parent, false);
        ((RelativeLayout) emptyView.findViewById(R.id.container))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ((ImageView) emptyView.findViewById(R.id.imgEmptyPage)).setImageResource(imageResId);
        ((TextView) emptyView.findViewById(R.id.txtEmptyMsg1)).setText(title);
        ((TextView) emptyView.findViewById(R.id.txtEmptyMsg2)).setText(message);
        Button btnBlankPage = (Button) emptyView.findViewById(R.id.btnBlankPage);
        btnBlankPage.setVisibility(View.VISIBLE);
        btnBlankPage.setText(buttonText);
        btnBlankPage.setAllCaps(false);
        btnBlankPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        parent.addView(emptyView);
    }

    /**
     * Caches the new rating by solicitation id and always posts it. When ownRatingStatus is 1 and
     * the row at myReviewIndex is still the rating request, that row is swapped for a review
     * request, and the local review data is updated so the row binds without refetching. For
     * example, myReviewIndex 4 and 10 ratings give a review-request row at 4 and a count of 11.
     */
    @Override
    public void onRequestRating(String solicitationId, int ratingValue, int ownRatingStatus) {
        ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().put(solicitationId, ratingValue);



        if (ownRatingStatus == 1) {
            SectionInfoBB2 data = mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().
                    getSectionDataBB2();
            // A myReviewIndex of -1 means renderPdRnRSectionData placed no own-review row.
            // Checking the row's type avoids replacing a row that has since moved.
            if (myReviewIndex != -1 && data != null && data.getSections().get(myReviewIndex).getSectionType().equals("product_review_request_rating")) {
                data.getSections().remove(myReviewIndex);
                data.getSections().add(myReviewIndex, new JavelinSection("product_review_request_review"));
                // The adapter is given the edited list before notifyItemChanged, so it binds the
                // new row type at that position.
                mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().setNewSectionData();
                // An existing own review only gets its rating replaced. A missing one is created
                // with this rating and a completion score of "100".
                if (getViewModelBB2().getProductReviewsApiObject() != null && getViewModelBB2().getProductReviewsApiObject().getMyReview() != null && getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview != null)
                    getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview.rating = ratingValue;
                else if (getViewModelBB2().getProductReviewsApiObject() != null && getViewModelBB2().getProductReviewsApiObject().getMyReview() != null && getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview == null) {
                    getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview = new RRUserReview();
                    getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview.rating = ratingValue;
                    getViewModelBB2().getProductReviewsApiObject().getMyReview().userReview.setCompletionScore("100");

                }
                if (getViewModelBB2().getProductReviewsApiObject() != null && getViewModelBB2().getProductReviewsApiObject().getProductRatingStats() != null) {
                    int count = getViewModelBB2().getProductReviewsApiObject().getProductRatingStats().getProductRatingsCount();
                    count = count + 1;
                    getViewModelBB2().getProductReviewsApiObject().getProductRatingStats().setProductRatingsCount(count);
                }
                mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyItemChanged(myReviewIndex);
            }
        }

        getViewModelBB2().postProductReviewRating(solicitationId, ratingValue);
    }

    /**
     * Opens the rating screen in non-editable "request_review" mode for this solicitation. This
     * class's name is passed as the source. Launch failures are logged, not rethrown.
     */
    @Override
    public void onRequestReview(String solicitationId) {

        try {
            Intent intent = new Intent(this, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.mvvm.app.ratingsandreviews.reviewsrating.activity.RnRRatingActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("solicitation_id", solicitationId);
            bundle.putBoolean("editable", false);
            bundle.putString("InPageContext", "request_review");
            bundle.putString("source", ProductDetailActivityBB2.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            LoggerBB2.d("inside", "onRequestEdit ReviewBB2 " + e.getMessage());
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Same as onRequestReview, but editable and in "edit_review" mode.
     */
    @Override
    public void onRequestEditReview(String solicitationId) {
        try {
            Intent intent = new Intent(this, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.mvvm.app.ratingsandreviews.reviewsrating.activity.RnRRatingActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("solicitation_id", solicitationId);
            bundle.putBoolean("editable", true);
            bundle.putString("InPageContext", "edit_review");
            bundle.putString("source", ProductDetailActivityBB2.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            LoggerBB2.d("inside", "onRequestEdit ReviewBB2 " + e.getMessage());
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void onEditReviewMyRnR(RRNextItem rrNextItem, int rating, String solicitationId, ArrayList<String> reviewText,
                                  boolean reviewClicked, boolean reviewImageClicked, String launchedFromSource) {

    }

    @Override
    public void onFailureReload() {

    }

    /**
     * Adds the variables and list_type to the given object and returns that same object. A null
     * input returns null. For example, barcode "890" gives variables {"id":"890","ean":"1"}, while
     * a sku gives only {"id":...}. The parameter named buttonName carries that sku or barcode.
     */
    private JsonObject prepareJsonQuery(JsonObject jsonObject, String buttonName, boolean isBarCode) {
        if (jsonObject == null)
            return null;
        JsonObject variables = new JsonObject();
        variables.addProperty("id", buttonName);
        if (isBarCode) {
            variables.addProperty("ean", "1");
        }
        jsonObject.add("variables", variables);
        jsonObject.addProperty("list_type", "pd");
        return jsonObject;
    }

    /**
     * Turns a failure into an error-popup analytics event. A null error becomes code 190 with the
     * tracker form of the generic error text. The event is sent only when mProductId is non-empty,
     * so screens opened only by barcode send none. Any exception is logged and swallowed.
     */
    private void logApiFailureMicroInteractionEvent(ErrorData errorData) {
        try {
            int errorCode = 0;
            String errorTitle = "";
            if (null != errorData) {
                errorCode = errorData.getErrorCode();
                errorTitle = errorData.getErrorDisplayMsg();
            } else {
                errorCode = 190;
                errorTitle = BBUtilsBB2.
                        getTrackerMsg(null, getString(R.string.sorry_something_went_wrong_description));
            }

            if (!TextUtils.isEmpty(mProductId)) {
                ErrorPopupMicroInteractionEventGroup.logApiFailureDialogShownEvent("pd", mProductId,
                        mProductId, errorCode, errorTitle, errorData);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Clears the view model's product, section and review state, lifts the suspended flag that
     * showPdProductCarousalDialog checks, and reloads the product. Because it uses the ids already
     * in the fields, it reloads the same product.
     */
    private void resetData() {
        getViewModelBB2().resetViewModel();
        getViewModelBB2().clearSectionData();
        getViewModelBB2().setSectionDataDownloaded(false);

        getViewModelBB2().setProductReviewsApiObject(null);

        setSuspended(false);
        fetchProductDetailResponse();
    }

    /**
     * Fetches only when the product has rating info with a non-empty sku. It asks for 3 top
     * reviews, and the category's llc id is 0 when there is no category. The review observers are
     * registered just before the request so its result is delivered.
     */
    private void fetchReviewRatingProductResponse(ProductBB2 parentProductBB2) {

        if (parentProductBB2 == null)
            return;

        if (parentProductBB2.hasRattingInfo() && !TextUtils.isEmpty(parentProductBB2.getRatingInfoBB2().getSkuId())) {
            String skuId = parentProductBB2.getRatingInfoBB2().getSkuId();
            int llcId = parentProductBB2.getCategoryBB2() != null ? parentProductBB2.getCategoryBB2().getLlcId() : 0;
            setUpRnRObservers();
            getViewModelBB2().getTopReviews(skuId, llcId, 3);

        }
    }


    /**
     * Registers four observers: review list, posted rating, review flag and review like. They are
     * registered only once a product with rating info has loaded.
     */
    private void setUpRnRObservers() {

        getViewModelBB2().getProductReviewsMutableLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ProductReviews>() {
            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (errorData != null)
                    LoggerBB2.i("RnR Error", errorData.getErrorDisplayMsg() + " \t" + errorData.getErrorCode());
                else
                    LoggerBB2.i("RnR Error", "failed");
            }

            @Override
            public void onApiSuccess(ProductReviews response, Bundle bundle) {
                if (response != null) {
                    // The response is stored before rendering, so onRequestRating can later adjust
                    // its own-review and count values.
                    getViewModelBB2().setProductReviewsApiObject(response);

                    // Renders into the view model's section list, which now includes the related
                    // sections added by the page-builder response.
                    SectionInfoBB2 data = getViewModelBB2().getSectionData();
                    renderPdRnRSectionData(data, response);
                }
            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

        getViewModelBB2().getReviewRatingLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<RatingsReviewPostResponse>() {
            @Override
            public void onApiLoading(String message) {

            }

            // Rating post failures show the server's display message as a toast. A null error is
            // only logged.
            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (errorData != null) {
                    Toast.makeText(AppContextInfo.getInstance().getAppContext(), errorData.getErrorDisplayMsg(), Toast.LENGTH_SHORT).show();
                    LoggerBB2.i("inside", errorData.getErrorDisplayMsg() + " \t" + errorData.getErrorCode());
                } else
                    LoggerBB2.i("RnR Error", "failed");
            }

            // Sends the rating analytics with the rating returned by the server. It assumes a
            // non-null response with a user review and a bound product with rating info.
            @Override
            public void onApiSuccess(RatingsReviewPostResponse response, Bundle bundle) {

                rnRSnowplowUtil.setSkuId(mParentProductBB2.getRatingInfoBB2().getSkuId());
                rnRSnowplowUtil.onRatingProvide(response.getUserReview().rating, "pd", mParentProductBB2.getRatingInfoBB2().getSkuId());

                Toast.makeText(AppContextInfo.getInstance().getAppContext(), AppContextInfo.getInstance().getAppContext().getString(R.string.thank_you_for_rating), Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

        // Success and failure both redraw the top-review row and show the same report toast.
        // onFlaggedReview has already cached the flag, so the row reads the flagged state in both
        // cases.
        getViewModelBB2().getReviewFlagLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ApiResponseBB2>() {
            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {

                if (mProductDetailsSectionViewBB2 != null && mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2() != null) {
                    mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyItemChanged(topReviewItemIndex);
                    getCurrentActivity().showToastV4(getCurrentActivity().getResources().getString(R.string.report_toast));
                }
            }

            @Override
            public void onApiSuccess(ApiResponseBB2 response, Bundle bundle) {

                if (mProductDetailsSectionViewBB2 != null && mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2() != null) {
                    mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyItemChanged(topReviewItemIndex);
                    getCurrentActivity().showToastV4(getCurrentActivity().getResources().getString(R.string.report_toast));
                }
            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

        // Success does nothing because the like was cached before posting. Failure shows a toast
        // only.
        getViewModelBB2().getReviewLikeLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ApiResponseBB2>() {

            @Override
            public void onApiSuccess(ApiResponseBB2 response, Bundle bundle) {

            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (errorData != null) {
                    Toast.makeText(AppContextInfo.getInstance().getAppContext(), errorData.getErrorDisplayMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

    }

    /**
     * Inserts the review rows after the index that RnRUtilsBB2 computes, in this order: average
     * rating, features, own review, then top reviews. Each insertion advances the index. For
     * example, starting at 5 with all four rows present, they land at 5, 6, 7 and 8, giving
     * myReviewIndex 7 and topReviewItemIndex 8. Rows are inserted, not replaced, so each call adds
     * to the list.
     */
    public void renderPdRnRSectionData(SectionInfoBB2 sectionInfo, ProductReviews response) {
        if (sectionInfo == null || mProductDetailsSectionViewBB2 == null || response == null)
            return;

        mProductDetailsSectionViewBB2.setProductReview(response, this, this);
        int indexFrom = RnRUtilsBB2.getRatingReviewIndex(sectionInfo);

        boolean isLoggedIn = BBUtilsBB2.isMemberLoggedInNew(this);

        // The average-rating row appears when there are top reviews or the user is logged in.
        if (!RnRUtilsBB2.isTopReviewEmpty(response) || isLoggedIn) {
            sectionInfo.getSections().add(indexFrom, new JavelinSection("product_review_avg_rating_info"));
            indexFrom++;
        }

        if (response.getProductFeatureList() != null && !response.getProductFeatureList().isEmpty() &&
                RnRUtilsBB2.isRenderEligible(response.getProductFeatureList())) {
            sectionInfo.getSections().add(indexFrom, new JavelinSection("product_review_feature_info"));
            indexFrom++;
        }

        // The own-review row type comes from the user's review state. A null or empty type adds no
        // row and leaves myReviewIndex as it was.
        String sectionType = RnRUtilsBB2.getViewType(response.getMyReview(), this);

        if (null != sectionType && !sectionType.isEmpty()) {
            myReviewIndex = indexFrom;
            sectionInfo.getSections().add(indexFrom++, new JavelinSection(sectionType));
            // Seeds the own-rating cache from the server's review, so cached ratings start from
            // the saved value.
            if (null != response.getMyReview() && !TextUtils.isEmpty(response.getMyReview().getSolicitationId()) && response.getMyReview().userReview != null)
                ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().put(response.getMyReview().getSolicitationId(), response.getMyReview().userReview.rating);
        }

        if (null != response.getTopReviewsList() && !response.getTopReviewsList().isEmpty()) {
            topReviewItemIndex = indexFrom;
            // The index is not advanced here because nothing is inserted after this row.
            sectionInfo.getSections().add(indexFrom, new JavelinSection("product_review_top_review_item"));
        }
        // The adapter is given the edited list before a full redraw, since several rows may have
        // been inserted.
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().setNewSectionData();
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
    }

    /**
     * Registers the cart, notify-me and products-carousel observers. onCreate calls this before
     * any request, so these observers catch the first responses.
     */
    private void setupDataObserver() {

        getViewModelBB2().getCartOperationMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {


            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                if (response != null) {
                    ProductBB2 product = response.getProduct();
                    int updateType = response.getBasketOperationType();
                    if (product != null) {
                        if (product.getNoOfItemsInCart() == 5)
                        {
                            AuthParametersBB2.getInstance(getCurrentActivity()).isKirana();
                        }

                        // Updates the cart info and the toolbar count, then rebinds the sticky
                        // description, every row and the add-to-cart bar, so all of them show the
                        // new basket quantity.
                        updateUIForCartInfo();

                        updateToolBarCartCount();

                        mProductDetailsSectionViewBB2.refreshAndRebindProductDescriptionTopStickyView();
                        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
                        mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // When the pack-size dialog is open, that dialog is updated with the
                        // returned product and the sticky view is shown. Otherwise the add-to-cart
                        // button is shown, the open carousel dialog is rebound and the
                        // frequently-bought offer is considered.
                        Fragment fragment = fragmentManager.findFragmentByTag(PackSizeBottomDialogFragmentBB2.class.getSimpleName());
                        if (fragment instanceof PackSizeBottomDialogFragmentBB2) {
                            mProductDetailsSectionViewBB2.showProductDescriptionTopStickyView();
                            ((PackSizeBottomDialogFragmentBB2) fragment).notifyDataSetChanged(product);
                        }else {
                            mProductDetailsSectionViewBB2.showAddToCartButton();
                            if (isProductDialogCarouselVisible())
                                mProductCarouselDialogFragmentBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
                            ProductCarouselDetailsBB2 carouselDetails = getViewModelBB2().getProductCarouselDetails();
                            if(carouselDetails!=null) {
                                // Offer frequently bought items when the first unit is added to the basket
                                if (canShowProductCarousel() && 1 == product.getNoOfItemsInCart() && updateType == 1 &&
                                        carouselDetails.getFrequentlyBoughtItemsList() != null && !carouselDetails.getFrequentlyBoughtItemsList().isEmpty()) {
                                    // The offer is shown only when the cart count is exactly 1,
                                    // updateType is 1, carousels may show and the list is
                                    // non-empty. For example, 0 to 1 unit shows it, but 1 to 2
                                    // units does not.
                                    ProductDetailsSnowplowEventBB2.logFrequentlyBoughtInserted(product.getSkuId());
                                    showPdProductCarousalDialog(
                                            carouselDetails.getFrequentlyBoughtItemsList(), product,
                                            carouselDetails.getFrequentlyBougthItemsTitle(),
                                            mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2(),
                                            "frequently_items_dialog_shown");
                                }
                            }
                           // Set after every cart success that has no pack-size dialog open. From
                           // then on canShowProductCarousel is false, so neither carousel dialog
                           // opens automatically again while the flag stays set.
                           getViewModelBB2().setHideProductCarousel(true);
                        }
                    }

                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                // Rebinds the rows, the add-to-cart bar and the sticky view from the view model,
                // so they match the view model after the failed operation.
                mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
                mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
                mProductDetailsSectionViewBB2.refreshAndRebindProductDescriptionTopStickyView();
                if(errorData == null){
                    getHandlerBB2().sendEmptyMessage(190, null);
                }else if(errorData.getErrorCode() == 184){
                    if(null!=bundle ){
                        String skuId = bundle.getString("sku_id");
                        Boolean shown = false;
                        if (skuId != null) {
                            if (shouldShowBBD) {
                                shown = showMaxQtyToolTip(errorData, skuId);
                            }
                        }
                        if(!shown){
                            getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                        }
                    }
                    else {
                        getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                    }
                }else{
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                }
                logApiFailureMicroInteractionEvent(errorData);
            }

            @Override
            public void onApiLoading(String message) {}

            @Override
            public void onApiComplete() {}
        }.observer);

        getViewModelBB2().getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                if (null != response) {
                    // Status "0" counts as success. Any other status is parsed as the error code
                    // for the handler. A non-numeric status, such as "abc", throws
                    // NumberFormatException, which is logged, and no message is shown. The failure
                    // rebinding runs in both cases.
                    if ("0".equals(response.status)) {
                        onNotifyMeSuccess();
                    } else {
                        int errorCode = 0;
                        try {
                            errorCode = Integer.parseInt(response.status);
                            getHandlerBB2().sendEmptyMessage(errorCode, response.message);
                        } catch (Exception e) {
                            LoggerBB2.logFirebaseException(e);
                        }
                        onNotifyMeFailed();
                    }
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                onNotifyMeFailed();
            }

            @Override
            public void onApiLoading(String message) {
                showProgressView();
            }

            @Override
            public void onApiComplete() {
                hideProgressView();
            }

        }.observer);

        getViewModelBB2().getProductsCarouselGQLResponseMutableLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ProductListResponseBB2>() {

            @Override
            public void onApiSuccess(ProductListResponseBB2 response, Bundle bundle) {
                // Results come only through the bundle: the product list and the section under
                // "sections". A missing bundle, section, meta or an empty list is ignored.
                if(null==bundle)return;
                bundle.getString("section_type");
                ArrayList<AbstractProductItemBB2> productsList = bundle.getParcelableArrayList("product_list");
                JavelinSection sectionBB2 = bundle.getParcelable("sections");

                if(null == sectionBB2 || null==sectionBB2.getMeta() ||null==productsList || productsList.isEmpty())
                    return;

                // The adapter is refreshed before routing, so the carousel row can bind even when
                // the meta type is empty and the method returns below.
                createAndNotifyAdapterIfRequired();

                String productType = sectionBB2.getMeta().getType();
                if(TextUtils.isEmpty(productType))
                    return;
                // "frequently-bought-together" items are only stored. Every other non-empty type,
                // including "similar-products", is treated as similar items.
                if ("similar-products".equals(productType)) {
                    onSimilarItemsFetched(productsList);

                 }else if ("frequently-bought-together".equals(productType)) {
                    onFrequentlyBoughtItemsFetched(productsList);
                }else{
                    onSimilarItemsFetched(productsList);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                // A failed carousel load still refreshes the adapter, so rows waiting on it are
                // redrawn.
                createAndNotifyAdapterIfRequired();
            }

            @Override
            public void onApiLoading(String message) {

            }

            @Override
            public void onApiComplete() {

            }
        }.observer);



    }

    /**
     * Handles SDK cart acknowledgements the same way as the cart observer: it rebinds the rows,
     * the bars and the toolbar count, updates an open pack-size dialog by sku, and forwards the
     * data to an open shades fragment. For PlUS, MINUS and BUY_ONCE failures, code 184 shows the
     * display message and other codes are logged. It assumes the section view exists and that
     * failed events carry error data.
     */
    @Override
    public void callback(@NonNull ClientAcknowledgementData data) {
        Log.d("BbdailySDK->", data.toString());
        mProductDetailsSectionViewBB2.refreshAndRebindProductDescriptionTopStickyView();
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
        mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment packSizeFragment = fragmentManager.findFragmentByTag(PackSizeBottomDialogFragmentBB2.class.getSimpleName());
        updateToolBarCartCount();
        if (packSizeFragment instanceof PackSizeBottomDialogFragmentBB2) {
            mProductDetailsSectionViewBB2.showProductDescriptionTopStickyView();
            ((PackSizeBottomDialogFragmentBB2) packSizeFragment).notifyDataSetChangedBBD(data.getSkuId());
        }
        Fragment shadesFragment = fragmentManager.findFragmentByTag(CosmeticShadesFragmentBB2.class.getSimpleName());
        if (shadesFragment instanceof CosmeticShadesFragmentBB2) {
            ((CosmeticShadesFragmentBB2) shadesFragment).callback(data);
        }

        switch (data.getEventType()) {
            case PlUS:
            case MINUS:
            case BUY_ONCE:
                if (!data.isSuccess()) {
                    if (data.getErrorData().getErrorCode() == 184) {
                        getHandlerBB2().sendEmptyMessage(184, data.getErrorData().getErrorDisplayMsg());
                    } else {
                        LoggerBB2.logFirebaseException(new Exception(data.getErrorData().getErrorMsg()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Frequently-bought items are only stored. The cart observer shows them later, when the first
     * unit is added.
     */
    private void onFrequentlyBoughtItemsFetched(ArrayList<AbstractProductItemBB2> productsList) {
        ProductCarouselDetailsBB2 carouselDetails = getViewModelBB2().getProductCarouselDetails();
        if(carouselDetails!=null)
            carouselDetails.setFrequentlyBoughtItemsList(productsList);
    }

    /**
     * Stores the similar items and rebinds the add-to-cart bar. When
     * mParentProductBB2.isAllChildProductsOOS() is true and carousels may show, it opens the
     * similar-items dialog at once and sets the hide flag, so the dialog is not offered again
     * automatically.
     */
    private void onSimilarItemsFetched(ArrayList<AbstractProductItemBB2> productsList) {
        ProductCarouselDetailsBB2 carouselDetails = getViewModelBB2().getProductCarouselDetails();
        if(carouselDetails!=null)
            carouselDetails.setSimilarItemsList(productsList);
        mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(mProductDetailViewModelBB2);
        if(canShowProductCarousel() && mParentProductBB2 != null && mParentProductBB2.isAllChildProductsOOS()){
            ProductDetailsSnowplowEventBB2.logSimilarItemsInserted(getViewModelBB2().getSelectedProduct().getSkuId());
            showPdProductCarousalDialog(productsList,
                    getViewModelBB2().getSelectedProduct(),
                    getViewModelBB2().getProductCarouselDetails().getSimilarItemsTitle(),
                    mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2(),
                    "similar_items_dialog_shown");
            getViewModelBB2().setHideProductCarousel(true);
        }
    }

    /**
     * Does nothing while the activity is suspended. Any dialog under the same tag is removed in
     * the same transaction that shows the new one, so at most one stays attached. If show throws
     * IllegalStateException, the error is logged, but mProductCarouselDialogFragmentBB2 already
     * points to the new unshown fragment.
     */
    public void showPdProductCarousalDialog(ArrayList<AbstractProductItemBB2> simillarItems, ProductBB2 product,
                                            String title, PdProductCarouselDialogFragmentBB2.OnPDCarouselDismissBB2 onPDCarouselDismiss,
                                            String eventType) {

        if (isSuspended())
            return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Remove any existing fragments from the current transaction
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag("PdProductCarouselDialogFragment");
        if (cartFragment != null)
            ft.remove(cartFragment);

        try {
            mProductCarouselDialogFragmentBB2 = PdProductCarouselDialogFragmentBB2.newInstance(simillarItems, title, eventType);
            mProductCarouselDialogFragmentBB2.setOnPdCarouselDismiss(onPDCarouselDismiss);
            mProductCarouselDialogFragmentBB2.setProductBB2(product);
            mProductCarouselDialogFragmentBB2.show(ft, "PdProductCarouselDialogFragment");
        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * True only when the view model has not hidden carousels and the section view allows them. It
     * dereferences mProductDetailsSectionViewBB2, so it must run after the section view is built.
     */
    public boolean canShowProductCarousel() {
        return getViewModelBB2() != null && !getViewModelBB2().isHideProductCarousel()
                && mProductDetailsSectionViewBB2.showProductCarousel();
    }

    /**
     * Requires a kept fragment whose dialog exists and is currently showing. A dismissed dialog
     * makes it false, so callers skip the rebind.
     */
    public boolean isProductDialogCarouselVisible() {
        return mProductCarouselDialogFragmentBB2 != null && mProductCarouselDialogFragmentBB2.getDialog() != null && mProductCarouselDialogFragmentBB2.getDialog().isShowing();
    }

    /**
     * Rebinds the rows, the add-to-cart bars and an open carousel dialog from the view model after
     * a failed notify-me.
     */
    public void onNotifyMeFailed() {
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
        mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
        if (isProductDialogCarouselVisible()) {
            mProductCarouselDialogFragmentBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
            mProductCarouselDialogFragmentBB2.notifyDataSetChanged();
        }
        mProductDetailsSectionViewBB2.refreshAndRebindProductDescriptionTopStickyView();
    }

    /**
     * Same rebinding as onNotifyMeFailed, preceded by the will_notify toast.
     */
    public void onNotifyMeSuccess() {
        showToastV4(getString(R.string.will_notify));
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
        mProductDetailsSectionViewBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
        if (isProductDialogCarouselVisible()) {
            mProductCarouselDialogFragmentBB2.getPdAddToCartCustomViewBB2().bindAddToCartDetail(getViewModelBB2());
            mProductCarouselDialogFragmentBB2.notifyDataSetChanged();
        }
        mProductDetailsSectionViewBB2.refreshAndRebindProductDescriptionTopStickyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the "pd_first_render" trace that onCreate started.
        PerformanceTracker.getInstance().getTrace("pd_first_render").stopTrace();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the slug theme on every start. If mSlugInfo is still empty, nothing changes.
        setThemeFromSlug();
    }

    @Override
    public void onPause() {
        // Pauses every rich-content web view and the A+ web view, if present, before the view
        // model's clearedCall and before super.onPause.
        if (mProductDetailsSectionViewBB2 != null) {
            ArrayList<RichContentWebViewBB2> richContentWebViews = mProductDetailsSectionViewBB2.getRichContentWebViewInstancesList();
            if (richContentWebViews != null) {
                for (RichContentWebViewBB2 webView : richContentWebViews) {
                    if (webView != null) {
                        webView.onPause();
                    }
                }
            }
            if (mProductDetailsSectionViewBB2.getAplusRichContentWebView() != null) {
                mProductDetailsSectionViewBB2.getAplusRichContentWebView().onPause();
            }
        }
        getViewModelBB2().clearedCall();
        super.onPause();
    }

    /**
     * Called when another size or shade is picked. It records the sku as selected in the view
     * model and the section view, then redraws. It is ignored before the section view exists.
     */
    @Override
    public void updateProduct(ProductBB2 product, String productID) {
        if(null == mProductDetailsSectionViewBB2)
            return;
        mProductDetailViewModelBB2.setSelectedSkuId(productID);
        mProductDetailsSectionViewBB2.setSelectedCosmeticSku(productID);
        mProductDetailsSectionViewBB2.showAddToCartButton();
        mProductDetailsSectionViewBB2.showProductDescriptionTopStickyView();
        mProductDetailsSectionViewBB2.getProductDetailsSectionRowAdapterBB2().notifyDataSetChanged();
    }

    @Override
    public void deepLinkPdNavigationClicked() {
    }

    public boolean isFrequentlyBoughtAnimationShown() {
        return isFrequentlyBoughtAnimationShown;
    }

    public void setFrequentlyBoughtAnimationShown(boolean frequentlyBoughtAnimationShown) {
        isFrequentlyBoughtAnimationShown = frequentlyBoughtAnimationShown;
    }

    /**
     * Logs the product-shown analytics once per screen context, using mProductId or else the
     * product's own sku. It returns without logging when both are empty.
     */
    private void logProductDetailsShownEvent(ProductBB2 productBB2) {
        String productId = mProductId != null? mProductId : productBB2.getSkuId();
        if (TextUtils.isEmpty(productId))
            return;

        // A barcode open marks the in-page referrer as "barcode" through
        // SP.setReferrerInPageContext.
        if(!TextUtils.isEmpty(eanCode)){
            SP.setReferrerInPageContext("barcode");
        }
        // The ad and position values come straight from the intent. A missing ad_id is 0 and a
        // missing position is -1.
        int externalAdId = getIntent().getIntExtra("ad_id", 0);
        String externalPdId = getIntent().getStringExtra("citrus_ad_id");
        String externalProvider = getIntent().getStringExtra("citrus_ad_id_provider");
        int position=getIntent().getIntExtra("position",-1);
        if (SP.getCurrentScreenContext() != null) {
            SP.getCurrentScreenContext().setProductAdId(externalAdId);
        }
        getViewModelBB2().getAnalytics().logProductDetailShownEvent(productBB2);
        ScreenContext screenContext = ScreenContext.screenBuilder()
                .screenType("pd")
                .screenTypeID(productId)
                .screenSlug(productId)
                .build();
        AdditionalEventAttributes attributes = new AdditionalEventAttributes();
        attributes.setExternalAdId(externalPdId);
        attributes.setExternalAdIdProvider(externalProvider);
        attributes.setSearchTerm(searchTerm);
        attributes.setUserQuery(searchQuery);
        // The zero-based intent position becomes one-based. For example, 2 becomes 3, and a
        // missing -1 becomes 0.
        attributes.setPosition(position + 1);
        String availabilityStatus = productBB2.getAvailabilityStatus();
        if(availabilityStatus!=null) {
            // Maps availability codes to labels: "A" becomes "In-stock", "O" becomes "OOS", and so
            // on. Any other value passes through unchanged.
            switch (availabilityStatus) {
                case "A":
                    availabilityStatus = "In-stock";
                    break;
                case "N":
                    availabilityStatus = "Not for Sale";
                    break;
                case "O":
                    availabilityStatus = "OOS";
                    break;
                case "NA":
                    availabilityStatus = "Unavailable";
                    break;
            }
        }
        attributes.setAdditionalInfo2(availabilityStatus);
        // Records the event under "Pd_Shown" with the pd screen context keyed by productId, unless
        // that screen view was already tracked.
        trackCurrentScreenViewEventIfNotTracked(screenContext, "Pd_Shown", attributes);
    }
}
