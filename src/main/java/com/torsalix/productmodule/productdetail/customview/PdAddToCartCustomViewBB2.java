/*
 * Shows the bottom action footer of a product detail screen and keeps it in step with the selected
 * product's availability, basket quantity, saved-for-later state and CTA list. The constructor
 * inflates one of two layouts depending on whether the SDK reports itself initialised. That
 * choice, kept in shouldShowBBD, later decides which binding method runs and what the add button
 * does. onFinishInflate builds the inner view holder over this view and wires the carousel link
 * and the save-for-later click, and bindAddToCartDetail must then run before any tap or rebind,
 * since it caches the product, view model and CTA ids the other methods read. Save-for-later
 * additions and removals go through the view model as web calls observed against the product
 * detail activity, and closing the carousel dialog rebinds the footer.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.BaseApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ListCta;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.interfaces.ScrollToSectionItemListenerBB2;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.fragment.PdProductCarouselDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.listener.NotifyMeOnClickListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener only for the save-for-later view, and as the carousel dismiss
 * callback so that closing the dialog refreshes the footer.
 */
public class PdAddToCartCustomViewBB2 extends LinearLayout implements View.OnClickListener, PdProductCarouselDialogFragmentBB2.OnPDCarouselDismissBB2 {
    /**
     * Kept from the constructor; most actions cast it to ProductDetailActivityBB2 or
     * BaseActivityBB2 and skip their work when it is some other kind of context.
     */
    private Context mContext;
    /**
     * Created in onFinishInflate, so it is null until inflation finishes; bindScreenContextTemp
     * checks for that, but the bind methods use it directly and need it to exist.
     */
    private BasketOperationFooterViewHolderBB2 basketOperationFooterViewHolderBB2;
    /**
     * Set only through the two-argument bind; once true it stays true for later one-argument
     * rebinds, including the one made when the carousel dialog is dismissed.
     */
    private boolean fromPdCarouselDialog;
    /**
     * Rebuilt from the product's CTA entries on every bind; it is empty when the product has no
     * CTA data.
     */
    private List<Integer> ctaIdList;
    private ProductDetailViewModelBB2 productDetailViewModelBB2;
    private ProductBB2 selectedProductBB2;
    /**
     * Read once in onFinishInflate and used as the key for every saved-SKU lookup and update in
     * this class.
     */
    private String cityId;
    private ScrollToSectionItemListenerBB2 scrollToSectionItemListener;
    /**
     * Fixed at construction; it picks the inflated layout, the binding method and the behaviour of
     * the add button.
     */
    private boolean shouldShowBBD;
    /**
     * Passed to the scroll listener when the similar/frequently view is tapped. Each bind resets
     * it to the frequently-bought value and switches it to similar products only for an
     * unavailable product whose child products are all out of stock while a similar section
     * exists.
     */
    private String carouselSectionType;

    public PdAddToCartCustomViewBB2(Context context) {
        this(context, null);
    }

    public PdAddToCartCustomViewBB2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Checks SDK initialisation before inflating because the two layouts differ; views are later
     * looked up by id in whichever layout was attached, so an id absent from that layout leaves
     * the matching holder field null.
     */
    public PdAddToCartCustomViewBB2(Context context, @Nullable AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(context);
        if (shouldShowBBD)
            inflater.inflate(R.layout.pd_bbd_bottom_cta, this, true);
        else
            inflater.inflate(R.layout.uiv5_page_add_to_cart_footer_bb2, this, true);
        mContext = context;
    }

