/*
 * Shows one product card in a RecyclerView list and wires its controls. Each view getter looks up
 * its child view by id once and stores the result in a per-holder map, including null when the
 * layout has no such id. Getters for clickable controls attach their listener only on that first
 * lookup. Those listeners read the product, view model and callbacks from fields at click time, so
 * a later bind changes what an existing listener acts on. Basket taps take one of two paths: in
 * embedding mode (SdkHelper initialised) they go to basketOperationForBBD. Otherwise they call the
 * view model's cart methods after an internet check, with the progress bar shown.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData;
import com.torsalix.bb2coreModule.bbd.interfaces.EventType;
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.click.ProductDetailOnClickListenerBB2;
import com.torsalix.productmodule.productlist.view.listener.CitrusClickEventListner;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;
import com.torsalix.productmodule.util.customviews.SwipeRevealLayout;

import java.util.HashMap;

/**
 * One product card. Each getter looks its view up on first call and caches it, so a layout that
 * lacks a view gives null there; the basket, subscribe, notify-me, offer and detail clicks are wired
 * on that first lookup and act on whatever product is bound at click time. ProductViewBB2 fills the views.
 */
public class ProductViewHolderBB2 extends RecyclerView.ViewHolder {

    /**
     * The card whose child products were last expanded; the list screen clears it when it goes.
     */
    public static ProductViewHolderBB2 prevExpandedHolder;

    /**
     * Target of every cart and built-in notify-me call. A null value makes the basket handlers
     * return without acting, and setProduct then skips wiring the detail click.
     */
    public BaseViewModelBB2 viewModel;
    /**
     * Screen context passed unchanged into the increment and decrement cart calls.
     */
    public ScreenContext screenContextTemp;
    /**
     * Built from viewModel and rebuilt whenever the view model is replaced, so it always wraps the
     * current one.
     */
    public CitrusClickEventListner citrusClickEventListner;
    public boolean isRecyclerViewItemsRendingInVertical = true;
    /**
     * Read at click time by the basket and subscribe handlers, which do nothing while it is null.
     */
    private ProductBB2 productBB2;
    /**
     * setProduct passes this to the detail listener as its tab type, so it must be set before
     * setProduct to apply to that binding.
     */
    private String navigationCtx;
    private boolean shouldHideSubscribeOnBuyOnce;
    private boolean skipMemoryCache;
    /**
     * When set, offer taps are routed through this callback instead of the view model.
     */
    private OnOfferClickListenerBB2.Callback offerClickCallback;
    private View.OnClickListener promoClickListener;
    private View.OnClickListener specialityShopIconClickListener;
    private View.OnClickListener brandPageListener;
    /**
     * When non-null, a notify-me tap calls this instead of the built-in notify-me request.
     */
    private View.OnClickListener notifyMeOnClickListener;
    /**
     * One instance is shared by the card and its image; each setProduct call updates its product
     * and position.
     */
    private ProductDetailOnClickListenerBB2 productDetailOnClickListener;
    /**
     * Lookup cache keyed by view id; it may hold null for ids the inflated layout lacks.
     */
    private final HashMap<Integer, View> views = new HashMap<>();

    /**
     * Both click helpers are built from the given view model; setViewModelAndProduct repeats this
     * when the row is rebound.
     */
    public ProductViewHolderBB2(@NonNull View itemView, BaseViewModelBB2 viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        this.citrusClickEventListner = new CitrusClickEventListner(viewModel);
        this.productDetailOnClickListener = new ProductDetailOnClickListenerBB2(viewModel);
    }

