/*
 * Builds the product detail page as one vertical RecyclerView with one row per section from the
 * view model's section data, plus a sticky name header and a floating add-to-cart bar that sit
 * outside the list. The constructor caches products, dimensions and the brand-CTA experiment flag,
 * and getView must run next: it inflates the page, creates the inner adapter, configures the
 * layout manager and attaches the scroll listener. The adapter turns each section's type string
 * into a view type, builds a holder for it and binds it from fields of the outer class, such as
 * the selected product and the review data and callbacks from setProductReview. While the list
 * scrolls, the listener compares the visible positions with the index of the inline add-to-cart
 * section to toggle the floating bar and the sticky price and pack-size views. Two scroll helpers
 * find a section by its type or by its meta type and scroll the list to it.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CoreDynamicSectionViewBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.OrderDetailsReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ReviewProduct;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.getAppData.models.growth.pdbrand.PdBrandCtaExperimentUtil;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.StickyHeaderAdapter;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.StickyLayoutManager;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.util.tooltip.Tooltip;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.bb2coreModule.view.CustomFrameLayoutBB2;
import com.torsalix.bb2coreModule.view.webview.RichContentWebViewBB2;
import com.torsalix.bb2coreModule.view.webview.RichContentWebViewWrapperBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.interfaces.ScrollToSectionItemListenerBB2;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.helper.BadgeViewHelperBB2;
import com.torsalix.productmodule.productdetail.helper.PDSliderImageViewBinderBB2;
import com.torsalix.productmodule.productdetail.helper.ProductCarouselHelperBB2;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback;
import com.torsalix.productmodule.productdetail.viewholder.PdSectionRowHolderBB2;
import com.torsalix.productmodule.productdetail.viewholder.ProductImageSliderViewHolderBB2;
import com.torsalix.productmodule.productdetail.viewholder.RecipeListRowViewHolderBB2;
import com.torsalix.productmodule.productdetail.viewholder.TimeWidgetHolderBB2;
import com.torsalix.productmodule.productdetail.viewholder.rating.PDItemNotEligibleToRateViewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.PDItemOwnReviewViewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.PDItemRequestRatingVIewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.PDItemRequestReviewViewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.PDTopReviewItemViewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.RnRAllReviewsHighlightsViewHolder;
import com.torsalix.productmodule.productdetail.viewholder.rating.RnRAllReviewsOverallInfoViewHolder;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page's RecyclerView, its adapter and the views found in getView; the inner adapter
 * reads outer fields such as mSelectedProductBB2, the review callbacks and the cached margins at
 * bind time, so changing those fields changes what later binds show.
 */
public class ProductDetailsSectionViewBB2 extends CoreDynamicSectionViewBB2 implements ScrollToSectionItemListenerBB2 {

    /**
     * Set in getView by passing the section data's list through from(), which returns the list
     * unchanged when it is non-null, so the adapter starts with this same list object; the scroll
     * listener uses its size as the bound when it reads the adapter's list.
     */
    private List<JavelinSection> mSectionList;
    private Context context;
    private RecyclerView recyclerView;

    private SectionInfoBB2 mSectionDataBB2;
    private ProductDetailViewModelBB2 productDetailViewModelBB2;
    /**
     * parentProductBB2 supplies the slider's base image URL and the list of SKUs that
     * setSelectedCosmeticSku searches; mSelectedProductBB2 is the SKU most rows bind, and it is
     * replaced when a cosmetic SKU is chosen.
     */
    private ProductBB2 parentProductBB2, mSelectedProductBB2;
    private ProductDetailsSectionRowAdapterBB2 productDetailsSectionRowAdapterBB2;
    /**
     * Set by setProductReview and read directly by the review-row binds; until it is set, those
     * binds throw, and onBindViewHolder catches and logs the exception.
     */
    private ProductReviews mProductReview;
    private OrderDetailsReviews orderDetailsReviews;
    private UserReviewActionCallback mUserReviewActionCallback;

    /**
     * Holds the result of the most recent time-widget bind; the about-info bind subtracts one from
     * its position when this is false, including before any time-widget row has been bound.
     */
    private boolean timeWidgetShown;
    private String mScreenName;

    /**
     * Not assigned by the constructor, so it keeps the int default unless code outside this class
     * sets it; it is passed as the padding value to the badge, carousel, recipe, time-widget and
     * rich-content renderers.
     */
    public int defaultPaddingBetweenWidgets;

    /**
     * Both values come from dimension resources in the constructor and are passed only to the
     * product carousel helper, which receives them with the widget margin and the full screen
     * width.
     */
    private int defaultMarginInRecyclerView;
    private int defaultMarginBetweenRecyclerViewItems;
    private int defaultMarginBetweenWidgets;
    /**
     * Raw display width in pixels; the carousel bind receives this value and not the narrowed
     * availableScreenWidth.
     */
    private int actualAvailableScreenWidth;
    private int availableScreenWidth;

    /**
     * The sticky header above the list; the scroll listener toggles its price and pack-size views,
     * and its screenContextTemp is handed to the floating bar when present.
     */
    private PdDetailsNameStickyViewLayoutBB2 pdDetailsNameStickyViewLayout;
    private View packSizeView;
    private View linearLayoutPriceAndMrp;

    /**
     * Recycling flag for the single about-info holder the adapter reuses. Each bind sets it to
     * false, and setSelectedCosmeticSku sets it back to true when it finds the chosen SKU; the
     * adapter applies the flag to the cached holder the next time it creates a holder of that
     * type.
     */
    private boolean isAboutProductInfoRecyclable;
    /**
     * Filled after each about-info bind from the about view's web view instances and returned by
     * getRichContentWebViewInstancesList.
     */
    private ArrayList<RichContentWebViewBB2> richContentWebViewList;
    private String mTitle;
    /**
     * The floating bar outside the list, distinct from the inline add-to-cart row inside it; the
     * scroll listener shows it only while the inline row is below the visible rows.
     */
    private PdAddToCartCustomViewBB2 pdAddToCartCustomViewBB2;

    /**
     * Both callbacks come from setProductReview and are handed to review holders when those
     * holders are created, so a holder created before that call keeps null callbacks.
     */
    private PDReviewItemCallback mPDReviewItemCallback;
    public Tooltip etaTooltip;
    private RichContentWebViewBB2 aplusRichContentWebView;

    /**
     * Set by checkForPDExperiment when the experiment reports the new flow and copied into the
     * view model there; any error leaves it false.
     */
    private boolean isNewPDBrandCta =false;
    private float percentage =0;