    /**
     * Plays the slide-in at most once per ProductDetailActivityBB2, using a flag kept on the
     * activity; any other context gets no animation. The view moves from 450 pixels left of its
     * place back to its place over 400 ms, and fillAfter keeps it at the end position.
     */
    public void slideFromLeftToRight(View view) {
        if (mContext instanceof ProductDetailActivityBB2) {
            ProductDetailActivityBB2 activity = ((ProductDetailActivityBB2) mContext);
            if (activity.isFrequentlyBoughtAnimationShown()) return;
            TranslateAnimation animation = new TranslateAnimation(-450, 0, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            // Setting the flag right after starting means every later bind on this activity skips
            // the animation, even if the view was hidden and shown again.
            activity.setFrequentlyBoughtAnimationShown(true);
        }
    }

    /**
     * Order matters: the product and view model are stored and the CTA id list rebuilt before
     * either binding method runs, since both read ctaIdList, selectedProductBB2 and
     * productDetailViewModelBB2. The holder must already exist, so onFinishInflate has to have run
     * first.
     */
    public void bindAddToCartDetail(ProductDetailViewModelBB2 productDetailViewModelBB2) {
        this.selectedProductBB2 = productDetailViewModelBB2.getSelectedProduct();
        this.productDetailViewModelBB2 = productDetailViewModelBB2;
        basketOperationFooterViewHolderBB2.setViewModelAndProduct(selectedProductBB2, productDetailViewModelBB2);

        setCtaList(selectedProductBB2);

        if (shouldShowBBD)
            setBasketAndAvailabilityViewForClient(selectedProductBB2);
        else
            setBasketAndAvailabilityViews(selectedProductBB2);
    }

    /**
     * Ignores calls made before the holder exists or with a null context, leaving any earlier
     * screen context in place.
     */
    public void bindScreenContextTemp(ScreenContext screenContext) {
        if (basketOperationFooterViewHolderBB2 != null && screenContext != null)
            basketOperationFooterViewHolderBB2.setScreenContextTemp(screenContext);
    }

    /**
     * Stores the carousel flag, then delegates; the one-argument overload never resets this flag.
     */
    public void bindAddToCartDetail(boolean fromPdCarouselDialog, ProductDetailViewModelBB2 productDetailViewModelBB2) {
        this.fromPdCarouselDialog = fromPdCarouselDialog;
        bindAddToCartDetail(productDetailViewModelBB2);
    }

    /**
     * View holder that reuses ProductViewHolderBB2 over the whole footer view, so the inherited
     * basket controls and the footer-specific views below are found in the same inflated layout.
     */
    public class BasketOperationFooterViewHolderBB2 extends ProductViewHolderBB2 {
        private View viewSfl, viewSaved, viewIncDec, viewNotifyMe, viewNotified, viewAddToBasket, viewProductCarouselExpandDisabled;
        private TextView textSimilarOrFrequently;
        private TextView textViewSaved;
        private TextView textProductCarouselNameDisabled;
        private View similarOrFrequentlyView;
        private ProgressBar basketAddProgressBar;

        /**
         * Builds a fresh info object on each call, with only the screen type filled in, so
         * add-to-basket events from this footer are tagged as coming from the product detail
         * screen.
         */
        @Override
        public SnowplowProductAdditionalInfo getSnowplowAdditionalInfo() {
            SnowplowProductAdditionalInfo info = new SnowplowProductAdditionalInfo();
            info.setAtbEventScreenType("PD");
            return info;
        }

        /**
         * Looks up the footer-specific views once; any id missing from the inflated layout leaves
         * its field null, and callers that skip a null check depend on that id existing.
         */
        private BasketOperationFooterViewHolderBB2(View itemView, ProductDetailViewModelBB2 productDetailViewModel) {
            super(itemView, productDetailViewModel);
            viewSfl = findViewById(R.id.view_sfl);
            viewSaved = findViewById(R.id.view_saved);
            viewIncDec = findViewById(R.id.view_inc_dec);
            viewNotifyMe = findViewById(R.id.view_notify_me);
            viewNotified = findViewById(R.id.view_notified);
            viewAddToBasket = findViewById(R.id.view_add_to_basket);
            textSimilarOrFrequently = findViewById(R.id.text_similar_or_frequently);
            similarOrFrequentlyView = findViewById(R.id.similar_or_frequently_view);
            viewProductCarouselExpandDisabled = findViewById(R.id.view_expand_product_carousel_disabled);
            textProductCarouselNameDisabled = findViewById(R.id.text_product_carousel_name);
            basketAddProgressBar = findViewById(R.id.add_to_basket_basket_progress);
            textViewSaved = findViewById(R.id.text_saved);
        }

        public View getViewSfl() {
            return viewSfl;
        }

        public View getViewSaved() {
            return viewSaved;
        }

        public View getViewIncDec() {
            return viewIncDec;
        }

        public View getViewNotifyMe() {
            return viewNotifyMe;
        }

        @Override
        public View getViewNotified() {
            return viewNotified;
        }

        /**
         * These overrides only delegate to the parent, so the add, progress and plus/minus views
         * come from the parent's own lookup.
         */
        @Override
        public View getAddToBasketBtn() {
            return super.getAddToBasketBtn();
        }

        @Override
        public ProgressBar getBasketOperationProgressBar() {
            return super.getBasketOperationProgressBar();
        }

        @Override
        public View getViewDecBasketQty() {
            return super.getViewDecBasketQty();
        }

        @Override
        public View getViewIncBasketQty() {
            return super.getViewIncBasketQty();
        }

        /**
         * Re-attaches the click listener on every call, replacing the earlier one, so the binding
         * code that calls this getter to set visibility also wires the click. With the SDK layout
         * a tap starts a buy-once basket operation; otherwise it reuses the increment button's
         * handler, so adding the first item takes the same path as pressing plus.
         */
        public View getViewAddToBasket() {
            if (viewAddToBasket != null) {
                viewAddToBasket.setOnClickListener(view -> {
                    if (shouldShowBBD)
                        basketOperationForBBD(view.getContext(), EventType.BUY_ONCE);
                    else {
                        if (getViewIncBasketQty() != null) {
                            // callOnClick runs the increment view's listener directly; the add
                            // progress bar is shown only when the increment view exists.
                            getViewIncBasketQty().callOnClick();
                            if (getBasketAddProgressBar() != null)
                                getBasketAddProgressBar().setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            return viewAddToBasket;
        }

        public TextView getTextSimilarOrFrequently() {
            return textSimilarOrFrequently;
        }

        public View getSimilarOrFrequentlyView() {
            return similarOrFrequentlyView;
        }

        public View getViewProductCarouselExpandDisabled() {
            return viewProductCarouselExpandDisabled;
        }

        public TextView getTextProductCarouselNameDisabled() {
            return textProductCarouselNameDisabled;
        }

        public ProgressBar getBasketAddProgressBar() {
            return basketAddProgressBar;
        }

        public TextView getTextViewSaved() {
            return textViewSaved;
        }
    }

    /**
     * Handles only the save-for-later view; clicks from any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_sfl) {
            // With no auth token and a BaseActivityBB2 context, it shows a login toast, opens
            // login with the activity's referrer name and returns without saving. An empty token
            // with any other context type goes on to the save.
            if (AuthParametersBB2.getInstance(mContext).isAuthTokenEmpty() && mContext instanceof BaseActivityBB2) {
                ((BaseActivityBB2) mContext).showToast(mContext.getString(R.string.loginToContinue));
                ((BaseActivityBB2) mContext).launchLogin(((BaseActivityBB2) mContext).getReferrerScreenName(), false);
                return;
            }
            // Uses the product cached by the last bind, so bindAddToCartDetail must have run
            // before the button can be tapped.
            addProductToSfl(selectedProductBB2.getSkuId());
        }
    }

    @Override
    public void onFinishInflate() {
        // The framework calls this when this view is inflated from XML, after the constructor has
        // already attached the chosen layout, so every child can be found by id here.
        super.onFinishInflate();
        cityId = AuthParametersBB2.getInstance(mContext).getCityId();
        // No bind has happened yet, so the view model passed here is still null; the holder gets
        // the real one later through setViewModelAndProduct in bindAddToCartDetail.
        basketOperationFooterViewHolderBB2 = new BasketOperationFooterViewHolderBB2(this, getViewModelBB2());
        if (basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView() != null) {
            // Reads carouselSectionType at tap time, so the scroll target follows the latest bind;
            // the tap does nothing while no listener is set.
            basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setOnClickListener(view -> {
                if (scrollToSectionItemListener != null) {
                    scrollToSectionItemListener.scrollToSection(carouselSectionType);
                }
            });
        }
        if (basketOperationFooterViewHolderBB2.getViewSfl() != null) {
            basketOperationFooterViewHolderBB2.getViewSfl().setOnClickListener(this);
        }
    }

    /**
     * Replaces the list rather than clearing it; a null CTA object or a null inner list leaves it
     * empty. For example, CTAs with ids 1 and 3 give [1, 3], which in the SDK binding shows the
     * basket controls and the modify-subscription button but hides subscribe.
     */
    public void setCtaList(ProductBB2 p) {
        ctaIdList = new ArrayList<>();
        if (p.getCta() != null) {
            if (p.getCta().getListCtas() != null) {
                for (ListCta cta : p.getCta().getListCtas()) {
                    ctaIdList.add(cta.getId());
                }
            }
        }
    }

    /**
     * Binding for the SDK layout. Basket quantity comes from SdkHelper rather than
     * CartInfoService. Available products get basket and subscription controls gated by CTA ids,
     * while unavailable ones have those hidden and show notify-me or notified. Footer visibility
     * is decided last, from the availability status and the CTA list.
     */
    private void setBasketAndAvailabilityViewForClient(ProductBB2 viewProductBB2) {
        if (viewProductBB2 == null) return;
        carouselSectionType = "frequently-bought-together";

        int totalQtyInBasket = SdkHelper.INSTANCE.totalQuantityInBasket(viewProductBB2.getSkuId());
        if (viewProductBB2.isAvailable()) {
            basketOperationFooterViewHolderBB2.getViewNotified().setVisibility(GONE);
            basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(View.GONE);
            // CTA ids: 1 = add to basket, 2 = subscribe, 3 = modify subscription
            if (!ctaIdList.isEmpty() && ctaIdList.contains(1)) {
                // With, say, a total of 2 in the basket, the count reads "2", the plus/minus
                // controls show and the add button hides; the SKU is also dropped from
                // saved-for-later if it is saved.
                if (totalQtyInBasket > 0) {
                    removeProductFromSfl(viewProductBB2.getSkuId());
                    basketOperationFooterViewHolderBB2.getTxtInBasket().setText(String.valueOf(totalQtyInBasket));
                    basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
                } else {
                    basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(VISIBLE);
                    basketOperationFooterViewHolderBB2.getTxtInBasket().setText("");
                    basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
                    basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
                    basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
                    basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.GONE);
                }
            }
            if (!ctaIdList.isEmpty() && ctaIdList.contains(2))
                basketOperationFooterViewHolderBB2.getSubscribeBtn().setVisibility(View.VISIBLE);
            else basketOperationFooterViewHolderBB2.getSubscribeBtn().setVisibility(View.GONE);
            if (!ctaIdList.isEmpty() && ctaIdList.contains(3))
                basketOperationFooterViewHolderBB2.getModifySubscriptionBtn().setVisibility(View.VISIBLE);
            else
                basketOperationFooterViewHolderBB2.getModifySubscriptionBtn().setVisibility(View.GONE);

        } else {
            // Reads the cached selectedProductBB2 rather than the parameter; from
            // bindAddToCartDetail these are the same object.
            if (selectedProductBB2.isAllChildProductsOOS()) {
                // The similar-products link appears only when the carousel details report a
                // similar section; otherwise its visibility is left as it was. When not every
                // child product is out of stock, the link is hidden.
                if ((getViewModelBB2() != null) && (getViewModelBB2().getProductCarouselDetails() != null && getViewModelBB2().getProductCarouselDetails().isSimilarItemsSectionAvailable())) {
                    basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setVisibility(VISIBLE);
                    carouselSectionType = "similar-products";
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setText(R.string.text_similar_products);
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_similar_products, 0, 0, 0);
                }
            } else {
                basketOperationFooterViewHolderBB2.similarOrFrequentlyView.setVisibility(View.GONE);
            }
            basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewNotified().setVisibility(GONE);
            basketOperationFooterViewHolderBB2.getSubscribeBtn().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getModifySubscriptionBtn().setVisibility(View.GONE);
            // A SKU already marked as notified for the current city shows the notified view
            // instead of notify-me.
            if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(basketOperationFooterViewHolderBB2.getViewNotifyMe().getContext()).getCityId(), viewProductBB2.getSkuId())) {
                basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(GONE);
                basketOperationFooterViewHolderBB2.viewNotified.setVisibility(VISIBLE);
            } else {
                basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(VISIBLE);
                // The click listener and tags are attached only when the context implements
                // AppOperationAwareBB2; the tags store the product and its SKU on the view under
                // the product and sku_id ids.
                if (getContext() instanceof AppOperationAwareBB2) {
                    NotifyMeOnClickListenerBB2 listener = new NotifyMeOnClickListenerBB2(productDetailViewModelBB2, viewProductBB2);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setOnClickListener(listener);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setTag(R.id.product, viewProductBB2);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setTag(R.id.sku_id, viewProductBB2.getSkuId());
                }
            }

            basketOperationFooterViewHolderBB2.getBasketAddProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
            basketOperationFooterViewHolderBB2.getBasketOperationProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        }

        // Applied after both availability branches, so both progress bars follow
        // isBasketOperationInProgress whichever branch ran.
        basketOperationFooterViewHolderBB2.getBasketAddProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        basketOperationFooterViewHolderBB2.getBasketOperationProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);

        String sft = viewProductBB2.getAvailabilityStatus();
        View footerView = findViewById(R.id.pd_footer);
        if(footerView != null){
            // The footer hides when the status equals one of these three codes or when there are
            // no CTAs. For example, status "NA" hides it, while an empty status with CTA list [1]
            // shows it.
            if ((!TextUtils.isEmpty(sft) && (sft.equals("NA") || sft.equals("N") || sft.equals("O"))) || ctaIdList.isEmpty()) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binding for the non-SDK layout. Available products show either the frequently-bought row or
     * the saved view, then basket controls or save-for-later. Unavailable ones show the
     * similar-products link or the saved state, plus notify-me or notified.
     */
    private void setBasketAndAvailabilityViews(ProductBB2 viewProductBB2) {
        if (viewProductBB2 == null) return;
        carouselSectionType = "frequently-bought-together";

        // The sponsored ad id and provider are copied onto the product only when the view model
        // holds non-null values, so an earlier value on the product is never cleared here.
        if (productDetailViewModelBB2.getExternalADId() != null)
            viewProductBB2.setSponsoredAdId(productDetailViewModelBB2.getExternalADId());

        if (productDetailViewModelBB2.getExternalProvider() != null)
            viewProductBB2.setSponsoredAdProvider(productDetailViewModelBB2.getExternalProvider());

        // Basket quantity comes from CartInfoService in this binding, unlike the SDK binding.
        int totalQtyInBasket = CartInfoService.getInstance().totalQuantityInBasket(viewProductBB2.getSkuId());
        if (viewProductBB2.isAvailable()) {
            basketOperationFooterViewHolderBB2.getViewNotified().setVisibility(GONE);
            basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(View.GONE);
            // Inside the carousel dialog, a disabled header showing the frequently-bought text
            // replaces the tappable link, and the saved view is hidden.
            if (fromPdCarouselDialog) {
                basketOperationFooterViewHolderBB2.getViewProductCarouselExpandDisabled().setVisibility(VISIBLE);
                basketOperationFooterViewHolderBB2.getTextProductCarouselNameDisabled().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                basketOperationFooterViewHolderBB2.getTextProductCarouselNameDisabled().setText(R.string.text_frequently_bought_items);
                basketOperationFooterViewHolderBB2.getTextProductCarouselNameDisabled().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setVisibility(GONE);
                basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(GONE);
            } else {
                basketOperationFooterViewHolderBB2.getViewProductCarouselExpandDisabled().setVisibility(GONE);
                // Outside the dialog, the frequently-bought link slides in only when that section
                // exists and the product is already in the basket; otherwise the saved view is
                // shown in its place.
                if ((getViewModelBB2() != null) && (getViewModelBB2().getProductCarouselDetails() != null && getViewModelBB2().getProductCarouselDetails().isFrequentlyBoughtItemsSectionAvailable()) && totalQtyInBasket > 0) {
                    slideFromLeftToRight(basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView());
                    basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(View.GONE);
                } else {
                    basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(View.VISIBLE);
                }
                basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setText(R.string.text_frequently_bought_items);
                basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            // Resets the label to save-for-later on each bind; the saved branch below switches it
            // to the saved text and icon.
            basketOperationFooterViewHolderBB2.getTextViewSaved().setText(R.string.text_save_for_later);
            // With the product in the basket, the save-for-later button hides and any saved entry
            // for the SKU is removed.
            if (totalQtyInBasket > 0) {
                removeProductFromSfl(viewProductBB2.getSkuId());
                basketOperationFooterViewHolderBB2.getTxtInBasket().setText(String.valueOf(totalQtyInBasket));
                basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.VISIBLE);
                basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.VISIBLE);
                basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.VISIBLE);
                basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.VISIBLE);
                basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
                basketOperationFooterViewHolderBB2.getViewSfl().setVisibility(GONE);
            } else {
                // Not in the basket: a saved SKU shows the saved state; an unsaved one shows the
                // save-for-later button only outside the dialog, and inside the dialog that button
                // keeps its previous visibility.
                if (BBUtilsBB2.isSkuSaved(this.cityId, viewProductBB2.getSkuId())) {
                    basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.getTextViewSaved().setText(R.string.text_saved);
                    basketOperationFooterViewHolderBB2.getTextViewSaved().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                    basketOperationFooterViewHolderBB2.getViewSfl().setVisibility(GONE);
                } else if (!fromPdCarouselDialog) {
                    basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.getViewSfl().setVisibility(VISIBLE);
                }
                basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView().setVisibility(GONE);
                basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(VISIBLE);
                basketOperationFooterViewHolderBB2.getTxtInBasket().setText("");
                basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
                basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
                basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
                basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.GONE);
            }
        } else {
            // Unavailable and every child product out of stock: a similar-products section takes
            // priority over the saved and save-for-later views.
            if (selectedProductBB2.isAllChildProductsOOS()) {
                if ((getViewModelBB2() != null) && (getViewModelBB2().getProductCarouselDetails() != null && getViewModelBB2().getProductCarouselDetails().isSimilarItemsSectionAvailable())) {
                    basketOperationFooterViewHolderBB2.getViewSfl().setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.getViewSaved().setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setText(R.string.text_similar_products);
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    basketOperationFooterViewHolderBB2.getTextSimilarOrFrequently().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_similar_products, 0, 0, 0);
                    basketOperationFooterViewHolderBB2.getTextProductCarouselNameDisabled().setText(R.string.text_similar_products);
                    basketOperationFooterViewHolderBB2.getTextProductCarouselNameDisabled().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    carouselSectionType = "similar-products";
                    // In the dialog the disabled header carries the similar-products text; outside
                    // it, the tappable link slides in and the header hides.
                    if (fromPdCarouselDialog) {
                        basketOperationFooterViewHolderBB2.viewProductCarouselExpandDisabled.setVisibility(VISIBLE);
                        basketOperationFooterViewHolderBB2.similarOrFrequentlyView.setVisibility(GONE);
                    } else {
                        slideFromLeftToRight(basketOperationFooterViewHolderBB2.getSimilarOrFrequentlyView());
                        basketOperationFooterViewHolderBB2.similarOrFrequentlyView.setVisibility(View.VISIBLE);
                        basketOperationFooterViewHolderBB2.viewProductCarouselExpandDisabled.setVisibility(GONE);
                    }
                } else if (BBUtilsBB2.isSkuSaved(this.cityId, viewProductBB2.getSkuId())) {
                    basketOperationFooterViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                    basketOperationFooterViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                    basketOperationFooterViewHolderBB2.viewSfl.setVisibility(GONE);
                } else {
                    basketOperationFooterViewHolderBB2.viewSaved.setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.viewSfl.setVisibility(VISIBLE);
                    // The save-for-later label is reset only while the view model reports that
                    // section data is not yet downloaded.
                    if (getViewModelBB2() != null && !getViewModelBB2().isSectionDataDownloaded()) {
                        basketOperationFooterViewHolderBB2.textViewSaved.setText(R.string.text_save_for_later);
                    }
                }
            } else {
                // Unavailable, but not every child product is out of stock: the link hides and
                // only the saved or save-for-later state is shown.
                basketOperationFooterViewHolderBB2.similarOrFrequentlyView.setVisibility(GONE);
                if (BBUtilsBB2.isSkuSaved(this.cityId, viewProductBB2.getSkuId())) {
                    basketOperationFooterViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                    basketOperationFooterViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                    basketOperationFooterViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                    basketOperationFooterViewHolderBB2.viewSfl.setVisibility(GONE);
                } else {
                    basketOperationFooterViewHolderBB2.viewSaved.setVisibility(GONE);
                    basketOperationFooterViewHolderBB2.viewSfl.setVisibility(VISIBLE);
                }
            }
            basketOperationFooterViewHolderBB2.getViewIncDec().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getTxtInBasket().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewDecBasketQty().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewIncBasketQty().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewAddToBasket().setVisibility(View.GONE);
            basketOperationFooterViewHolderBB2.getViewNotified().setVisibility(GONE);