    /**
     * The lookup runs once per id and its result, null included, is stored. Because the cast is
     * unchecked, asking for the wrong view type fails with a ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V find(@IdRes int id) {
        // Tests containsKey rather than a non-null value, so an id already found missing is not
        // searched for again.
        if (!views.containsKey(id)) {
            views.put(id, itemView.findViewById(id));
        }
        return (V) views.get(id);
    }

    // ---------------------------------------------------------------- bound product

    public ProductBB2 getProductBB2() {
        return productBB2;
    }

    /**
     * Binds the product; a tap on the card or its image then opens its detail page.
     */
    public void setProduct(ProductBB2 product) {
        this.productBB2 = product;
        // Without a product or a view model, the card's existing click listeners are left as they
        // were.
        if (product != null && viewModel != null) {
            // The position is taken at bind time; RecyclerView reports NO_POSITION (-1) while an
            // adapter update is still pending.
            productDetailOnClickListener.setProduct(getAdapterPosition(), product);
            productDetailOnClickListener.setTabType(navigationCtx);
            itemView.setOnClickListener(productDetailOnClickListener);
            // Layouts without a product image skip this, leaving only the card itself clickable.
            if (getImgProduct() != null) getImgProduct().setOnClickListener(productDetailOnClickListener);
        }
    }

    public String getNavigationCtx() {
        return navigationCtx;
    }

    public void setNavigationCtx(String navigationCtx) {
        this.navigationCtx = navigationCtx;
    }

    public String getCorrectionTerm() {
        // Returns null when no view model is bound, and that null goes into the increment call.
        return viewModel != null ? viewModel.getCorrectionTerm() : null;
    }

    public void setScreenContextTemp(ScreenContext screenContextTemp) {
        this.screenContextTemp = screenContextTemp;
    }

    public SnowplowProductAdditionalInfo getSnowplowAdditionalInfo() {
        // Returns null in this class; the value is passed as the analytics extra to both cart
        // calls.
        return null;
    }

    public void setIsRecyclerViewItemsRendingInVertical(boolean vertical) {
        this.isRecyclerViewItemsRendingInVertical = vertical;
    }

    public boolean isRecyclerViewItemsRendingInVertical() {
        return isRecyclerViewItemsRendingInVertical;
    }

    public void setShouldHideSubscribeOnBuyOnce(boolean shouldHide) {
        this.shouldHideSubscribeOnBuyOnce = shouldHide;
    }