    /**
     * Binds the floating bar and the sticky header once before any scroll, then on every scroll
     * event recomputes which sticky parts and which add-to-cart bar to show. It dereferences
     * recyclerView, the sticky header and the floating bar, so it may only run after getView has
     * found them.
     */
    private void addRecyclerViewOnScrollListener() {

        showAddToCartButton();
        showProductDescriptionTopStickyView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getView passes span counts of 1, so configureRecyclerView always picks a
                // LinearLayoutManager or its sticky subclass and this cast holds.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Both positions are -1 (RecyclerView.NO_POSITION) when no row is laid out, which
                // is why the first one is checked before it is used as an index.
                int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastItem = mLayoutManager.findLastVisibleItemPosition();

                // When row 1 or 2 is the first visible row, the sticky price view appears; at row
                // 0, the top of the page, price and pack size are hidden; from row 3 onward this
                // block leaves both as they were.
                if (firstItem == 1 || firstItem == 2) {
                    pdDetailsNameStickyViewLayout.setPriceViewVisibility(true);
                } else if (firstItem == 0) {
                    pdDetailsNameStickyViewLayout.setPriceViewVisibility(false);
                    pdDetailsNameStickyViewLayout.setPackSizeViewVisibility(false);
                }

                // Skips the lookup when nothing is visible; otherwise it reads the section type of
                // the first visible row from the adapter's list.
                if (firstItem != -1 && firstItem <= mSectionList.size()) {

                    String sectionType = productDetailsSectionRowAdapterBB2.getSectionList().get(firstItem).getSectionType();

                    // The sticky pack-size view turns on once the inline add-to-cart row or a
                    // carousel row is the first visible row, and this block never turns it off
                    // again.
                    if (sectionType.equalsIgnoreCase("product_details_add_to_cart")
                            || sectionType.equalsIgnoreCase("product_carousel")
                            || sectionType.equalsIgnoreCase("slim_horizontal_product_carousel")) {
                        pdDetailsNameStickyViewLayout.setPackSizeViewVisibility(true);
                    }
                }

                // Index of the first inline add-to-cart section, or -1 when there is none; for
                // sections [slider, name, pack combo, add to cart, about] it is 3, and the loop
                // stops at the first match.
                int cartflagpos=-1;
                for (int i = 0; i < mSectionList.size() ; i++) {
                    if (productDetailsSectionRowAdapterBB2.getSectionList().get(i).getSectionType().equalsIgnoreCase("product_details_add_to_cart"))
                    {
                        cartflagpos=i;
                        break;
                    }
                }
                // With cartflagpos 3, a lastItem of 2 means the inline row is still below the
                // screen, so the floating bar is rebound and shown; a lastItem of 3 or more hides
                // it. When there is no add-to-cart section, cartflagpos is -1, so the second
                // branch hides the bar on every scroll.
                if (lastItem <= mSectionList.size()) {
                    if (lastItem < cartflagpos) {

                        Log.i("ProductDetailData","scrollStateChanged "+lastItem+"  "+cartflagpos);
                        showAddToCartButton();
                        // showAddToCartButton only rebinds the bar, so visibility is restored here
                        // when an earlier scroll hid it.
                        if(pdAddToCartCustomViewBB2.getVisibility() == View.GONE) {
                            pdAddToCartCustomViewBB2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (lastItem >= cartflagpos) {
                        pdAddToCartCustomViewBB2.setVisibility(View.GONE);
                    }
                }
                // dy is positive while content scrolls up, which means the user is moving down the
                // page; the else branch covers upward moves and scroll events with dy 0.
                if(dy>0 ) {
                    rotateOfferImage(true, dy, dx);
                }
                else{
                    // While moving back up, the sticky pack-size view is hidden once the row just
                    // above the inline add-to-cart row becomes the first visible row; for example,
                    // with cartflagpos 3 that happens at firstItem 2.
                    if(pdDetailsNameStickyViewLayout.getPackSizeView().getVisibility() == View.VISIBLE && firstItem == (cartflagpos-1)){
                        pdDetailsNameStickyViewLayout.setPackSizeViewVisibility(false);
                    }
                    rotateOfferImage(true, dy, dx);
                }
            }
        });
    }

    /**
     * Returns a new empty list for null and the given list itself otherwise, so any later edit
     * made through either reference is seen through the other.
     */
    public static List<JavelinSection> from(List<JavelinSection> sectionList) {
        if (sectionList == null) {
            return new ArrayList<>();
        }
        return sectionList;
    }

    /**
     * Reads the section data, the parent and selected products and the title from the view model,
     * caches pixel dimensions for the renderers, and runs the experiment check. It builds no
     * views; getView has to be called before any view-related method.
     */
    public ProductDetailsSectionViewBB2(Context ctx, ProductDetailViewModelBB2 pdVMBB2, String screenName) {

        // The base class receives the same section data and screen name, and showSectionDataSearch
        // later uses its inherited mSectionData.
        super(ctx, pdVMBB2.getSectionData(), screenName);
        this.context = ctx;
        this.mScreenName = screenName;
        this.mSectionDataBB2 = pdVMBB2.getSectionData();

        productDetailViewModelBB2 = pdVMBB2;
        parentProductBB2 = pdVMBB2.getParentProduct();
        mSelectedProductBB2 = pdVMBB2.getSelectedProduct();
        mTitle = pdVMBB2.getTitle();

        defaultMarginBetweenWidgets = ctx.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
        defaultMarginBetweenWidgets = ctx.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
        defaultMarginInRecyclerView = ctx.getResources().getDimensionPixelOffset(R.dimen.margin_10);
        defaultMarginBetweenRecyclerViewItems = ctx.getResources().getDimensionPixelOffset(R.dimen.dimen_4);

        actualAvailableScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        // Screen width minus the widget margin on both sides; for a 1080 px screen with a 12 px
        // margin this gives 1056.
        availableScreenWidth = actualAvailableScreenWidth - 2 * defaultMarginBetweenWidgets;

        checkForPDExperiment();
    }

    /**
     * Subscribes to the brand-CTA experiment and sets isNewPDBrandCta to true only when the
     * emitted string equals "pd_brand_cta_exp_new_flow", ignoring case. Errors delivered to the
     * subscriber, and exceptions thrown while subscribing, set the flag to false and are logged.
     */
    private void checkForPDExperiment() {
        try {
            CompositeDisposable compositeDispose = new CompositeDisposable();
            compositeDispose.add(PdBrandCtaExperimentUtil.getInstance().startPdBrandCtaExperiment()
                            .subscribe(s -> {
                                isNewPDBrandCta = s.equalsIgnoreCase("pd_brand_cta_exp_new_flow");
                            }, throwable -> {
                                isNewPDBrandCta = false;
                                LoggerBB2.logFirebaseException(new Exception(throwable));
                            }));
        } catch (Exception e) {
            isNewPDBrandCta = false;
            LoggerBB2.logFirebaseException(e);
        }
        // Runs as soon as subscribe returns, so the view model gets the flag as set by any
        // emission delivered during subscribe, and the field's default false otherwise.
        productDetailViewModelBB2.setNewPDBrandCta(isNewPDBrandCta);
    }

    /**
     * Looks up the renderer for a rendering id in the section data's renderers; returns null when
     * the section data has no renderer collection, and the recipe bind then passes that null on to
     * Renderers.setRendererForSection.
     */
    public Renderers getRendererBasedOnRenderingId(int renderingId) {
        if (mSectionDataBB2.getRenderers() != null) {
            return mSectionDataBB2.getRenderers().get(renderingId);
        }
        return null;
    }

    /**
     * Finds the first section whose type matches, ignoring case, and scrolls to it in two steps: a
     * smooth scroll to the row just before it, then a short extra scroll after 180 ms. Nothing
     * happens for an empty type, before the adapter exists, or when no section matches.
     */
    @Override
    public void scrollToSectionPosition(String sectionType) {

        if (!TextUtils.isEmpty(sectionType) && productDetailsSectionRowAdapterBB2 != null) {

            List<JavelinSection> javelinSections = productDetailsSectionRowAdapterBB2.getSectionList();

            int targetIndex = -1;
            boolean found = false;

            if (javelinSections != null) {

                // targetIndex is raised only for non-null entries, so it counts non-null sections
                // before the match; the adapter position is the same only when no null entries
                // come before the target.
                for (JavelinSection JavelinSection : javelinSections) {

                    if (JavelinSection != null) {
                        ++targetIndex;
                        if (JavelinSection.getSectionType().equalsIgnoreCase(sectionType)) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    targetIndex = -1;
                }

                RecyclerView recyclerView = getRecyclerView();
                if (recyclerView != null) {
                    if (targetIndex != -1) {
                        // Aims one row above the target, clamped at 0; a target at index 4 scrolls
                        // to 3, and a target at index 0 scrolls to 0.
                        recyclerView.smoothScrollToPosition(Math.max(targetIndex - 1, 0));

                        // Adding handler to smooth scroll a little bit more after the section comes into view
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The follow-up scroll runs only when the context is the product
                                // detail activity; it takes a fifth of getMobileScreenHeight,
                                // passes it to convertDpToPixel and scrolls by the result. For
                                // example, a height of 2000 gives 400 before conversion.
                                if (context instanceof ProductDetailActivityBB2) {
                                    ProductDetailActivityBB2 pActivity = ((ProductDetailActivityBB2) context);
                                    int scroll = BBUtilsBB2.getMobileScreenHeight(pActivity) / 5;

                                    int px = BBUtilsBB2.convertDpToPixel(pActivity, scroll);

                                    recyclerView.smoothScrollBy(0, px);
                                }
                            }
                        }, 180);
                    }
                }
            }
        }
    }

    /**
     * Rebinds the sticky header with the current parent and selected products, but only while it
     * is visible; a hidden header keeps its old data until showProductDescriptionTopStickyView
     * runs.
     */
    public void refreshAndRebindProductDescriptionTopStickyView() {
        if(pdDetailsNameStickyViewLayout.getVisibility()==View.VISIBLE) {
            pdDetailsNameStickyViewLayout.bindProductDetail(parentProductBB2, mSelectedProductBB2, productDetailViewModelBB2);
        }
    }


    /**
     * Binds the sticky header without checking its visibility; addRecyclerViewOnScrollListener
     * calls it once before any scroll.
     */
    public void showProductDescriptionTopStickyView() {
        pdDetailsNameStickyViewLayout.bindProductDetail(parentProductBB2, mSelectedProductBB2, productDetailViewModelBB2);
    }

    /**
     * Adds a closing "thats_all_folks" section unless the last section already has that type, so
     * repeated calls add at most one. The sections list must not be empty, because the last index
     * is read directly.
     */
    public void addThatsAllFolksBottomSection() {

        int len = mSectionDataBB2.getSections().size();
        String LastSectionType = mSectionDataBB2.getSections().get(len - 1).getSectionType();
        if (!"thats_all_folks".equals(LastSectionType)) {
            JavelinSection thatsAllFolksSection = new JavelinSection("thats_all_folks");
            mSectionDataBB2.getSections().add(thatsAllFolksSection);
        }
    }

    /**
     * Inflates the end-of-list row for VIEW_TYPE_THATS_ALL_FOLKS, without attaching it to the
     * parent.
     */
    private View createThatsAllFolksView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.uiv3_product_limit_reached_info_bb2, parent, false);
    }

    /**
     * Returns null when there are no sections; otherwise it inflates the page, looks up the sticky
     * header, the floating bar and the list, then builds the adapter, the layout manager and the
     * scroll listener in an order each step depends on.
     */
    public View getView(ViewGroup parent) {

        if (mSectionDataBB2 == null || mSectionDataBB2.getSections() == null || mSectionDataBB2.getSections().size() == 0) {
            return null;
        }

        this.mSectionList = from(mSectionDataBB2.getSections());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bb2_product_details_layout, parent, false);

        pdDetailsNameStickyViewLayout = view.findViewById(R.id.pdDetailsNameStickyViewLayout);
        linearLayoutPriceAndMrp = view.findViewById(R.id.linearLayoutPriceAndMrp);
        packSizeView = view.findViewById(R.id.packSizeView);

        pdAddToCartCustomViewBB2 = view.findViewById(R.id.pdAddToCartCustomView);
        recyclerView = view.findViewById(R.id.slotRecycleView);

        // The adapter is created before configureRecyclerView because it is passed there as the
        // sticky-header adapter, and after the list lookup because the adapter keeps the
        // recyclerView reference.
        this.createSectionRowAdapter(mSectionList);

        // Span counts of 1 and a non-null adapter always produce a StickyLayoutManager, whatever
        // the screen size or orientation.
        ProductDetailsSectionViewBB2.configureRecyclerView(recyclerView, context, 1, 1, productDetailsSectionRowAdapterBB2);

        this.getRecyclerView().setAdapter(productDetailsSectionRowAdapterBB2);

        // Attached last because it binds the floating bar and the sticky header, which must have
        // been found above.
        this.addRecyclerViewOnScrollListener();

        return view;
    }

    /**
     * Stores the new adapter in the field as well as returning it; the context must implement
     * AppOperationAwareBB2, or the cast throws a ClassCastException.
     */
    private ProductDetailsSectionRowAdapterBB2 createSectionRowAdapter(List<JavelinSection> sList) {

        productDetailsSectionRowAdapterBB2 = new ProductDetailsSectionRowAdapterBB2(
                context, (AppOperationAwareBB2) context, sList, this.getProductViewHolder(), productDetailViewModelBB2, recyclerView);

        return productDetailsSectionRowAdapterBB2;
    }

    /**
     * Chooses a linear manager for small, normal or undefined screen sizes, for portrait with a
     * portrait span of 1, and whenever the landscape span is 1; otherwise it uses a vertical
     * staggered grid with the span for the current orientation. For example, on a large screen
     * with spans (1, 2) portrait gets a linear list and landscape gets two staggered columns.
     */
    public static void configureRecyclerView(RecyclerView recyclerView, Context context, int portraitSpanCount, int landscapeSpanCount, @Nullable StickyHeaderAdapter stickyHeaderAdapter) {

        recyclerView.setHasFixedSize(false);
        final Configuration configuration = context.getResources().getConfiguration();

        // Masking keeps only the size bits of screenLayout, so it can be compared with the
        // SCREENLAYOUT_SIZE constants.
        int layoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (layoutSize == Configuration.SCREENLAYOUT_SIZE_SMALL
                || layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
                || layoutSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED
                || (portraitSpanCount == 1 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                || (landscapeSpanCount == 1)) {

            LinearLayoutManager linearLayoutManager;

            // A sticky adapter gets the StickyLayoutManager, which extends LinearLayoutManager, so
            // the scroll listener's cast works for both.
            if (stickyHeaderAdapter != null) {
                linearLayoutManager = new StickyLayoutManager(context, stickyHeaderAdapter);

            } else {
                linearLayoutManager = new LinearLayoutManager(context);
            }

            recyclerView.setLayoutManager(linearLayoutManager);

        } else {

            int spanCount;

            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                spanCount = portraitSpanCount;
            } else {
                spanCount = landscapeSpanCount;
            }

            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
        }
    }

    /**
     * Builds display settings for product rows: the app typefaces, logged-in state taken from
     * whether the auth token is non-empty, basket and shop-list delete buttons enabled, and the
     * quantity input shown when isKirana() is true. A new settings object is built on each call.
     */
    public ProductViewDisplayDataHolderBB2 getProductViewHolder() {

        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(
                        FontHelperBB2.getNova(context))
                .setNovaMediumTypeface(
                        FontHelperBB2.getNovaMedium(context))
                .setLoggedInMember(
                        !AuthParametersBB2.getInstance(context).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(true)
                .showQtyInput(AuthParametersBB2.getInstance(context).isKirana()).build();
    }

    public PdAddToCartCustomViewBB2 getPdAddToCartCustomViewBB2() {
        return pdAddToCartCustomViewBB2;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ProductBB2 getSelectedProduct() {
        return mSelectedProductBB2;
    }

    /**
     * Checks the adapter's sections for an exact, case-sensitive type match, unlike
     * scrollToSectionPosition, which ignores case; returns false before the adapter exists or when
     * its list is empty.
     */
    public boolean isSectionTypePresent(String sectionType) {
        if (productDetailsSectionRowAdapterBB2 != null && productDetailsSectionRowAdapterBB2.getSectionList() != null
                && !productDetailsSectionRowAdapterBB2.getSectionList().isEmpty()) {
            for (JavelinSection javelinSection : productDetailsSectionRowAdapterBB2.getSectionList()) {
                if (sectionType.equals(javelinSection.getSectionType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the review data, the user's own review taken from it and the two callbacks that the
     * review holders use. It should run before review rows are created and bound; a null reviews
     * argument throws at getMyReview.
     */
    public void setProductReview(ProductReviews mProductReview, PDReviewItemCallback pdReviewItemCallback,UserReviewActionCallback mUserReviewActionCallback) {
        this.orderDetailsReviews=mProductReview.getMyReview();
        this.mProductReview = mProductReview;
        this.mPDReviewItemCallback = pdReviewItemCallback;
        this.mUserReviewActionCallback = mUserReviewActionCallback;

    }

    /**
     * Inner adapter with one row per JavelinSection. getItemViewType maps the section's type
     * string to a view-type constant, onCreateViewHolder builds a holder for that constant, and
     * onBindViewHolder fills it from outer-class state; a section type outside the map falls back
     * to a generic frame row.
     */
    public class ProductDetailsSectionRowAdapterBB2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter {

        /**
         * View-type ids returned by getItemViewType; banner and ad-image rows share the generic
         * frame holder, and offers and no-ratings rows are created with that holder and left
         * unbound.
         */
        public static final int VIEW_TYPE_PD_DETAIL_NAME = 1;
        public static final int VIEW_TYPE_PD_PACKS_COMBO = 2;
        public static final int VIEW_TYPE_PD_ADD_TO_CART = 3;
        public static final int VIEW_TYPE_PD_OFFERS = 4;
        public static final int VIEW_TYPE_PD_ABOUT_INFO = 5;
        public static final int VIEW_TYPE_PD_SLIDER_IMAGE_VIEW = 6;
        public static final int VIEW_TYPE_PD_FOOD_TAGS = 7;
        public static final int VIEW_TYPE_PD_RECIPE = 8;
        public static final int VIEW_TYPE_PD_RICH_CONTENT = 9;
        public static final int VIEW_TYPE_TIME_WIDGET = 10;
        public static final int VIEW_TYPE_BADGE = 11;
        public static final int VIEW_TYPE_THATS_ALL_FOLKS = 12;
        public static final int VIEW_TYPE_PRODUCT_CAROUSEL = 13;
        public static final int VIEW_TYPE_NO_RATINGS = 14;
        public static final int VIEW_RATING_AVG_COUNT = 15;
        public static final int VIEW_RNR_FEATURE_INFO = 16;
        public static final int VIEW_RNR_TOP_REVIEW_SECTION = 17;
        public static final int VIEW_RNR_REQUEST_RATING = 18;
        public static final int VIEW_RNR_REQUEST_REVIEW =19;
        public static final int VIEW_RNR_VIEW_OWN_REVIEW = 20;
        public static final int VIEW_NOT_ELIGIBLE_TO_REVIEW = 21;
        public static final int VIEW_TYPE_BANNER = 22;
        public static final int VIEW_TYPE_ADD_IMAGE = 23;

        /**
         * Shadows the outer mSectionList; the two start as the same list, but setNewSectionData
         * replaces only this one.
         */
        private List<JavelinSection> mSectionList;

        private Context context;
        private AppOperationAwareBB2 activityAware;
        private ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder;
        private RecyclerView recyclerView;
        private ProductDetailViewModelBB2 productDetailViewModelBB2;
        /**
         * The only about-info holder this adapter ever creates; onCreateViewHolder returns it
         * again on every request for that view type.
         */
        private AboutProductInfoViewHolderBB2 mAboutProductInfoViewHolderBB2;
        private OrderDetailsReviews orderDetailsReviews;
        private boolean offersShown;
        /**
         * Result of the last pack-size or combo bind; the about-info bind subtracts one from its
         * position when this is false.
         */
        private boolean packSizeOrComboShown;

        public ProductDetailsSectionRowAdapterBB2(
                Context context,AppOperationAwareBB2 activityAware,
                List<JavelinSection> mSectionList,
                ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder,
                ProductDetailViewModelBB2 productDetailViewModelBB2,
                RecyclerView recyclerView) {

            this.context = context;
            this.activityAware = activityAware;
            this.mSectionList = mSectionList;
            this.productViewDisplayDataHolder = productViewDisplayDataHolder;
            this.productDetailViewModelBB2 = productDetailViewModelBB2;
            this.recyclerView = recyclerView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return onCreateViewHolderInternal(parent, viewType);
        }

        /**
         * Inflates the layout for the view type without attaching it and wraps it in the matching
         * holder. Rich content, slider, carousel and time widget use a different layout when
         * SdkHelper reports BB2 initialised, and any type not listed here gets the generic frame
         * holder.
         */
        private RecyclerView.ViewHolder onCreateViewHolderInternal(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;

            switch (viewType) {

                case VIEW_TYPE_PD_PACKS_COMBO:
                    view = inflater.inflate(R.layout.bb2_product_detail_packe_size_custom_layout, parent, false);
                    viewHolder = new PdPackSizeViewHolderBB2(view);
                    break;

                case VIEW_TYPE_PD_DETAIL_NAME:
                    view = inflater.inflate(R.layout.bb2_product_detail_name, parent, false);
                    viewHolder = new PdDetailNameViewHolderBB2(view);
                    break;

                case VIEW_TYPE_PD_ADD_TO_CART:
                    view = inflater.inflate(R.layout.bb2_product_details_add_to_cart_custom_layout, parent, false);
                    viewHolder = new PDAddToCartViewHolderBB2(view);
                    break;

                case VIEW_TYPE_PD_RECIPE:
                    view = inflater.inflate(R.layout.bb2_recip_list_layout, parent, false);
                    viewHolder = new RecipeListRowViewHolderBB2(view);
                    break;

                case VIEW_TYPE_PD_RICH_CONTENT:
                    if(SdkHelper.INSTANCE.isBB2Initialised(parent.getContext())){
                        view = inflater.inflate(R.layout.section_rich_content_webview_container_layout_bb2_sdk, parent, false);
                    }else{
                        view = inflater.inflate(R.layout.section_rich_content_webview_container_layout_bb2, parent, false);
                    }
                    viewHolder = new RichContentWebViewWidgetViewHolder(view);
                    break;

                case VIEW_TYPE_TIME_WIDGET:
                    view = createTimeWidgetView(inflater, parent);
                    viewHolder = new TimeWidgetHolderBB2(view);
                    break;

                case VIEW_TYPE_BADGE:
                    // Each badge holder gets its own helper, built with the outer section data,
                    // screen name and spacing, and the same helper later binds that holder.
                    BadgeViewHelperBB2 badgeViewHelperBB2 = new BadgeViewHelperBB2(context, mSectionDataBB2, mScreenName, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
                    view = badgeViewHelperBB2.createBadgeView(parent, inflater);
                    viewHolder = new BadgeViewHelperBB2.BadgeViewHolderBB2(view, badgeViewHelperBB2);
                    break;

                case VIEW_TYPE_THATS_ALL_FOLKS:
                    view = createThatsAllFolksView(inflater, parent);
                    viewHolder = new ProductListRecyclerAdapterBB2.ThatsAllFolksViewHolder(view);
                    break;

                case VIEW_TYPE_PD_SLIDER_IMAGE_VIEW:
                    if(SdkHelper.INSTANCE.isBB2Initialised(context)){
                        view = inflater.inflate(R.layout.uiv5_product_details_image_slider_layout_bbd, parent, false);
                    }else {
                        view = inflater.inflate(R.layout.uiv5_product_details_image_slider_layout_bb2, parent, false);
                    }
                    viewHolder = new ProductImageSliderViewHolderBB2(view);
                    break;

                // The "view_more_bbd" client config value chooses between the two food-tag
                // layouts; the holder's constructor takes a FoodTagLayoutBB2, so FoodTagLayoutBBD
                // must be a subtype of it.
                case VIEW_TYPE_PD_FOOD_TAGS: {
                    if(SdkHelper.INSTANCE.getAppConfigValueForClient("view_more_bbd",context)){
                        viewHolder = new FoodTagsViewHolderBB2(new FoodTagLayoutBBD(context));
                    }else{
                        viewHolder = new FoodTagsViewHolderBB2(new FoodTagLayoutBB2(context));
                    }
                }
                break;

                case VIEW_TYPE_PD_ABOUT_INFO:

                    // Creates the about-info view only once; after that, the recycling flag is
                    // synced to isAboutProductInfoRecyclable before the same holder is handed
                    // back.
                    if (mAboutProductInfoViewHolderBB2 == null) {
                        mAboutProductInfoViewHolderBB2 = new AboutProductInfoViewHolderBB2(new PdAboutInfoViewBB2(context));
                    }
                    if (mAboutProductInfoViewHolderBB2.isRecyclable() != isAboutProductInfoRecyclable) {
                        mAboutProductInfoViewHolderBB2.setIsRecyclable(isAboutProductInfoRecyclable);
                    }
                    viewHolder = mAboutProductInfoViewHolderBB2;
                    break;

                case VIEW_TYPE_PRODUCT_CAROUSEL:

                    if(SdkHelper.INSTANCE.isBB2Initialised(context)){
                        view = inflater.inflate(R.layout.bb2_product_carousel_layout_sdk, parent, false);
                    }else {
                        view = inflater.inflate(R.layout.bb2_product_carousel_layout, parent, false);
                    }
                    viewHolder = new ProductCarouselViewHolderBB2(view);
                    break;

                case VIEW_RNR_TOP_REVIEW_SECTION:

                    view = inflater.inflate(R.layout.layout_rnr_top_review_list, parent, false);
                    // Review holders capture the outer callbacks as they are at creation time, so
                    // setProductReview has to run before these rows are first created.
                    viewHolder = new PDTopReviewItemViewHolder(view, mUserReviewActionCallback);
                    break;

                case VIEW_RNR_REQUEST_RATING:
                    view = inflater.inflate(R.layout.pd_item_request_rating, parent, false);
                    viewHolder = new PDItemRequestRatingVIewHolder(view, mPDReviewItemCallback);
                    break;

                case VIEW_RNR_REQUEST_REVIEW:
                    view = inflater.inflate(R.layout.pd_item_request_review, parent, false);
                    viewHolder = new PDItemRequestReviewViewHolder(view, mPDReviewItemCallback);
                    break;

                case VIEW_NOT_ELIGIBLE_TO_REVIEW:
                    view = inflater.inflate(R.layout.pd_item_not_eligible_to_rate, parent, false);
                    viewHolder = new PDItemNotEligibleToRateViewHolder(view,mPDReviewItemCallback);
                    break;

                case VIEW_RNR_VIEW_OWN_REVIEW:
                    view = inflater.inflate(R.layout.pd_item_own_review, parent, false);
                    viewHolder = new PDItemOwnReviewViewHolder(view, mPDReviewItemCallback);
                    break;

                case VIEW_RATING_AVG_COUNT:
                    view = inflater.inflate(R.layout.rnr_all_header_item, parent, false);
                    viewHolder = new RnRAllReviewsOverallInfoViewHolder(view);
                    break;

                case VIEW_RNR_FEATURE_INFO:
                    view = inflater.inflate(R.layout.rnr_all_reviews_highlights, parent, false);
                    viewHolder = new RnRAllReviewsHighlightsViewHolder(view);
                    break;


                // Banner and ad-image rows fall through to the generic frame layout;
                // showSectionDataSearch fills them during binding.
                case VIEW_TYPE_BANNER:
                case VIEW_TYPE_ADD_IMAGE:


                default:
                    view = inflater.inflate(R.layout.search_custom_frame_layout_bb2, parent, false);
                    viewHolder = new SectionViewHolder(view);

                    break;
            }
            return viewHolder;
        }

        /**
         * Wraps one rendered section in a new vertical LinearLayout with a grey background. Only
         * sections accepted by the inherited isImageType are rendered, and they get a top margin
         * taken from the margin_10 dimension. Returns null when the section view or section data
         * is null, and returns an empty wrapper when nothing is rendered or rendering throws.
         */
        public View getView2(CoreDynamicSectionViewBB2 view, SectionInfoBB2 sectionData, JavelinSection section) {
            LinearLayout baseContainerLayout;
            if (view != null && sectionData != null) {

                baseContainerLayout = new LinearLayout(context);
                baseContainerLayout.setOrientation(LinearLayout.VERTICAL);
                baseContainerLayout.setBackgroundColor(context.getResources().getColor(com.torsalix.bb2coreModule.R.color.grey_e));
                View v = null;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                try {

                    if (isImageType(section)) {
                        v = view.getViewToRender(section, inflater, baseContainerLayout, 0, null);
                        if (v != null && v.getLayoutParams() != null) {
                            // The cast needs MarginLayoutParams, which are supplied when
                            // getViewToRender inflates with baseContainerLayout as the parent.
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                            marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(com.torsalix.bb2coreModule.R.dimen.margin_10);
                            v.setLayoutParams(marginLayoutParams);
                        }
                    }
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                    // Clearing the reference after a failure stops the partial view from being
                    // added below; the exception is logged instead of thrown.
                    view = null;
                }

                if (view != null) {
                    if (v != null) {
                        baseContainerLayout.addView(v);
                    }
                }
                return baseContainerLayout;
            }
            return null;
        }

        /**
         * Clears the holder's frame and fills it with a freshly built wrapper on each bind, using
         * a new CoreDynamicSectionViewBB2 over the inherited mSectionData. When mSectionData is
         * null, the frame is only cleared.
         */
        private void showSectionDataSearch(RecyclerView.ViewHolder holder, JavelinSection section) {

            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

            CoreDynamicSectionViewBB2 dynamicSectionViewBB2;
            View view;
            if (mSectionData != null) {
                CustomFrameLayoutBB2 layoutBB2 = sectionViewHolder.getSearchFrameView();
                layoutBB2.removeAllViews();
                dynamicSectionViewBB2 = new CoreDynamicSectionViewBB2(context, mSectionData, null);
                view = getView2(dynamicSectionViewBB2, mSectionData, section);
                if (view != null) {
                    layoutBB2.addView(view);
                }
            }
            // Without braces, only the next statement is conditional: when SdkHelper reports BB2
            // initialised, the frame is hidden after it has been filled.
            if(SdkHelper.INSTANCE.isBB2Initialised(context))
            ((SectionViewHolder) holder).getSearchFrameView().setVisibility(View.GONE);

        }

        /**
         * Binds the section at this position according to the holder's view type. Any exception is
         * logged together with a fixed message and the row keeps whatever it showed before, so one
         * failing section does not stop the list from binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            try {

                JavelinSection section = mSectionList.get(position);
                switch (holder.getItemViewType()) {

                    // Binds the name block and sets a tap handler that makes the rating layout
                    // unclickable before opening the all-reviews screen with "pd_title" as the
                    // in-page context.
                    case VIEW_TYPE_PD_DETAIL_NAME:

                        ((PdDetailNameViewHolderBB2) holder).pdDetailsNameLayoutBB2.bindProductDetail(holder, productDetailViewModelBB2);

                        ((PdDetailNameViewHolderBB2) holder).pdDetailsNameLayoutBB2.clickListenerPdToAllRnR = v -> {
                            ((PdDetailNameViewHolderBB2) holder).pdDetailsNameLayoutBB2.pdRatingLayout.setClickable(false);
                            openAllRnRScreen("pd_title");
                        };
                        break;

                    case VIEW_TYPE_PD_PACKS_COMBO:

                        PdPackSizeViewHolderBB2 packeSizeCustomeViewHolder = (PdPackSizeViewHolderBB2) holder;
                        // Stores whether the pack-size or combo view actually showed; the
                        // about-info bind reads this value later.
                        packSizeOrComboShown = packeSizeCustomeViewHolder.pdDetailsPackSizeOrComboCustomView.bindProductDetail(context, productDetailViewModelBB2);

                        break;


                    case VIEW_TYPE_PD_ADD_TO_CART:

                        PDAddToCartViewHolderBB2 pdAddToCartViewHolderBB2 = (PDAddToCartViewHolderBB2) holder;
                        PdAddToCartCustomViewBB2 pdAddToCartCustomViewBB2 = pdAddToCartViewHolderBB2.pdAddToCartCustomViewBB2;
                        // The inline add-to-cart row gets the same scroll listener and data as the
                        // floating bar.
                        pdAddToCartCustomViewBB2.setSectionItemScrollListener(ProductDetailsSectionViewBB2.this);
                        pdAddToCartCustomViewBB2.bindAddToCartDetail(productDetailViewModelBB2);

                        break;

                    case VIEW_TYPE_PD_OFFERS: {

                    }
                    break;

                    case VIEW_TYPE_PD_ABOUT_INFO:

                        ProductDetailsSectionViewBB2.AboutProductInfoViewHolderBB2 aboutProductInfoViewHolderBB21 = (ProductDetailsSectionViewBB2.AboutProductInfoViewHolderBB2) holder;

                        if (aboutProductInfoViewHolderBB21.pdAboutInfoViewBB2 != null) {

                            // Shifts the position down once for each earlier row that did not
                            // show. For example, about-info at position 5 with neither the
                            // pack-size row nor the time widget shown gives 3. Both flags hold
                            // results of earlier binds and are false until those rows bind.
                            int pos = position;
                            if (!packSizeOrComboShown) {
                                pos = pos - 1;
                            }

                            if (!timeWidgetShown) {
                                pos = pos - 1;
                            }

                            boolean isRichWebViewPresent = ProductDetailsSectionViewBB2.this.isSectionTypePresent("rich_content_web_view");

                            aboutProductInfoViewHolderBB21.pdAboutInfoViewBB2.bindProductInfoView(mSelectedProductBB2, ProductDetailsSectionViewBB2.this, pos, isRichWebViewPresent);

                            // After each bind the holder is made non-recyclable so its views are
                            // kept rather than reused; setSelectedCosmeticSku sets the flag back
                            // to true, and onCreateViewHolder applies it.
                            isAboutProductInfoRecyclable = false;
                            if (mAboutProductInfoViewHolderBB2.isRecyclable()) {
                                mAboutProductInfoViewHolderBB2.setIsRecyclable(isAboutProductInfoRecyclable);
                            }

                            // Stores the about view's web view instances on the outer class, which
                            // returns them from getRichContentWebViewInstancesList.
                            setRichContentWebViewList(aboutProductInfoViewHolderBB21.pdAboutInfoViewBB2.getRichContentWebViewInstancesList());
                        }

                        break;

                    case VIEW_TYPE_PD_SLIDER_IMAGE_VIEW:

                        PDSliderImageViewBinderBB2 sliderImageViewBinder = new PDSliderImageViewBinderBB2();
                        // A new binder is created on each bind; it gets the current activity, both
                        // products and the parent's base image URL, so a null parent product
                        // throws and the exception is logged.
                        sliderImageViewBinder.bindSliderImageView(activityAware.getCurrentActivity(), (ProductImageSliderViewHolderBB2) holder, parentProductBB2, mSelectedProductBB2,parentProductBB2.getBaseImgUrl(), ProductDetailsSectionViewBB2.this,this.productDetailViewModelBB2);

                        break;

                    case VIEW_TYPE_PD_FOOD_TAGS:

                        FoodTagsViewHolderBB2 foodTagsViewHolderBB2 = (FoodTagsViewHolderBB2) holder;

                        if (foodTagsViewHolderBB2.foodTagLayoutBB2 != null) {
                            foodTagsViewHolderBB2.foodTagLayoutBB2.bindFoodTags(activityAware.getCurrentActivity(), mSelectedProductBB2);
                        }

                        break;

                    case VIEW_TYPE_NO_RATINGS:


                        break;

                    case VIEW_TYPE_PD_RECIPE:

                        RecipeListRowViewHolderBB2 recipeListRowViewHolderBB2 = (RecipeListRowViewHolderBB2) holder;
                        bindRecipeData(mSectionDataBB2, section, recipeListRowViewHolderBB2, position);

                        break;

                    case VIEW_TYPE_THATS_ALL_FOLKS:
                        //No Data needs to be set
                        break;

                    case VIEW_TYPE_PD_RICH_CONTENT:

                        if (holder instanceof RichContentWebViewWidgetViewHolder) {
                            bindRichContentWebView((RichContentWebViewWidgetViewHolder) holder);
                        }
                        break;

                    case VIEW_TYPE_TIME_WIDGET:

                        LayoutInflater inflater = LayoutInflater.from(context);
                        TimeWidgetHolderBB2 timeWidgetHolderBB2 = (TimeWidgetHolderBB2) holder;

                        // Records whether the widget ended up visible, for the about-info position
                        // adjustment.
                        timeWidgetShown = bindTimeWidgetView(timeWidgetHolderBB2, inflater, section, position);

                        break;
                    case VIEW_TYPE_BADGE:

                        BadgeViewHelperBB2.BadgeViewHolderBB2 badgeViewHolderBB2 = (BadgeViewHelperBB2.BadgeViewHolderBB2) holder;

                            Meta meta = section.getMeta();
                        boolean bindingPdBadge = false;
                        if (meta != null) {
                            if (meta.getSource() != null) {
                                bindingPdBadge = meta.getSource().equalsIgnoreCase("pd");
                            }
                        }

                            LayoutInflater LayoutInflaterCompat = LayoutInflater.from(context);
                            JavelinSection title1 = section;
                            // Binds the badge through the helper created with this holder, passing
                            // the section and its adapter position.
                            badgeViewHolderBB2.badgeViewHelper.bindPdBadgeSection(badgeViewHolderBB2, title1, LayoutInflaterCompat, position);

                        break;

                    case VIEW_TYPE_PRODUCT_CAROUSEL:

                        ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2 productCarouselViewHolderBB2 = (ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2) holder;
                        ProductCarouselHelperBB2 productCarouselHelperBB2 = productCarouselViewHolderBB2.productCarouselHelperBB2;
                        // Passes all the cached spacing values and the full screen width to the
                        // carousel helper, which does the whole bind for both carousel section
                        // types.
                        productCarouselHelperBB2.onBindProductCarouselView(context, productDetailViewModelBB2, productCarouselViewHolderBB2, mSectionDataBB2, section, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets, defaultMarginInRecyclerView, defaultMarginBetweenRecyclerViewItems, actualAvailableScreenWidth, position);

                        break;

                    case VIEW_RNR_TOP_REVIEW_SECTION:
                        // Binds the top reviews only when their list is non-null; the tap handler
                        // opens the all-reviews screen with "View all reviews" as the context.
                        if(holder instanceof PDTopReviewItemViewHolder && mProductReview.getTopReviewsList()!=null) {
                                PDTopReviewItemViewHolder PDTopReviewItemViewHolder = (PDTopReviewItemViewHolder) holder;
                                PDTopReviewItemViewHolder.onBind(mProductReview);
                            PDTopReviewItemViewHolder.setOnClickListener(view -> {
                                openAllRnRScreen("View all reviews");
                            });
                        }
                        break;

                    case VIEW_RNR_REQUEST_RATING:
                        PDItemRequestRatingVIewHolder pdItemRequestRatingVIewHolder = (PDItemRequestRatingVIewHolder) holder;
                        pdItemRequestRatingVIewHolder.onBind(mProductReview);
                        break;


                    case VIEW_RNR_REQUEST_REVIEW:

                        PDItemRequestReviewViewHolder pdItemRequestReviewViewHolder = (PDItemRequestReviewViewHolder) holder;
                        pdItemRequestReviewViewHolder.onBind(mProductReview);

                        break;

                    case VIEW_RNR_VIEW_OWN_REVIEW:
                        PDItemOwnReviewViewHolder pdItemOwnReviewViewHolder = (PDItemOwnReviewViewHolder) holder;
                        pdItemOwnReviewViewHolder.onBind(mProductReview);
                        break;

                    case VIEW_RATING_AVG_COUNT:

                        // Binds the overall rating stats with navigation enabled. When SdkHelper
                        // does not report BB2 initialised, a tap disables navigation and opens all
                        // reviews; otherwise the navigation icon is hidden and no tap handler is
                        // set here.
                        if(mProductReview!=null && holder instanceof RnRAllReviewsOverallInfoViewHolder) {
                            RnRAllReviewsOverallInfoViewHolder RnRAllReviewsOverallInfoViewHolder = (RnRAllReviewsOverallInfoViewHolder) holder;
                            RnRAllReviewsOverallInfoViewHolder.onBind(mProductReview.getProductRatingStats());
                            RnRAllReviewsOverallInfoViewHolder.disableNavigation(false);
                            if (!SdkHelper.INSTANCE.isBB2Initialised(context)) {
                                RnRAllReviewsOverallInfoViewHolder.setOnClickListener(view -> {
                                    RnRAllReviewsOverallInfoViewHolder.disableNavigation(true);
                                    openAllRnRScreen("Ratings & Reviews");
                                });
                            }else{
                                RnRAllReviewsOverallInfoViewHolder.itemView.findViewById(R.id.iCNavigation).setVisibility(View.GONE);
                            }
                        }
                        break;

                    case VIEW_RNR_FEATURE_INFO:
                        if (mProductReview != null && holder instanceof RnRAllReviewsHighlightsViewHolder) {
                            RnRAllReviewsHighlightsViewHolder rnRAllReviewsHighlightsViewHolder = (RnRAllReviewsHighlightsViewHolder)holder;
                            // Highlights are bound only when the feature list is non-null and not
                            // empty; otherwise the holder keeps what it showed before.
                            if (mProductReview.getProductFeatureList() != null && !mProductReview.getProductFeatureList().isEmpty()) {
                                LoggerBB2.d("inside pd", "render highlights");
                                rnRAllReviewsHighlightsViewHolder.onBind(mProductReview.getProductFeatureList());
                            }
                        }
                        break;


                    case VIEW_TYPE_ADD_IMAGE:
                    case VIEW_TYPE_BANNER:
                        showSectionDataSearch(holder, section);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
                LoggerBB2.logFirebaseMessage("product details page section");
            }
        }

        /**
         * Opens the all-reviews screen only when both products exist, the selected one has rating
         * info and its SKU id is not empty. It copies the selected product's display fields into a
         * parcelable ReviewProduct and sends it along with the context label, a fixed launch
         * source and the SKU id.
         */
        private void openAllRnRScreen(String InPageContext) {

            if (parentProductBB2 != null && mSelectedProductBB2 != null && mSelectedProductBB2.hasRattingInfo() && !TextUtils.isEmpty(mSelectedProductBB2.getRatingInfoBB2().getSkuId())) {

                // Uses the selected product's medium image URL only when the parent's medium URL
                // is non-null and the selected product has at least one large image; otherwise it
                // uses an empty string.
                String imageUrl = parentProductBB2.getMediumImageUrlOfProduct() != null
                        && mSelectedProductBB2.getLargeImageUrlList() != null
                        && mSelectedProductBB2.getLargeImageUrlList().size() > 0
                        ? mSelectedProductBB2.getMediumImageUrlOfProduct() : "";

                ReviewProduct reviewProduct = new ReviewProduct();
                String description = "";
                // Builds the description from the brand name followed by a space and the product
                // description; brand "Fresh" and description "Rice 1 kg" give "Fresh Rice 1 kg",
                // and with no brand the result starts with a space.
                if (!TextUtils.isEmpty(mSelectedProductBB2.getBrandBB2().getName())) {
                    description += mSelectedProductBB2.getBrandBB2().getName();
                }
                if (!TextUtils.isEmpty(mSelectedProductBB2.getDescription())) {
                    description += " " + mSelectedProductBB2.getDescription();
                }
                reviewProduct.description = description;
                reviewProduct.productImage = imageUrl;
                reviewProduct.sellingPrice = mSelectedProductBB2.getSellingPrice();
                reviewProduct.skuId = mSelectedProductBB2.getRatingInfoBB2().getSkuId();
                reviewProduct.isCosmetic = mSelectedProductBB2.isCosmeticProduct();
                reviewProduct.mrp = mSelectedProductBB2.getMrp();
                // Empty string when no discount is available; otherwise the product's discount
                // value.
                reviewProduct.discount = (mSelectedProductBB2.isDiscountAvailable() ? mSelectedProductBB2.getDiscountValue() : "");
                reviewProduct.baseImgUrl = mSelectedProductBB2.getBaseImgUrl();
                // Prefixes the category's llc slug with a fixed query form; an llc slug of "rice"
                // gives "type=pc&slug=rice".
                reviewProduct.slug = "type=pc&slug=" + mSelectedProductBB2.getCategoryBB2().getLlcSlug();
                reviewProduct.llcId = mSelectedProductBB2.getCategoryBB2().getLlcId();

                Bundle bundle = new Bundle();
                bundle.putParcelable("product", reviewProduct);
                bundle.putString("InPageContext", InPageContext);
                bundle.putString("launchSource", "pd_to_all_rnr");
                bundle.putString("sku_id", mSelectedProductBB2.getRatingInfoBB2().getSkuId());
                try {
                    // The target activity is resolved by class name through
                    // ModuleNavigationActivityConstants and is started for result with request
                    // code 221, but only when the context is the product detail activity. Any
                    // exception thrown while resolving or starting it is logged.
                    Intent intent = new Intent(context, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.mvvm.app.ratingsandreviews.product_reviews.activity.RnRAllReviewsActivity"));
                    intent.putExtras(bundle);
                    if (context instanceof ProductDetailActivityBB2) {
                        ((ProductDetailActivityBB2) context).startActivityForResult(intent, 221);
                    }
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);

                }

            }

        }

        /**
         * Also returns true when no RecyclerView is set, so a missing list counts as busy.
         */
        public boolean isComputingRecyclerView() {
            RecyclerView rv = getRecyclerView();
            return rv == null || rv.isComputingLayout();
        }


        /**
         * The switch is case-sensitive, unlike scrollToSectionPosition. Both carousel type strings
         * map to VIEW_TYPE_PRODUCT_CAROUSEL, and a null, empty or unknown type falls through to
         * the base adapter's value of 0, which onCreateViewHolder treats as the generic frame row.
         */
        @Override
        public int getItemViewType(int position) {

            if (mSectionList != null && !mSectionList.isEmpty()) {

                JavelinSection section = mSectionList.get(position);

                if (section != null && !TextUtils.isEmpty(section.getSectionType())) {

                    switch (section.getSectionType()) {

                        case "product_details_name":
                            return VIEW_TYPE_PD_DETAIL_NAME;
                        case "product_details_pack_combo":
                            return VIEW_TYPE_PD_PACKS_COMBO;
                        case "product_details_add_to_cart":
                            return VIEW_TYPE_PD_ADD_TO_CART;
                        case "product_details_offers":
                            return VIEW_TYPE_PD_OFFERS;
                        case "product_details_about_info":
                            return VIEW_TYPE_PD_ABOUT_INFO;
                        case "product_details_slider_image_view":
                            return VIEW_TYPE_PD_SLIDER_IMAGE_VIEW;
                        case "tag":
                            return VIEW_TYPE_PD_FOOD_TAGS;
                        case "recipe_carousel":
                            return VIEW_TYPE_PD_RECIPE;
                        case "rich_content_web_view":
                            return VIEW_TYPE_PD_RICH_CONTENT;
                        case "time_widget":
                            return VIEW_TYPE_TIME_WIDGET;
                        case "badge":
                            return VIEW_TYPE_BADGE;
                        case "thats_all_folks":
                            return VIEW_TYPE_THATS_ALL_FOLKS;
                        case "product_carousel":
                            return VIEW_TYPE_PRODUCT_CAROUSEL;
                        case "slim_horizontal_product_carousel":
                            return VIEW_TYPE_PRODUCT_CAROUSEL;
                        case "product_review_top_review_item":
                            return VIEW_RNR_TOP_REVIEW_SECTION;
                        case "product_review_request_rating":
                            return VIEW_RNR_REQUEST_RATING;
                        case "product_review_not_eligible_to_rate":
                            return VIEW_NOT_ELIGIBLE_TO_REVIEW;
                        case "product_review_request_review":
                            return VIEW_RNR_REQUEST_REVIEW;
                        case "product_review_own_review":
                            return VIEW_RNR_VIEW_OWN_REVIEW;
                        case "product_no_ratings":
                            return VIEW_TYPE_NO_RATINGS;
                        case "product_review_feature_info":
                            return VIEW_RNR_FEATURE_INFO;
                        case "product_review_avg_rating_info":
                            return VIEW_RATING_AVG_COUNT;

                        case "banner":
                            return VIEW_TYPE_BANNER;

                        case "ad_image":
                            return VIEW_TYPE_ADD_IMAGE;

                        default:
                            break;
                    }
                }
            }

            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Counts every entry, null sections included, so positions match list indexes
            // directly.
            return this.mSectionList != null ? this.mSectionList.size() : 0;
        }

        /**
         * Returns null for every position, so no section supplies sticky metadata to the
         * StickyLayoutManager.
         */
        @Override
        public StickyMeta getStickyMeta(int position) {
            return null;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public SectionInfoBB2 getSectionDataBB2() {
            return mSectionDataBB2;
        }

        public List<JavelinSection> getSectionList() {
            return mSectionList;
        }


        /**
         * Re-reads the section data's list into the adapter without sending a change notification,
         * so the caller has to notify. Only the adapter's list is replaced; the outer
         * mSectionList, which the scroll listener uses as its bound, keeps its earlier reference.
         */
        public void setNewSectionData() {
            try {
                mSectionList = ProductDetailsSectionViewBB2.from(mSectionDataBB2.getSections());
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
                Log.e("sectionView", "setNewSectionData error. ", e);
            }
        }

        public void setOrderDetailsReviews(OrderDetailsReviews orderDetailsReviews) {
            this.orderDetailsReviews = orderDetailsReviews;
        }
    }

    /**
     * Generic row for banners, ad images and unmapped types; it looks up its frame view on first
     * access and caches it.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        private CustomFrameLayoutBB2 searchFrameView;
        private View itemRow;

        public CustomFrameLayoutBB2 getSearchFrameView() {

            if (searchFrameView == null) {
                searchFrameView = itemRow.findViewById(com.torsalix.bb2coreModule.R.id.search_frame_view);
            }
            return searchFrameView;
        }

        private SectionViewHolder(View itemView) {
            super(itemView);
            itemRow = itemView;
        }
    }

    /**
     * Hides the row and its recipe list when the section has no recipe items. Otherwise it applies
     * the section's renderer, hands the section to the recipe list and sets up the view-more
     * footer, the header title and the description, each shown only when its text is present.
     */
    private void bindRecipeData(SectionInfoBB2 sectionData, JavelinSection section, RecipeListRowViewHolderBB2 holder, int position) {

        if (section.getPdRecipeDataBB2() != null && section.getPdRecipeDataBB2().getPdRecipeItemBB2() != null && !section.getPdRecipeDataBB2().getPdRecipeItemBB2().isEmpty()) {

            holder.itemView.setVisibility(View.VISIBLE);
            holder.bbRecipeListViewBB2.setVisibility(View.VISIBLE);

            Renderers renderer = getRendererBasedOnRenderingId(section.getRenderingId());

            Renderers.setRendererForSection(holder.itemView, renderer, false, false, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);

            holder.bbRecipeListViewBB2.setSection(sectionData, section, context);

            // Set view more data to the sectionItem
            SectionItemBB2 sectionItem = null;
            if (section.getPdRecipeDataBB2() != null) {
                sectionItem = section.getPdRecipeDataBB2().getMore();
            }

            boolean isValidSectionItem = sectionItem != null && sectionItem.getTitle() != null && !TextUtils.isEmpty(sectionItem.getTitle().getText());

            if (isValidSectionItem) {
                // Copies only the destination type and slug from the recipe's "more" item into a
                // new SectionItem and stores it as the section's more item, replacing it on every
                // bind; the click listener then reads it through getMoreSectionItem.
                DestinationInfo destinationInfo = new DestinationInfo();
                destinationInfo.setDestinationType(sectionItem.getDestinationInfo().getDestinationType());
                destinationInfo.setDestinationSlug(sectionItem.getDestinationInfo().getDestinationSlug());
                SectionItem newMoreSectionItem = new SectionItem();
                newMoreSectionItem.setDestination(destinationInfo);
                section.setMore(newMoreSectionItem);
                holder.sectionFooterContainer.setVisibility(View.VISIBLE);
                holder.txtViewMore.setVisibility(View.VISIBLE);
                holder.txtViewMore.setAllCaps(true);
                holder.txtViewMore.setText(context.getString(R.string.label_footer_view_all_recipe));
                holder.txtViewMore.setOnClickListener(new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context,
                        section, section.getMoreSectionItem(), mScreenName, null));
            } else {
                // The footer container stays visible even when there is no view-more link; only
                // the link text is hidden.
                holder.txtViewMore.setVisibility(View.GONE);
                holder.sectionFooterContainer.setVisibility(View.VISIBLE);
            }

            // Show header content only if present in the response
            if (section.getTitle() != null && !TextUtils.isEmpty(section.getTitle())) {
                holder.txtSectionHeaderTitle.setVisibility(View.VISIBLE);
                holder.txtSectionHeaderTitle.setText(section.getTitle());
            } else {
                holder.txtSectionHeaderTitle.setVisibility(View.GONE);
            }

            // Show the description only if present in the response
            if (section.getPdRecipeDataBB2().getDescription() != null && !TextUtils.isEmpty(section.getPdRecipeDataBB2().getDescription().getText())) {
                holder.txtSectionHeaderContent.setVisibility(View.VISIBLE);
                holder.txtSectionHeaderContent.setText(section.getPdRecipeDataBB2().getDescription().getText());

            } else {
                holder.txtSectionHeaderContent.setVisibility(View.GONE);
            }

        } else {
            holder.itemView.setVisibility(View.GONE);
            holder.bbRecipeListViewBB2.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the selected product's A+ URL into the row's web view, or collapses the row when the
     * URL is empty. It returns early when the context or either web view part is missing, and then
     * leaves the row's visibility as it was.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindRichContentWebView(RichContentWebViewWidgetViewHolder richContentWebViewWidgetViewHolder) {
        String aPlusUrl = null;
        if (mSelectedProductBB2 != null) {
            aPlusUrl = mSelectedProductBB2.getAPlusUrl();
        }

        if (context == null || richContentWebViewWidgetViewHolder.richContentWebViewContainer == null || richContentWebViewWidgetViewHolder.richContentWebView == null) {
            return;
        }

        if (TextUtils.isEmpty(aPlusUrl)) {
            richContentWebViewWidgetViewHolder.setVisibility(false);

        } else {
            // Expands the row only when it is currently GONE, so a row that is already visible
            // keeps its layout params.
            if (richContentWebViewWidgetViewHolder.itemView.getVisibility() == View.GONE) {
                richContentWebViewWidgetViewHolder.setVisibility(true);
            }

            String flatPageUrl = context.getString(R.string.pref_default_server_address);
            // Joins the server address and the A+ path with exactly one slash: "p/1" gets a slash
            // added, while "/p/1" is appended as it is.
            flatPageUrl += !aPlusUrl.startsWith("/") ? "/" + aPlusUrl : aPlusUrl;
            final String url = BBUtilsBB2.makeFlatPageUrlAppFriendly(flatPageUrl);

            RichContentWebViewBB2 newWebViewInstance = richContentWebViewWidgetViewHolder.richContentWebView;
            newWebViewInstance.setVerticalScrollBarEnabled(false);
            // Stores the web view returned by getAplusRichContentWebView and resumes it on every
            // bind, including binds that then skip reloading.
            aplusRichContentWebView = newWebViewInstance;
            newWebViewInstance.onResume();

            // Skip reloading when the web view already shows this URL
            boolean sameUrl = !TextUtils.isEmpty(newWebViewInstance.getUrl()) && newWebViewInstance.getUrl().equals(url);

            if (sameUrl) {
                return;
            }

            RichContentWebViewWrapperBB2 richContentWebViewWrapperBB2 = new RichContentWebViewWrapperBB2();

            richContentWebViewWrapperBB2.loadUrlInWebView(newWebViewInstance, Uri.parse(url), richContentWebViewWidgetViewHolder.progressBar);

            // The section-item renderer runs only when a new URL is loaded, so a bind that skips
            // reloading keeps the earlier styling.
            RendererBB2.setRendererForSectionItem(richContentWebViewWidgetViewHolder.itemView, null, defaultMarginBetweenWidgets, false, true,false, false,defaultPaddingBetweenWidgets,false,true);
        }
    }

    public RichContentWebViewBB2 getAplusRichContentWebView() {
        return aplusRichContentWebView;
    }

    /**
     * Holder for the A+ web view row; it collapses to zero size when hidden, so a GONE row also
     * takes no space in the list.
     */
    public static class RichContentWebViewWidgetViewHolder extends PdSectionRowHolderBB2 {

        public ViewGroup richContentWebViewContainer;
        public RichContentWebViewBB2 richContentWebView;
        public ProgressBar progressBar;

        public RichContentWebViewWidgetViewHolder(View view) {

            super(view);
            richContentWebViewContainer = view.findViewById(R.id.richContentWebViewContainer);
            richContentWebView = view.findViewById(R.id.richContentWebView);
            progressBar = view.findViewById(R.id.progressBar);
        }

        public void setVisibility(boolean isVisible) {

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (isVisible) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
                    // Visible rows get 5 px side margins only when SdkHelper reports BB2
                    // initialised; other visible rows keep their existing margins.
                    layoutParams.setMargins(5,0,5,0);
                }
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }

            itemView.setLayoutParams(layoutParams);
        }


    }

    /**
     * Rebuilds the ETA area and returns whether the widget ends up visible. It first clears
     * earlier ETA text, dismisses any open ETA tooltip, tags the container with its position and
     * hides the express message and the header. A line is added only for an available product with
     * an availability status and a medium ETA, and the row is shown exactly when the ETA container
     * has a child after that.
     */
    private boolean bindTimeWidgetView(TimeWidgetHolderBB2 view, LayoutInflater inflater, JavelinSection section, int position) {

        ViewGroup containerLayoutTimeWidget = view.getLayoutTimeWidgetContainer();
        ViewGroup containerLayoutEtaText = view.getEtaTextContainer();
        View headerContainer = view.getHeaderContainer();
        View infoIcon = view.getInfoIcon();
        TextView textViewExpressStoreEta = view.getTxtExpressNotAvailableMsg();
        if (containerLayoutTimeWidget == null || containerLayoutEtaText == null) {
            // Without both containers nothing is built and the widget counts as not shown, which
            // the about-info position adjustment reads.
            return false;
        } else {

            containerLayoutEtaText.removeAllViews();

            if (etaTooltip != null) {
                etaTooltip.dismiss();
            }

            containerLayoutTimeWidget.setTag(R.id.sectionItemPosInPage, position);

            boolean iSkusAvailable = mSelectedProductBB2.isAvailable();

            if (textViewExpressStoreEta != null) {
                textViewExpressStoreEta.setVisibility(View.GONE);
            }

            if (headerContainer != null) {
                headerContainer.setVisibility(View.GONE);
            }

            if (iSkusAvailable && mSelectedProductBB2.getAvailabilityStatus() != null) {

                View containerView = inflater.inflate(R.layout.section_type_time_widget_textview, containerLayoutTimeWidget, false);
                // The ETA line is added only when the inflated layout's root is a TextView.
                TextView txtStoreTypeEta = containerView instanceof TextView ? (TextView) containerView : null;

                if (txtStoreTypeEta != null) {
                    txtStoreTypeEta.setVisibility(View.GONE);
                }

                if (txtStoreTypeEta != null) {
                    if (mSelectedProductBB2.getProductAvailabilityBB2().hasMediumEta()) {
                        // Shows the bike icon for express delivery and the van icon otherwise,
                        // beside the medium ETA text.
                        txtStoreTypeEta.setCompoundDrawablesWithIntrinsicBounds(getStoreTypeEtaIcon(mSelectedProductBB2.getProductAvailabilityBB2().getShowExpress()), 0, 0, 0);
                        txtStoreTypeEta.setText(mSelectedProductBB2.getProductAvailabilityBB2().getMediumEta());
                        txtStoreTypeEta.setVisibility(View.VISIBLE);
                        containerLayoutEtaText.addView(txtStoreTypeEta);
                    }
                }
                if (containerLayoutEtaText.getChildCount() == 2) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) txtStoreTypeEta.getLayoutParams();
                    marginLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8);
                }
            }

            boolean isVisible = containerLayoutEtaText.getChildCount() > 0;


            if (isVisible) {
                // A visible widget gets the section renderer with the widget margin and padding
                // only when SdkHelper does not report BB2 initialised; a hidden widget gets the
                // renderer with zero margin and padding.
                if(!SdkHelper.INSTANCE.isBB2Initialised(context)) {
                    RendererBB2.setRendererForSection(view.itemView, null, false, false, false, true, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
                }
                RendererBB2.setRendererForSectionItem(containerLayoutTimeWidget,null,defaultMarginBetweenWidgets,false,false,false,false,(int)context.getResources().getDimension(R.dimen.margin_10),false,false);
            }else{
                RendererBB2.setRendererForSection(view.itemView,null,false,false,false,true,0,0);
            }
            view.itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            containerLayoutTimeWidget.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            return isVisible;
        }
    }

    private View createTimeWidgetView(LayoutInflater inflater, ViewGroup parent) {
        if(SdkHelper.INSTANCE.isBB2Initialised(context)){
            return inflater.inflate(R.layout.section_type_time_widget_layout_for_pd_bbd, parent, false);
        }else{
            return inflater.inflate(R.layout.section_type_time_widget_layout_for_pd, parent, false);
        }
    }

    /**
     * Bike icon when express delivery is shown, van icon otherwise.
     */
    public int getStoreTypeEtaIcon(boolean showExpress) {
        return showExpress ? R.drawable.ic_eta_nav_bike : R.drawable.ic_eta_nav_van;
    }

    /**
     * Holds the name block found by id in the row layout; the adapter binds it and sets its rating
     * tap handler.
     */
    public class PdDetailNameViewHolderBB2 extends PdSectionRowHolderBB2 {

        private PdDetailsNameLayoutBB2 pdDetailsNameLayoutBB2;

        public PdDetailNameViewHolderBB2(View itemView) {

            super(itemView);
            pdDetailsNameLayoutBB2 = itemView.findViewById(R.id.pd_layout);
        }

    }

    /**
     * Holds the pack-size or combo view, whose bind result tells the adapter whether the row
     * actually showed.
     */
    public class PdPackSizeViewHolderBB2 extends PdSectionRowHolderBB2 {


        private PdDetailsPackSizeOrComboCustomViewBB2 pdDetailsPackSizeOrComboCustomView;

        public PdPackSizeViewHolderBB2(View itemView) {

            super(itemView);
            pdDetailsPackSizeOrComboCustomView = itemView.findViewById(R.id.pdPckSizeLayout);
        }
    }

    /**
     * The custom about-info view is itself the item view, so the holder keeps a typed reference to
     * it.
     */
    public static class AboutProductInfoViewHolderBB2 extends PdSectionRowHolderBB2 {

        private PdAboutInfoViewBB2 pdAboutInfoViewBB2;

        public AboutProductInfoViewHolderBB2(PdAboutInfoViewBB2 view) {

            super(view);
            pdAboutInfoViewBB2 = view;
        }
    }

    /**
     * The food-tag layout is the item view; the holder keeps it so that food tags can be bound to
     * it.
     */
    public static class FoodTagsViewHolderBB2 extends PdSectionRowHolderBB2 {

        private FoodTagLayoutBB2 foodTagLayoutBB2;

        public FoodTagsViewHolderBB2(FoodTagLayoutBB2 foodTagLayoutBB2) {

            super(foodTagLayoutBB2);
            this.foodTagLayoutBB2 = foodTagLayoutBB2;
        }

    }

    /**
     * Holds the inline add-to-cart view, which is separate from the floating bar kept in the outer
     * class.
     */
    public class PDAddToCartViewHolderBB2 extends PdSectionRowHolderBB2 {

        private PdAddToCartCustomViewBB2 pdAddToCartCustomViewBB2;

        public PDAddToCartViewHolderBB2(View view) {

            super(view);

            pdAddToCartCustomViewBB2 = view.findViewById(R.id.pdAddToCartCustomLayout);

        }
    }

    /**
     * Does nothing until getView has found the floating bar, or while a reload has no selected
     * product yet. It passes on the sticky header's screen context when there is one.
     */
    public void showAddToCartButton() {

        if (pdAddToCartCustomViewBB2 == null || productDetailViewModelBB2.getSelectedProduct() == null) {
            return;
        }

        // Rebinds the bar from the view model each time it is called, so it stays current during
        // the scroll events that keep it shown.
        pdAddToCartCustomViewBB2.setSectionItemScrollListener(ProductDetailsSectionViewBB2.this);

        pdAddToCartCustomViewBB2.bindAddToCartDetail(productDetailViewModelBB2);

        if (pdDetailsNameStickyViewLayout != null && pdDetailsNameStickyViewLayout.screenContextTemp != null) {
            pdAddToCartCustomViewBB2.bindScreenContextTemp(pdDetailsNameStickyViewLayout.screenContextTemp);
        }
    }

    /**
     * Stores the SKU id in the view model and, when that id is not empty, looks through the
     * parent's products for an exact match. A match becomes the selected product and marks the
     * about-info holder recyclable again. The view model always receives the resulting selected
     * product, which is the previous one when nothing matched or the id was empty.
     */
    public void setSelectedCosmeticSku(String skuId) {
        productDetailViewModelBB2.setSelectedSkuId(skuId);
        if (!TextUtils.isEmpty(productDetailViewModelBB2.getSelectedSkuId())) {
            List<ProductBB2> skulist = parentProductBB2.getAllProducts();
            boolean isSkuFound = false;
            for (ProductBB2 productBB2 : skulist) {
                if (productBB2.getSkuId().equals(productDetailViewModelBB2.getSelectedSkuId())) {
                    isSkuFound = true;
                    mSelectedProductBB2 = productBB2;
                    break;
                }
            }
            if(isSkuFound){
                resetAboutProductInfoRecyclableFlag();
            }
        }
        productDetailViewModelBB2.setSelectedProduct(mSelectedProductBB2);
    }

    public ProductDetailsSectionRowAdapterBB2 getProductDetailsSectionRowAdapterBB2() {
        return productDetailsSectionRowAdapterBB2;
    }

    /**
     * True while the floating add-to-cart bar is visible; it dereferences the bar, so it needs
     * getView to have run.
     */
    public boolean showProductCarousel() {

        return this.pdAddToCartCustomViewBB2.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the next creation of an about-info holder applies this flag; the holder that is
     * currently bound is left as it is.
     */
    private void resetAboutProductInfoRecyclableFlag() {
        isAboutProductInfoRecyclable = true;
    }

    public ArrayList<RichContentWebViewBB2> getRichContentWebViewInstancesList() {
        return richContentWebViewList;
    }

    public void setRichContentWebViewList(ArrayList<RichContentWebViewBB2> list) {
        this.richContentWebViewList = list;
    }

    /**
     * Carousel row holder; each one gets its own helper and a horizontal LinearLayoutManager on
     * its inner list, and ProductCarouselHelperBB2 does the binding.
     */
    public static class ProductCarouselViewHolderBB2 extends PdSectionRowHolderBB2 {

        public ImageView titleImageInLeft;
        public ImageView sectionBackgroundImg;
        public TextView txtTitle;
        public View productCarouselViewContainer;
        public RecyclerView productCarouselRecyclerView;
        public ProductCarouselHelperBB2 productCarouselHelperBB2;
        public FrameLayout flOfferCardsContainer;

        public ProductCarouselViewHolderBB2(View view) {

            super(view);

            Context ctx = view.getContext();

            if (productCarouselHelperBB2 == null) {
                productCarouselHelperBB2 = new ProductCarouselHelperBB2();
            }

            if (productCarouselRecyclerView == null) {
                productCarouselRecyclerView = view.findViewById(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                productCarouselRecyclerView.setLayoutManager(layoutManager);
            }

            if (productCarouselViewContainer == null) {
                productCarouselViewContainer = view.findViewById(R.id.productCarouselViewContainer);
            }

            if (txtTitle == null) {
                txtTitle = view.findViewById(R.id.txtTitle);
            }

            if (titleImageInLeft == null) {
                titleImageInLeft = view.findViewById(R.id.titleImageInLeft);
            }

            if (sectionBackgroundImg == null) {
                sectionBackgroundImg = view.findViewById(R.id.sectionBackgroundImg);
            }

            if (flOfferCardsContainer == null) {
                flOfferCardsContainer = view.findViewById(R.id.fl_offer_container);
            }
        }

        /**
         * Hiding sets GONE and zero size so the row takes no space; showing restores full width
         * and wrapped height.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    private void rotateOfferImage(  boolean rotate, int dy, int dx) {
    }

    /**
     * Shows an ETA-style tooltip anchored to the given view, and does nothing for null. The
     * context must be a BaseActivityBB2 for the layout and gravity helpers. The tooltip has 4 dp
     * corners and an 8 by 8 dp arrow, closes when the user taps outside it but not when the
     * tooltip itself is tapped, and is not stored in etaTooltip.
     */
    public void showToolTipFun(@Nullable View toolTipAnchoredToView) {
        if (toolTipAnchoredToView != null) {
            float contentCornerRadius = TooltipUtil.dpToPx(4);
            float arrowHeight = TooltipUtil.dpToPx(8);
            float arrowWidth = TooltipUtil.dpToPx(8);

            final View view = TooltipUtil.getLayoutDp((BaseActivityBB2) context, R.layout.rnr_tool_tip, 5, 70, 0, 70, 0);
            Tooltip.Builder builder = new Tooltip.Builder(toolTipAnchoredToView, view);
            builder.setCancelable(true)
                    .setDismissOnClick(false)
                    .setCornerRadius(contentCornerRadius)
                    .setArrowHeight(arrowHeight)
                    .setArrowWidth(arrowWidth)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.dark_transparent))
                    .setGravity(TooltipUtil.getAnchorGravity((BaseActivityBB2) context, toolTipAnchoredToView))
                    .setDimmedParentView(false);//Don't dim the whole area

            builder.show();

        }

    }


    /**
     * Like scrollToSectionPosition, but it matches the section's meta type exactly,
     * case-sensitive, skips sections without meta, and scrolls straight to the found index with no
     * offset and no delayed extra scroll.
     */
    @Override
    public void scrollToSection(String sectionType) {

        if (!TextUtils.isEmpty(sectionType) && productDetailsSectionRowAdapterBB2 != null) {

            List<JavelinSection> javelinSections = productDetailsSectionRowAdapterBB2.getSectionList();

            int targetIndex = -1;
            boolean found = false;

            if (javelinSections != null) {

                for (JavelinSection JavelinSection : javelinSections) {

                    if (JavelinSection != null) {
                        // As in scrollToSectionPosition, only non-null entries are counted, so
                        // null sections before the match would shift the index away from the
                        // adapter position.
                        ++targetIndex;
                        if (JavelinSection.getMeta() != null && sectionType.equals(JavelinSection.getMeta().getType())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    targetIndex = -1;
                }

                RecyclerView recyclerView = getRecyclerView();
                if (recyclerView != null) {
                    if (targetIndex != -1) {
                        recyclerView.smoothScrollToPosition(targetIndex);
                    }
                }
            }
        }
    }
}