            if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(basketOperationFooterViewHolderBB2.getViewNotifyMe().getContext()).getCityId(), viewProductBB2.getSkuId())) {
                basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(GONE);
                basketOperationFooterViewHolderBB2.viewNotified.setVisibility(VISIBLE);
            } else {
                // Unlike the SDK binding, notify-me is also hidden when the auth parameters
                // disable that CTA; the listener and tags are still attached below.
                if (AuthParametersBB2.getInstance(mContext).isNotifyMeCtaDisabled())
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(View.GONE);
                else
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setVisibility(View.VISIBLE);

                if (getContext() instanceof AppOperationAwareBB2) {
                    NotifyMeOnClickListenerBB2 listener = new NotifyMeOnClickListenerBB2(productDetailViewModelBB2, viewProductBB2);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setOnClickListener(listener);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setTag(R.id.product, viewProductBB2);
                    basketOperationFooterViewHolderBB2.getViewNotifyMe().setTag(R.id.sku_id, viewProductBB2.getSkuId());
                }
            }

            basketOperationFooterViewHolderBB2.getBasketAddProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
            basketOperationFooterViewHolderBB2.getBasketOperationProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        }

        // Applied after both availability branches, so both progress bars follow
        // isBasketOperationInProgress whichever branch ran.
        basketOperationFooterViewHolderBB2.getBasketAddProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        basketOperationFooterViewHolderBB2.getBasketOperationProgressBar().setVisibility(viewProductBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);

        String sft = viewProductBB2.getAvailabilityStatus();
        View footerView = findViewById(R.id.pd_footer);
        if(footerView != null){
            // Only "NA" and "N" hide the footer here; unlike the SDK binding, "O" and an empty CTA
            // list leave it visible.
            if (!TextUtils.isEmpty(sft) && ((sft.equals("NA") || sft.equals("N")))) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for an empty SKU or when the context is not ProductDetailActivityBB2. The call
     * is observed with the activity as lifecycle owner: loading shows the progress view and
     * completion hides it. On success it records the SKU as saved for the city, switches the
     * footer to the saved state, logs an analytics event with the ad id and provider, and shows a
     * toast.
     */
    private void addProductToSfl(final String skuId) {
        if (TextUtils.isEmpty(skuId)) return;
        if (mContext instanceof ProductDetailActivityBB2) {
            ProductDetailActivityBB2 activity = ((ProductDetailActivityBB2) mContext);
            // Sends the cached product's SKU; when reached from onClick this is the same value as
            // skuId.
            getViewModelBB2().addToSfl(selectedProductBB2.getSkuId()).observe(activity,
                    new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                        @Override
                        public void onApiComplete() {
                            activity.hideProgressView();
                        }

                        @Override
                        public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponse, Bundle bundle) {
                            BBUtilsBB2.setSaveForLaterSku(cityId, skuId);
                            basketOperationFooterViewHolderBB2.viewSaved.setVisibility(View.VISIBLE);
                            basketOperationFooterViewHolderBB2.textViewSaved.setText(R.string.text_saved);
                            basketOperationFooterViewHolderBB2.textViewSaved.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_saved, 0, 0, 0);
                            basketOperationFooterViewHolderBB2.viewSfl.setVisibility(GONE);
                            ProductDetailsSnowplowEventBB2.logSaveForLaterClicked(skuId, productDetailViewModelBB2.getExternalADId(), productDetailViewModelBB2.getExternalProvider());
                            activity.showToastV4("It is added to your ‘Saved for Later’ list");
                        }

                        @Override
                        public void onApiFailure(ErrorData error, Bundle bundle) {
                        }

                        @Override
                        public void onApiLoading(String message) {
                            activity.showProgressView();
                        }

                    }.observer);
        }
    }

    /**
     * Calls out only when the SKU is saved locally for cityId and the context is
     * ProductDetailActivityBB2. The local entry is removed only on a non-null response whose
     * isSuccess is true, so otherwise the SKU stays saved and a later bind with a basket quantity
     * above zero tries again.
     */
    private void removeProductFromSfl(final String skuId) {
        if (BBUtilsBB2.isSkuSaved(cityId ,skuId)) {
            if (mContext instanceof ProductDetailActivityBB2) {
                ProductDetailActivityBB2 activity = ((ProductDetailActivityBB2) mContext);
                List<String> skuList = new ArrayList<>();
                skuList.add(skuId);
                // The single-item list is sent as its toString form, so SKU "123" goes out as
                // "[123]".
                getViewModelBB2().removeFromSfl(skuList.toString()).observe(activity,
                        new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                            @Override
                            public void onApiComplete() {

                            }

                            @Override
                            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponse, Bundle bundle) {
                                if (cartOperationApiResponse != null && cartOperationApiResponse.isSuccess()) {
                                    BBUtilsBB2.removeFromSaveForLaterList(cityId, skuId);
                                }
                            }

                            @Override
                            public void onApiFailure(ErrorData error, Bundle bundle) {

                            }

                            @Override
                            public void onApiLoading(String message) {

                            }
                        }.observer);
            }
        }
    }

    /**
     * The listener is read at tap time by the similar/frequently click handler set in
     * onFinishInflate, so it can be set before or after binding.
     */
    public void setSectionItemScrollListener(ScrollToSectionItemListenerBB2 scrollToSectionItemListenerBB2) {
        this.scrollToSectionItemListener = scrollToSectionItemListenerBB2;
    }

    /**
     * Rebinds with the current view model when the carousel dialog closes; fromPdCarouselDialog
     * keeps whatever value it last had.
     */
    @Override
    public void OnPDCarouselDismiss() {
        bindAddToCartDetail(getViewModelBB2());
    }

    public ProductDetailViewModelBB2 getViewModelBB2() {
        return productDetailViewModelBB2;
    }

    /**
     * Fires the search aggregation call through the view model and only logs the outcome: the
     * response message on success, and the error text with its tracker id on failure. It changes
     * no view and casts the context to ProductDetailActivityBB2 without a check.
     */
    private void searchTermAggregationAPI() {
        ProductDetailActivityBB2 activity = (ProductDetailActivityBB2) mContext;
        getViewModelBB2().searchAggregationAPI().observe(activity,
                new WebservicesObserverBB2<BaseApiResponseBB2>() {
                    @Override
                    public void onApiComplete() {

                    }

                    @Override
                    public void onApiSuccess(BaseApiResponseBB2 baseApiResponse, Bundle bundle) {
                        LoggerBB2.logFirebaseMessage(baseApiResponse.message);
                    }

                    @Override
                    public void onApiFailure(ErrorData error, Bundle bundle) {
                        LoggerBB2.logFirebaseMessage("Error message: " + error.getErrorMsg() + ", tracker id: " + error.getErrorTracker());
                    }

                    @Override
                    public void onApiLoading(String message) {

                    }
                }.observer);
    }
}