    public boolean isShouldHideSubscribeOnBuyOnce() {
        return shouldHideSubscribeOnBuyOnce;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setOfferClickCallback(OnOfferClickListenerBB2.Callback offerClickCallback) {
        this.offerClickCallback = offerClickCallback;
    }

    public void setPromoClickListener(View.OnClickListener promoClickListener) {
        this.promoClickListener = promoClickListener;
    }

    public void setSpecialityShopIconClickListener(View.OnClickListener listener) {
        this.specialityShopIconClickListener = listener;
        // Attached straight away rather than on lookup; if the layout lacks the icon, the listener
        // is kept only in the field.
        if (getImgStoreIcon() != null) getImgStoreIcon().setOnClickListener(listener);
    }

    public void setBrandPageListener(View.OnClickListener brandPageListener) {
        this.brandPageListener = brandPageListener;
        // Attached straight away as well, and a layout without the brand text simply skips it.
        if (getTxtProductBrand() != null) getTxtProductBrand().setOnClickListener(brandPageListener);
    }

    public void setNotifyMeOnClickListener(View.OnClickListener notifyMeOnClickListener) {
        this.notifyMeOnClickListener = notifyMeOnClickListener;
    }

    /**
     * The rating chip: its star icon and its background.
     */
    public void setBackground(@DrawableRes int starIcon, @DrawableRes int background) {
        TextView rating = getTxtProductRating();
        if (rating == null) return;
        // The star is placed on the left side, and 0 for the other three sides means no drawable
        // there.
        rating.setCompoundDrawablesWithIntrinsicBounds(starIcon, 0, 0, 0);
        rating.setBackgroundResource(background);
    }

    // ---------------------------------------------------------------- basket controls

    /**
     * Adds one of the bound product (in an embedding app, to the app's basket); offline only a
     * toast shows.
     */
    private void incrementBasket(View v) {
        if (productBB2 == null || viewModel == null) return;
        // In embedding mode the view model is never called. The button id picks the event: the add
        // button sends BUY_ONCE, while the plus control, which shares this handler, sends PlUS.
        if (SdkHelper.INSTANCE.isBB2Initialised(v.getContext())) {
            basketOperationForBBD(v.getContext(), v.getId() == R.id.btnAddToBasket ? EventType.BUY_ONCE : EventType.PlUS);
            return;
        }
        // The connectivity check applies only to the in-app path; offline, the tap ends with a
        // toast and no request.
        if (!BBUtilsBB2.isInternetAvailable(v.getContext())) {
            BBUtilsBB2.showInternetUnavailableToast(v.getContext());
            return;
        }
        // The spinner is shown before the request starts; this method never hides it.
        if (getBasketOperationProgressBar() != null) getBasketOperationProgressBar().setVisibility(View.VISIBLE);
        // Always adds one unit, passed as the string "1", with an empty map and the adapter
        // position at click time.
        viewModel.incrementCart(viewModel.getCurrentScreenName(), getCorrectionTerm(), productBB2.getSkuId(), "1",
                new HashMap<>(), 0, productBB2, getAdapterPosition(), screenContextTemp, getSnowplowAdditionalInfo());
    }

    public View getAddToBasketBtn() {
        View addToBasket = views.get(R.id.btnAddToBasket);
        // A cached non-null view skips the block, so the listener is attached once per holder. If
        // the layout lacks the button, find caches null and nothing is wired.
        if (addToBasket == null && (addToBasket = find(R.id.btnAddToBasket)) != null) {
            addToBasket.setOnClickListener(this::incrementBasket);
        }
        return addToBasket;
    }

    public View getViewIncBasketQty() {
        View inc = views.get(R.id.viewIncBasketQty);
        // Shares incrementBasket with the add button; its id makes that handler send PlUS in
        // embedding mode.
        if (inc == null && (inc = find(R.id.viewIncBasketQty)) != null) {
            inc.setOnClickListener(this::incrementBasket);
        }
        return inc;
    }

    public View getViewDecBasketQty() {
        View dec = views.get(R.id.viewDecBasketQty);
        if (dec == null && (dec = find(R.id.viewDecBasketQty)) != null) {
            // Mirrors incrementBasket: embedding mode sends MINUS, offline shows a toast, and
            // otherwise one unit is removed through decrementCartItem.
            dec.setOnClickListener(v -> {
                if (productBB2 == null || viewModel == null) return;
                if (SdkHelper.INSTANCE.isBB2Initialised(v.getContext())) {
                    basketOperationForBBD(v.getContext(), EventType.MINUS);
                    return;
                }
                if (!BBUtilsBB2.isInternetAvailable(v.getContext())) {
                    BBUtilsBB2.showInternetUnavailableToast(v.getContext());
                    return;
                }
                if (getBasketOperationProgressBar() != null) getBasketOperationProgressBar().setVisibility(View.VISIBLE);
                viewModel.decrementCartItem(viewModel.getCurrentScreenName(), productBB2, "1", new HashMap<>(),
                        getAdapterPosition(), screenContextTemp, getSnowplowAdditionalInfo());
            });
        }
        return dec;
    }

    public TextView getTxtInBasket() {
        return find(R.id.txtInBasket);
    }

    public EditText getEditTextQty() {
        return find(R.id.editTextQty);
    }

    public ProgressBar getBasketOperationProgressBar() {
        return find(R.id.basketOperationProgressBar);
    }

    public View getBasketOperationControl() {
        return find(R.id.basketOperationControl);
    }

    public View getBasketCounterOperationControl() {
        return find(R.id.basketCounterOperationControl);
    }

    public View getBBDBasketOperationControl() {
        return find(R.id.bbdBasketOperationControl);
    }

    /**
     * Subscribe and modify subscription hand their event to the embedding app, as the add does.
     */
    public View getSubscribeBtn() {
        View subscribe = views.get(R.id.btnSubscribe);
        if (subscribe == null && (subscribe = find(R.id.btnSubscribe)) != null) {
            // Subscribe always takes the embedding-app path, with no internet check and no
            // view-model call, even when SdkHelper is not initialised.
            subscribe.setOnClickListener(v -> basketOperationForBBD(v.getContext(), EventType.SUBSCRIBE));
        }
        return subscribe;
    }

    public View getModifySubscriptionBtn() {
        View modify = views.get(R.id.btnModifySubscription);
        if (modify == null && (modify = find(R.id.btnModifySubscription)) != null) {
            // Like subscribe, it only hands MODIFY_SUBSCRIPTION to basketOperationForBBD.
            modify.setOnClickListener(v -> basketOperationForBBD(v.getContext(), EventType.MODIFY_SUBSCRIPTION));
        }
        return modify;
    }

    public View getBasketItemDeleteProgressView() {
        return find(R.id.basketItemDeleteProgressView);
    }

    public View getRemoveItemView() {
        return find(R.id.viewRemoveItem);
    }

    public SwipeRevealLayout getSwipeLayout() {
        return find(R.id.swipeLayout);
    }

    // ---------------------------------------------------------------- notify me

    public TextView getTxtNotifyMe() {
        // Reads the raw cache so the listener is attached only on the first resolution, as the
        // basket getters do.
        TextView notifyMe = (TextView) views.get(R.id.txtNotifyMe);
        if (notifyMe == null && (notifyMe = find(R.id.txtNotifyMe)) != null) {
            notifyMe.setOnClickListener(v -> {
                // A listener from the list takes precedence, and it is called even when no product
                // is bound.
                if (notifyMeOnClickListener != null) {
                    notifyMeOnClickListener.onClick(v);
                } else if (productBB2 != null && viewModel != null) {
                    // The spinner shows only on the built-in path, right before the request.
                    if (getNotifyMeProgressBar() != null) getNotifyMeProgressBar().setVisibility(View.VISIBLE);
                    viewModel.notifyMeCall(productBB2);
                }
            });
        }
        return notifyMe;
    }

    public View getNotifyMeLayoutContainer() {
        return find(R.id.notifyMeLayoutContainer);
    }

    public View getNotifyMeLayoutAnimation() {
        return find(R.id.notifyMeLayoutAnimation);
    }

    public ImageView getNotifyMeLayoutAnimationImage() {
        return find(R.id.notifyMeLayoutAnimationImage);
    }

    public ProgressBar getNotifyMeProgressBar() {
        return find(R.id.notifyMeProgressBar);
    }

    public View getViewNotifyMe() {
        return find(R.id.viewNotifyMe);
    }

    public View getViewNotified() {
        return find(R.id.viewNotified);
    }

    public TextView getTxtOutOfStockORNotForSale() {
        return find(R.id.txtOutOfStockORNotForSale);
    }

    // ---------------------------------------------------------------- product info

    public ImageView getImgProduct() {
        return find(R.id.imgProduct);
    }

    public View getProductImageSlider() {
        return find(R.id.productImageSlider);
    }

    public ImageView getImgProductFoodType() {
        return find(R.id.imgProductFoodType);
    }

    public TextView getTxtProductBrand() {
        return find(R.id.txtProductBrand);
    }

    public TextView getTxtProductDesc() {
        return find(R.id.txtProductDesc);
    }

    public TextView getTxtPackageDesc() {
        return find(R.id.txtPackageDesc);
    }

    public Button getBtnMorePackSizes() {
        return find(R.id.btnMorePackSizes);
    }

    public View getProgressBarCosmeticProductLoading() {
        return find(R.id.progressBarCosmeticProductLoading);
    }

    public View getProductParent() {
        return find(R.id.productParent);
    }

    public View getRRLayout() {
        return find(R.id.rrLayout);
    }

    public TextView getTxtProductRating() {
        return find(R.id.txtProductRating);
    }

    public TextView getTxtProductRRInfo() {
        return find(R.id.txtProductRRInfo);
    }

    public TextView getProductAnnotation() {
        return find(R.id.txtProductAnnotation);
    }

    public View getSponsoredAdProductTag() {
        return find(R.id.sponsoredAdProductTag);
    }

    public View getPaddingView() {
        return find(R.id.paddingView);
    }

    public TextView getTxtExpressMsg() {
        return find(R.id.txtExpressMsg);
    }

    public RelativeLayout getExpressCard() {
        return find(R.id.expressCard);
    }

    // ---------------------------------------------------------------- prices and offers

    public TextView getTxtSalePrice() {
        return find(R.id.txtSalePrice);
    }

    public TextView getTxtMrp() {
        return find(R.id.txtMrp);
    }

    public TextView getTxtPromoAddSavings() {
        return find(R.id.txtPromoAddSavings);
    }

    public ImageView getPrimaryBbStarImageView() {
        return find(R.id.imgPrimaryBbStar);
    }

    public ImageView getSecondBbStarImageView() {
        return find(R.id.imgSecondBbStar);
    }

    public View getSecondPriceRelativeView() {
        return find(R.id.secondPriceRelativeView);
    }

    public TextView getSecondPriceMsgTextView() {
        return find(R.id.txtSecondPriceMsg);
    }

    public TextView getSecondPriceValueTextView() {
        return find(R.id.txtSecondPriceValue);
    }

    public TextView getTxtPromoOfferTitle() {
        return find(R.id.txtPromoOfferTitle);
    }

    public TextView getPromoOfferMsgView() {
        return find(R.id.txtPromoOfferMsg);
    }

    public TextView getItFreeMsgView() {
        return find(R.id.txtItFreeMsg);
    }

    /**
     * The offer line; a tap on it or its text (which fills it and, clickable, takes the tap itself)
     * opens the offer cards of the bound product (through the list's callback when it has one, else
     * in the offer sheet).
     */
    public View getOfferTitleView() {
        View offerTitle = views.get(R.id.offerTitleView);
        if (offerTitle == null && (offerTitle = find(R.id.offerTitleView)) != null) {
            View.OnClickListener openOffers = v -> {
                // A new listener is built on each tap, so the callback, product and position in
                // force at that moment are the ones used.
                OnOfferClickListenerBB2 listener = offerClickCallback != null
                        ? new OnOfferClickListenerBB2(offerClickCallback) : new OnOfferClickListenerBB2(viewModel);
                listener.setProductBB2(productBB2);
                listener.setPosition(getAdapterPosition());
                listener.onClick(v);
            };
            offerTitle.setOnClickListener(openOffers);
            // The title text is clickable, so it would take the tap itself; it gets the same
            // handler so a tap anywhere on the line opens the offers.
            if (getTxtPromoOfferTitle() != null) getTxtPromoOfferTitle().setOnClickListener(openOffers);
        }
        return offerTitle;
    }

    // ---------------------------------------------------------------- product detail rows

    public TextView getTxtInclusiveTaxes() {
        return find(R.id.textInclusiveTaxes);
    }

    public TextView getTxtBaseUnitPerPrice() {
        return find(R.id.txtBaseUnitPerPrice);
    }

    public ImageView getImgStoreIcon() {
        return find(R.id.imgStoreIcon);
    }

    public View getPriceLayout() {
        return find(R.id.linearLayoutPriceAndMrp);
    }

    public ImageView getImgColorShade() {
        return find(R.id.image_color_shade);
    }

    public TextView getTxtColorShade() {
        return find(R.id.color_shade_name);
    }

    /**
     * Binds the row to another product and the view model its basket buttons go through.
     */
    public void setViewModelAndProduct(ProductBB2 product, BaseViewModelBB2 viewModel) {
        // Replaces the view model and both helpers before binding. The detail listener set by
        // setProduct is therefore the new one, while lookup-wired listeners pick up the new view
        // model through the field.
        this.viewModel = viewModel;
        this.citrusClickEventListner = new CitrusClickEventListner(viewModel);
        this.productDetailOnClickListener = new ProductDetailOnClickListenerBB2(viewModel);
        setProduct(product);
    }

    /**
     * In an embedding app the basket is the app's: the basket action on the bound product goes to
     * it, and its answer comes back to the screen's delegate.
     */
    protected void basketOperationForBBD(Context context, EventType eventType) {
        // Unlike the in-app path, there is no view-model check; only a product is needed.
        if (productBB2 == null) return;
        // The delegate is the view's context when it implements SdkCtaDelegate, else null. The
        // event carries the type, the product's SKU and the product itself.
        SdkHelper.INSTANCE.handleCtaClick(context instanceof SdkCtaDelegate ? (SdkCtaDelegate) context : null,
                new CtaBaseData<>(eventType, productBB2.getSkuId(), productBB2), context);
    }
}
