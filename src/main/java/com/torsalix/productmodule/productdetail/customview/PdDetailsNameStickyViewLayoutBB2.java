/*
 * Shows a sticky product-detail header with the product description, the price, a pack-size button
 * and either basket or notify-me controls. It uses one of two layouts, picked once at construction
 * from the client config value "sticky_cta_top_bbd". bindProductDetail stores the parent and
 * selected products, fills the description and price through a PdProductViewHolderBB2 built over
 * this layout, rebuilds the CTA id list, and then sets the basket and availability views.
 * setPackSizeViewVisibility switches the screen context between "fullscroll" and "stickyheader"
 * and rebinds the basket views when the header is shown. A pack-size choice from the bottom sheet
 * comes back through onRecycleViewClick and is passed to the hosting context.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ListCta;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.click.OnBrandPageListenerBB2;
import com.torsalix.productmodule.productdetail.delegate.PackSizeDelegate;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.listener.NotifyMeOnClickListenerBB2;
import com.torsalix.productmodule.productdetail.listener.UpdateProductListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.ArrayList;
import java.util.List;

public class PdDetailsNameStickyViewLayoutBB2 extends LinearLayout implements PackSizeDelegate {
    /**
     * Found by id in onFinishInflate. getPackSizeView, setPackSizeViewVisibility and
     * setPriceViewVisibility all dereference these, so they can only be used after inflation has
     * finished.
     */
    private View packSizeView, linearLayoutPriceAndMrp, productRatingReview, view;
    /**
     * Both are set by bindProductDetail, and the basket methods and the pack-size listener read
     * them, so they must be bound first. onRecycleViewClick later replaces parentProductBB2 with
     * the chosen pack, while selectedProductBB2 keeps the product passed to the last bind.
     */
    private ProductBB2 parentProductBB2, selectedProductBB2;
    /**
     * Holds the pack-size sheet most recently shown by the click listener. Each click replaces it
     * with a new instance.
     */
    private PackSizeBottomDialogFragmentBB2 packSizeBottomDialogFragmentBB2;
    /**
     * Kept for the casts to BaseActivityBB2 and UpdateProductListenerBB2 and for reading
     * AuthParametersBB2 and the SdkHelper config.
     */
    private Context mContext;
    private ProductDetailViewModelBB2 mProductDetailViewModelBB2;
    /**
     * CTA ids copied from the product by setCtaList on every bind. The client basket path reads
     * it: id 1 shows the basket controls, id 2 the subscribe button and id 3 the
     * modify-subscription button.
     */
    private List<Integer> ctaIdList;
    /**
     * Set by setPackSizeViewVisibility and passed to each new view holder, so basket actions are
     * tagged with the header state current at the last bind or toggle. It stays null until the
     * first toggle, and the holder then gets no screen context.
     */
    public ScreenContext screenContextTemp = null;

    //flag to check whether we should enable this change or not
    private boolean shouldShowBBD = false;

    /**
     * Click handler for the pack-size button. It opens a bottom sheet that lists the given
     * products, and the choice made there comes back to the outer layout.
     */
    public class OnShowChildProductDropdownClickListener implements View.OnClickListener {
        private ProductBB2 parentProductBB2;
        private List<ProductBB2> childProducts;

        public OnShowChildProductDropdownClickListener(ProductBB2 parentProductBB2, List<ProductBB2> childProducts) {
            this.parentProductBB2 = parentProductBB2;
            this.childProducts = childProducts;
        }

        @Override
        public void onClick(View view) {
            // Does nothing unless the view was created with a BaseActivityBB2 context, because it
            // needs that activity's fragment manager.
            if (mContext instanceof BaseActivityBB2) {
                FragmentManager fm = ((BaseActivityBB2) mContext).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any sheet already shown under the same tag is removed and committed first, so
                // repeated taps do not stack several sheets.
                Fragment prev = fm.findFragmentByTag(PackSizeBottomDialogFragmentBB2.class.getSimpleName());
                try {
                    if (prev != null) {
                        ft.remove(prev);
                        ft.commit();
                    }
                    // This cast and the ArrayList cast below run inside the try. A context that is
                    // not an AppCompatActivity, or a child list of another List type, ends in the
                    // catch and the sheet is not shown.
                    FragmentManager fragmentManager = ((AppCompatActivity) view.getContext())
                            .getSupportFragmentManager();
                    // selectedProductBB2 is read from the outer layout when the tap happens, not
                    // when the listener is created, so a later bind changes which product the
                    // sheet marks.
                    packSizeBottomDialogFragmentBB2 = PackSizeBottomDialogFragmentBB2.
                            newInstance((ArrayList<ProductBB2>) childProducts, selectedProductBB2,
                                    parentProductBB2.getBaseImgUrl(), false);
                    // The outer layout is the delegate, so a pick in the sheet calls
                    // onRecycleViewClick on this view.
                    packSizeBottomDialogFragmentBB2.setItemClickDelegate(PdDetailsNameStickyViewLayoutBB2.this);
                    packSizeBottomDialogFragmentBB2.show(fragmentManager, PackSizeBottomDialogFragmentBB2.class.getSimpleName());

                } catch (Exception e) {
                    // Any failure is only logged, and the tap then has no visible effect.
                    LoggerBB2.logFirebaseException(e);
                }
            }
        }
    }
    public PdDetailsNameStickyViewLayoutBB2(Context context) {
        this(context, null);
    }

    public PdDetailsNameStickyViewLayoutBB2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The layout is inflated once, and all later binding assumes the
     * child views of that layout.
     */
    public PdDetailsNameStickyViewLayoutBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // mContext must be assigned before the next call, because setStickyCtaBBDEnabled reads the
        // config through it.
        mContext = context;
        // The flag has to be known before inflation, since it decides which of the two price
        // layouts is attached as children of this view.
        setStickyCtaBBDEnabled();
        if(shouldShowBBD)
            mInflater.inflate(R.layout.uiv5_product_price_pd_layout_bbd, this, true);
        else
            mInflater.inflate(R.layout.uiv5_product_price_pd_layout_bb2, this, true);
    }

    /**
     * Builds display options for a product row. The member counts as logged in when the auth token
     * is not empty, and quantity input is shown when AuthParametersBB2 reports isKirana.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewDataDisplayHolder() {
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setHandler(null)
                .setLoggedInMember(!AuthParametersBB2.getInstance(mContext).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .disableInBasketChildSwap(true)
                .useRadioButtonsForContextual(true)
                .disableInBasketChildSwap(false)
                .showQtyInput(AuthParametersBB2.getInstance(mContext).isKirana())
                .build();
    }

    /**
     * Basket and availability binding used when the config flag is off. A fresh holder is created
     * over this layout on each call, so every visibility below is set again from the current
     * product and cart state.
     */
    private void setBasketAndAvailabilityViews(final ProductBB2 pdProduct,final ScreenContext screenContext) {
        final ProductViewHolderBB2 productViewHolder = new PdProductViewHolderBB2(this, mProductDetailViewModelBB2);
        productViewHolder.setProduct(pdProduct);
        productViewHolder.setShouldHideSubscribeOnBuyOnce(false);
        // With no screen context set yet, which is the case before the first
        // setPackSizeViewVisibility call, the holder keeps its own.
        if(screenContext!=null)
            productViewHolder.setScreenContextTemp(screenContext);

        Button btnMorePackSizes = productViewHolder.getBtnMorePackSizes();
        // Cosmetic products that carry a non-empty cosmetic label never show the pack-size button,
        // even if they have other pack sizes.
        if(parentProductBB2.isCosmeticProduct() &&
                !BBUtilsBB2.isEmpty(parentProductBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getLabel()))
            btnMorePackSizes.setVisibility(View.GONE);
        else {
            // The listener gets the full product list from the parent, unlike the client path,
            // which passes getChildren.
            btnMorePackSizes.setOnClickListener(new OnShowChildProductDropdownClickListener(parentProductBB2, parentProductBB2.getAllProducts()));
            List<ProductBB2> productGroups = parentProductBB2.getAllProducts();
            // Applies only when the parent has an empty product list and combo destination info.
            // The displayed product is then inserted at position 0 so the sheet has an entry to
            // show. The check after it reads productGroups, so the button appears only if that
            // list now reports a non-empty size.
            if( productGroups != null && productGroups.size() == 0 && parentProductBB2.getComboInfoBB2() != null && parentProductBB2.getComboInfoBB2().getDestinationInfo() != null){
                parentProductBB2.getAllProducts().add(0,pdProduct);
            }
            boolean showBtnMorePackSize = (productGroups != null && productGroups.size()>0);
            if(showBtnMorePackSize) {
                // The button label is the current product's weight and pack text, not a count of
                // the available sizes.
                btnMorePackSizes.setText(pdProduct.getWeightAndPackDesc());
                btnMorePackSizes.setVisibility(View.VISIBLE);
            }
            else
                btnMorePackSizes.setVisibility(View.GONE);
        }

        View basketOperationControl = productViewHolder.getBasketOperationControl();
        if(basketOperationControl != null)
            basketOperationControl.setVisibility(VISIBLE);

        final View btnAddToBasket = productViewHolder.getAddToBasketBtn();
        final View btnDecBasketQty = productViewHolder.getViewDecBasketQty();
        final TextView txtInBasket = productViewHolder.getTxtInBasket();
        final View btnIncBasketQty = productViewHolder.getViewIncBasketQty();
        final EditText txtDisplayQuantity = productViewHolder.getEditTextQty();
        final ProgressBar productRowProgressBar = productViewHolder.getBasketOperationProgressBar();
        if (getContext() instanceof AppOperationAwareBB2)
            productViewHolder.setNotifyMeOnClickListener(new NotifyMeOnClickListenerBB2(mProductDetailViewModelBB2, pdProduct));

        View layoutNotifyMe = productViewHolder.getNotifyMeLayoutContainer();
        TextView txtNotifyMe = productViewHolder.getTxtNotifyMe();

        txtNotifyMe.setTag(R.id.sku_id, pdProduct.getSkuId());
        txtNotifyMe.setTag(R.id.product, pdProduct);

        txtDisplayQuantity.setText("1");

        if (pdProduct.isAvailable()) {

            // Reads the cart quantity for this SKU. For example, a quantity of 3 shows "3" with
            // the plus and minus controls and hides the add button, while 0 shows only the add
            // button.
            final int quantityInBasketForSimilarProduct = CartInfoService.getInstance().totalQuantityInBasket(pdProduct.getSkuId());
            if (quantityInBasketForSimilarProduct > 0) {
                txtInBasket.setText(String.valueOf(quantityInBasketForSimilarProduct));
                txtInBasket.setVisibility(View.VISIBLE);
                btnDecBasketQty.setVisibility(View.VISIBLE);
                btnIncBasketQty.setVisibility(View.VISIBLE);
                txtDisplayQuantity.setVisibility(GONE);
                btnAddToBasket.setVisibility(View.GONE);
            } else {
                txtInBasket.setText("");
                txtInBasket.setVisibility(View.GONE);
                btnDecBasketQty.setVisibility(View.GONE);
                btnIncBasketQty.setVisibility(View.GONE);
                btnAddToBasket.setVisibility(View.VISIBLE);
            }
            txtNotifyMe.setVisibility(View.GONE);
            layoutNotifyMe.setVisibility(GONE);
        } else {
            txtInBasket.setVisibility(View.GONE);
            btnDecBasketQty.setVisibility(View.GONE);
            btnIncBasketQty.setVisibility(View.GONE);
            txtDisplayQuantity.setVisibility(GONE);
            btnAddToBasket.setVisibility(View.GONE);


            String availabilityStatus = pdProduct.getAvailabilityStatus();
            // Notify-me applies only when the availability status equals "O", ignoring case. An
            // empty or null status hides notify-me and the whole basket control.
            boolean isProductUnavailable = !TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("O");

            if (isProductUnavailable) {
                txtNotifyMe.setText(R.string.notifyme);
                // The SKU id is read back from the tag set above and checked together with the
                // city id, so a product the user was already notified about shows a disabled
                // "notified" state.
                if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(txtNotifyMe.getContext()).
                        getCityId(), txtNotifyMe.getTag(R.id.sku_id).toString())) {
                    txtNotifyMe.setText(R.string.text_notified);
                    txtNotifyMe.setEnabled(false);
                    // Resource 0 clears the background, so the disabled label has no button look.
                    txtNotifyMe.setBackgroundResource(0);
                    txtNotifyMe.setTextColor(ContextCompat.getColor(txtNotifyMe.getContext(), R.color.grey_8f));
                } else {
                    txtNotifyMe.setBackgroundResource(R.drawable.notify_me_btn_bg_selector);
                    txtNotifyMe.setTextColor(ContextCompat.getColor(txtNotifyMe.getContext(), R.color.grey_4a));
                    txtNotifyMe.setEnabled(true);
                }
                // A global auth setting can hide notify-me entirely, even for a product that
                // qualifies.
                if (AuthParametersBB2.getInstance(mContext).isNotifyMeCtaDisabled()) {
                    txtNotifyMe.setVisibility(View.GONE);
                    layoutNotifyMe.setVisibility(GONE);
                } else {
                    txtNotifyMe.setVisibility(View.VISIBLE);
                    layoutNotifyMe.setVisibility(View.VISIBLE);
                }
            } else {
                txtNotifyMe.setVisibility(View.GONE);
                layoutNotifyMe.setVisibility(GONE);
                if (basketOperationControl != null)
                    basketOperationControl.setVisibility(View.GONE);
            }
        }

        // Set on every branch, including the unavailable ones, so a basket request still in flight
        // keeps showing its spinner after a rebind.
        productRowProgressBar.setVisibility(pdProduct.isBasketOperationInProgress() ? VISIBLE : GONE);
    }

    /**
     * Basket and availability binding used when the config flag is on. It reads cart quantity from
     * SdkHelper and drives the basket, subscribe and modify-subscription controls from ctaIdList,
     * so setCtaList must run before it.
     */
    private void setBasketAndAvailabilityViewsForClient(final ProductBB2 pdProduct, final ScreenContext screenContext) {
        final ProductViewHolderBB2 productViewHolder = new PdProductViewHolderBB2(this, mProductDetailViewModelBB2);

        productViewHolder.setProduct(pdProduct);
        if (screenContext != null) {
            productViewHolder.setScreenContextTemp(screenContext);
        }

        Button btnMorePackSizes = productViewHolder.getBtnMorePackSizes();
        if(parentProductBB2.isCosmeticProduct() &&
                !BBUtilsBB2.isEmpty(parentProductBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getLabel()))
            btnMorePackSizes.setVisibility(View.GONE);
        else {
            // Unlike the other path, the sheet here lists parentProductBB2.getChildren(), while
            // the insertion and the visibility check below still use getAllProducts.
            btnMorePackSizes.setOnClickListener(new OnShowChildProductDropdownClickListener(parentProductBB2, parentProductBB2.getChildren()));
            List<ProductBB2> productGroups = parentProductBB2.getAllProducts();
            if( productGroups != null && productGroups.size() == 0 && parentProductBB2.getComboInfoBB2() != null && parentProductBB2.getComboInfoBB2().getDestinationInfo() != null){
                parentProductBB2.getAllProducts().add(0,pdProduct);
            }
            boolean showBtnMorePackSize = (productGroups != null && productGroups.size()>0);
            if(showBtnMorePackSize) {
                btnMorePackSizes.setText(pdProduct.getWeightAndPackDesc());
                btnMorePackSizes.setVisibility(View.VISIBLE);
            }
            else
                btnMorePackSizes.setVisibility(View.GONE);
        }

        View basketOperationControl = productViewHolder.getBasketOperationControl();
        // A second basket container that exists only in this layout variant. It may be null, so
        // every use of it is null-checked.
        View bbdBasketOperationControl = productViewHolder.getBBDBasketOperationControl();
        if (basketOperationControl != null) {
            basketOperationControl.setVisibility(VISIBLE);
        }

        final View btnAddToBasket = productViewHolder.getAddToBasketBtn();
        final View btnDecBasketQty = productViewHolder.getViewDecBasketQty();
        final TextView txtInBasket = productViewHolder.getTxtInBasket();
        final View btnIncBasketQty = productViewHolder.getViewIncBasketQty();
        final EditText txtDisplayQuantity = productViewHolder.getEditTextQty();
        final ProgressBar productRowProgressBar = productViewHolder.getBasketOperationProgressBar();
        final View subscribeButton = productViewHolder.getSubscribeBtn();
        final View modifySubscriptionButton = productViewHolder.getModifySubscriptionBtn();
        if (getContext() instanceof AppOperationAwareBB2)
            productViewHolder.setNotifyMeOnClickListener(new NotifyMeOnClickListenerBB2(mProductDetailViewModelBB2, pdProduct));

        View layoutNotifyMe = productViewHolder.getNotifyMeLayoutContainer();
        TextView txtNotifyMe = productViewHolder.getTxtNotifyMe();

        txtNotifyMe.setTag(R.id.sku_id, pdProduct.getSkuId());
        txtNotifyMe.setTag(R.id.product, pdProduct);

        txtDisplayQuantity.setText("1");

        if (pdProduct.isAvailable()) {

            final int quantityInBasketForSimilarProduct = SdkHelper.INSTANCE.totalQuantityInBasket(pdProduct.getSkuId());
            // The basket controls are set only when the CTA list contains id 1. For example, ids
            // [1, 3] show the basket controls and modify-subscription and hide subscribe, while
            // ids [2] leave the basket controls as the holder set them and show only subscribe.
            if (!ctaIdList.isEmpty() && ctaIdList.contains(1)) {
                if (quantityInBasketForSimilarProduct > 0) {
                    txtInBasket.setText(String.valueOf(quantityInBasketForSimilarProduct));
                    txtInBasket.setVisibility(View.VISIBLE);
                    btnDecBasketQty.setVisibility(View.VISIBLE);
                    btnIncBasketQty.setVisibility(View.VISIBLE);
                    txtDisplayQuantity.setVisibility(GONE);
                    btnAddToBasket.setVisibility(View.GONE);
                } else {
                    txtInBasket.setText("");
                    txtInBasket.setVisibility(View.GONE);
                    btnDecBasketQty.setVisibility(View.GONE);
                    btnIncBasketQty.setVisibility(View.GONE);
                    btnAddToBasket.setVisibility(View.VISIBLE);
                }
                if (bbdBasketOperationControl != null) {
                    bbdBasketOperationControl.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the basket controls, both subscription buttons are always set on this branch,
            // either shown or hidden. An empty CTA list hides both.
            if (!ctaIdList.isEmpty() && ctaIdList.contains(2)) {
                subscribeButton.setVisibility(View.VISIBLE);
            }else {
                subscribeButton.setVisibility(View.GONE);
            }

            if (!ctaIdList.isEmpty() && ctaIdList.contains(3)) {
                modifySubscriptionButton.setVisibility(View.VISIBLE);
            }else {
                modifySubscriptionButton.setVisibility(View.GONE);
            }
            txtNotifyMe.setVisibility(View.GONE);
            layoutNotifyMe.setVisibility(GONE);
        } else {
            txtInBasket.setVisibility(View.GONE);
            btnDecBasketQty.setVisibility(View.GONE);
            btnIncBasketQty.setVisibility(View.GONE);
            txtDisplayQuantity.setVisibility(GONE);
            btnAddToBasket.setVisibility(View.GONE);
            if (bbdBasketOperationControl != null) {
                bbdBasketOperationControl.setVisibility(View.GONE);
            }

            String availabilityStatus = pdProduct.getAvailabilityStatus();
            // Besides the "O" status, notify-me here also requires that SdkHelper reports BB2 as
            // not initialised. When it is initialised, the unavailable product hides notify-me and
            // the basket control.
            boolean isProductUnavailable = !TextUtils.isEmpty(availabilityStatus) && availabilityStatus.equalsIgnoreCase("O") && !SdkHelper.INSTANCE.isBB2Initialised(mContext);

            if (isProductUnavailable) {
                txtNotifyMe.setText(R.string.notifyme);
                if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(txtNotifyMe.getContext()).
                        getCityId(), txtNotifyMe.getTag(R.id.sku_id).toString())) {
                    txtNotifyMe.setText(R.string.text_notified);
                    txtNotifyMe.setEnabled(false);
                    // In this variant the notified state only disables the label and turns its
                    // text white, keeping the current background.
                    txtNotifyMe.setTextColor(ContextCompat.getColor(txtNotifyMe.getContext(), R.color.white));
                } else {
                    txtNotifyMe.setEnabled(true);
                }
                // No auth setting is checked here, so a qualifying product always shows notify-me.
                txtNotifyMe.setVisibility(View.VISIBLE);
                layoutNotifyMe.setVisibility(View.VISIBLE);
            } else {
                txtNotifyMe.setVisibility(View.GONE);
                layoutNotifyMe.setVisibility(GONE);
                if (basketOperationControl != null)
                    basketOperationControl.setVisibility(View.GONE);
            }
        }

        productRowProgressBar.setVisibility(pdProduct.isBasketOperationInProgress()? VISIBLE : GONE);
    }


    /**
     * Makes the holder skip the memory cache and links brand taps to the hosting activity. It then
     * fills the description and price with the variant that matches the inflated layout. mContext
     * must be a BaseActivityBB2, or the cast throws.
     */
    private void setProductRow(ProductBB2 pdProduct, ProductViewHolderBB2 productViewHolder) {
        productViewHolder.setSkipMemoryCache(true);
        productViewHolder.setBrandPageListener(new OnBrandPageListenerBB2((BaseActivityBB2)mContext));
        if(shouldShowBBD){
            setProductDescBBD(pdProduct);
            setPriceBBD(pdProduct,productViewHolder);
        }else{
            setProductDesc(pdProduct);
            setPrice(pdProduct,productViewHolder);
        }
    }

    /**
     * Entry point for binding a product. The order is fixed: the fields are stored first because
     * the listener and the basket methods read them, and the CTA list is built before the basket
     * views because the client path reads it. The price holder here is separate from the one each
     * basket method creates.
     */
    public void bindProductDetail(ProductBB2 parentProductBB2, ProductBB2 pdProduct,ProductDetailViewModelBB2 mProductDetailViewModelBB2) {
        this.parentProductBB2 = parentProductBB2;
        this.selectedProductBB2 = pdProduct;
        this.mProductDetailViewModelBB2 = mProductDetailViewModelBB2;
        PdProductViewHolderBB2 productViewHolder = new PdProductViewHolderBB2(this,mProductDetailViewModelBB2);
        setProductRow(pdProduct, productViewHolder);
        setCtaList(pdProduct);
        if(shouldShowBBD) {
            // screenContextTemp is whatever the last setPackSizeViewVisibility call left, or null
            // if it was never called.
            setBasketAndAvailabilityViewsForClient(pdProduct,screenContextTemp);
        }
        else
            setBasketAndAvailabilityViews(pdProduct,screenContextTemp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        linearLayoutPriceAndMrp = findViewById(R.id.linearLayoutPriceAndMrp);
        productRatingReview = linearLayoutPriceAndMrp.findViewById(R.id.product_rating);
        packSizeView = findViewById(R.id.packSizeView);
        view = findViewById(R.id.view);
        view.setVisibility(GONE);
        productRatingReview.setVisibility(GONE);
    }

    /**
     * Called by the pack-size sheet. The hosting context must implement UpdateProductListenerBB2,
     * or the cast throws. The host receives the old parent together with the new SKU, and only
     * after that is the parent replaced by the chosen pack, which is marked as its own selected
     * child.
     */
    @Override
    public void onRecycleViewClick(ProductBB2 pdProduct) {
        UpdateProductListenerBB2 updateProductListener = (UpdateProductListenerBB2) mContext;
        updateProductListener.updateProduct(parentProductBB2, pdProduct.getSkuId());
        parentProductBB2 = pdProduct;
        parentProductBB2.setSelectedChildProductSkuId(pdProduct.getSkuId());
        // Logged with "fullscroll" whatever state the header is in at the time.
        ProductDetailsSnowplowEventBB2.logPackSizeSelected(pdProduct.getSkuId() , "fullscroll");
    }

    /**
     * Rebuilt on every call, so ids from an earlier product never carry over. A product with no
     * CTA, or no CTA list, gives an empty list, and the client path then hides subscribe and
     * modify-subscription and leaves the basket controls untouched.
     */
    public void setCtaList(ProductBB2 pdProduct) {
        ctaIdList = new ArrayList<>();
        if(pdProduct.getCta() != null && pdProduct.getCta().getListCtas()!= null){
            for(ListCta listCta : pdProduct.getCta().getListCtas()){
                ctaIdList.add(listCta.getId());
            }
        }
    }

    public View getPackSizeView() {
        return packSizeView;
    }

    /**
     * Reads the client config through mContext. The constructor uses the result to choose the
     * layout, and every later variant choice uses it too.
     */
    public void setStickyCtaBBDEnabled() {
        shouldShowBBD = SdkHelper.INSTANCE.getAppConfigValueForClient("sticky_cta_top_bbd",mContext);
    }

    /**
     * View holder for this header that uses this layout as its item view. Every add-to-basket
     * analytics info it produces carries the screen type "PD".
     */
    public static class PdProductViewHolderBB2 extends ProductViewHolderBB2 {
        public PdProductViewHolderBB2(View itemView, BaseViewModelBB2 mProductDetailViewModel) {
            super(itemView,mProductDetailViewModel);
        }

        @Override
        public SnowplowProductAdditionalInfo getSnowplowAdditionalInfo() {
            SnowplowProductAdditionalInfo snowplowProductAdditionalInfo = new SnowplowProductAdditionalInfo();
            snowplowProductAdditionalInfo.setAtbEventScreenType("PD");
            return snowplowProductAdditionalInfo;
        }
    }

    /**
     * Builds a new screen context whose in-page value is "fullscroll" when visible and
     * "stickyheader" otherwise. It keeps that context for later binds.
     */
    public void setPackSizeViewVisibility(boolean visible) {
        ScreenContext.Builder builder = ScreenContext.screenBuilder();
        builder.screenInPageContext(visible? "fullscroll" : "stickyheader");
        ScreenContext screenBuilder = builder.build();
        screenContextTemp = screenBuilder;
        // Without braces, the else binds to the inner shouldShowBBD check. A hidden call only
        // updates the context and the pack-size view, while a visible call also rebinds the basket
        // views, which needs bindProductDetail to have run first.
        if(visible)
            if(shouldShowBBD) {
                setBasketAndAvailabilityViewsForClient(selectedProductBB2,screenContextTemp);
            } else
                setBasketAndAvailabilityViews(selectedProductBB2,screenContextTemp);
        // Runs on both the visible and the hidden call.
        packSizeView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Price binding for the default layout. MRP and selling price are parsed with
     * Double.parseDouble, so a non-empty value that is not numeric throws here.
     */
    public void setPrice(ProductBB2 pdProduct, ProductViewHolderBB2 productViewHolder) {
        TextView txtSalePrice = productViewHolder.getTxtSalePrice();
        boolean isDiscountAvailable = pdProduct.isDiscountAvailable();
        Typeface regFace = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        Typeface boldFace = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);

        TextView txtInclusiveTaxes = productViewHolder.getTxtInclusiveTaxes();

        SpannableStringBuilder sb;

        final TextView txtMrp = productViewHolder.getTxtMrp();
        // MRP is shown only when the product has a discount and a non-empty MRP. Otherwise only
        // the selling price remains.
        if (isDiscountAvailable && !TextUtils.isEmpty(pdProduct.getMrp())) {
            sb = BBUtilsBB2.asRupeeSpannableMRP(txtMrp.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble
                    (pdProduct.getMrp())), new CustomTypefaceSpanBB2(regFace));
            // The strikethrough starts at character index 5 and runs to the end of the built text.
            // It does not cover the characters before that index.
            sb.setSpan(new StrikethroughSpan(), 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new CustomTypefaceSpanBB2("", regFace), 0, sb.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(sb);
            txtMrp.setVisibility(View.VISIBLE);
        } else {
            txtMrp.setVisibility(View.GONE);
        }
        TextView txtBaseUnitPerPrice = productViewHolder.getTxtBaseUnitPerPrice();
        if(txtBaseUnitPerPrice != null) {
            String baseUnitPerPriceValue = pdProduct.getFormattedBasePricePerUnitStr();
            if (pdProduct.canShowPricePerUnitOnPdPage() && !TextUtils.isEmpty(baseUnitPerPriceValue)) {
                // For example, a formatted value X becomes "(" followed by the currency symbol
                // string, then X and ")". If the page flag is off or the value is empty, the label
                // is hidden.
                baseUnitPerPriceValue = "(" + getContext().getString(R.string.Rs_symbol_characters) + baseUnitPerPriceValue + ")";
                txtBaseUnitPerPrice.setText(baseUnitPerPriceValue);
                txtBaseUnitPerPrice.setVisibility(VISIBLE);
            } else
                txtBaseUnitPerPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pdProduct.getSellingPrice())) {
            // With a discount the selling price uses asRupeeSpannable, and without one it uses the
            // same MRP-style builder as the struck price. Either way, the whole text is then given
            // the style-3 typeface span.
            if (isDiscountAvailable) {
                sb = BBUtilsBB2.asRupeeSpannable(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(pdProduct.getSellingPrice())), new
                                CustomTypefaceSpanBB2("", boldFace));

            } else {
                sb = BBUtilsBB2.asRupeeSpannableMRP(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(pdProduct.getSellingPrice())), new
                                CustomTypefaceSpanBB2("", boldFace));
            }
            sb.setSpan(new CustomTypefaceSpanBB2("", boldFace), 0, sb.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            txtSalePrice.setVisibility(View.VISIBLE);
            txtSalePrice.setText(sb);
            // The inclusive-taxes label is hidden whenever a selling price is shown and is left as
            // it was when there is none.
            txtInclusiveTaxes.setVisibility(View.GONE);
        } else {
            txtSalePrice.setVisibility(View.GONE);
        }

        TextView txtPromoAddSavings = productViewHolder.getTxtPromoAddSavings();

        // The discount text is shown as it comes from the product. An empty value hides the
        // savings label.
        if (!TextUtils.isEmpty(pdProduct.getDiscountValue())) {
            txtPromoAddSavings.setVisibility(View.VISIBLE);
            txtPromoAddSavings.setText(pdProduct.getDiscountValue());
        } else {
            txtPromoAddSavings.setVisibility(GONE);
        }
    }

    /**
     * Price binding for the client layout. It uses asRupeeSysmbolSpannable for both prices, with
     * or without a discount, strikes the entire MRP text, draws the selling price at 16sp and sets
     * new margins on the price block.
     */
    public void setPriceBBD(ProductBB2 pdProduct, ProductViewHolderBB2 productViewHolder) {
        TextView txtSalePrice = productViewHolder.getTxtSalePrice();
        boolean isDiscountAvailable = pdProduct.isDiscountAvailable();
        Typeface regFace = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        Typeface boldFace = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);

        TextView txtInclusiveTaxes = productViewHolder.getTxtInclusiveTaxes();

        SpannableStringBuilder sb;

        final TextView txtMrp = productViewHolder.getTxtMrp();
        if (isDiscountAvailable && !TextUtils.isEmpty(pdProduct.getMrp())) {
            sb = BBUtilsBB2.asRupeeSysmbolSpannable(txtMrp.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble
                    (pdProduct.getMrp())), new CustomTypefaceSpanBB2(regFace));
            sb.setSpan(new StrikethroughSpan(), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new CustomTypefaceSpanBB2("", regFace), 0, sb.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(sb);
            txtMrp.setVisibility(View.VISIBLE);
        } else {
            txtMrp.setVisibility(View.GONE);
        }
        // This local view shadows the view field. The price block's layout params are replaced
        // with match-parent width and wrap-content height, a left margin of margin_15 and a top
        // margin of margin_8, which drops any params it had before.
        View view = productViewHolder.getPriceLayout();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int)view.getContext().getResources().getDimension(R.dimen.margin_15),(int)view.getContext().getResources().getDimension(R.dimen.margin_8),0,0);
        view.setLayoutParams(layoutParams);
        TextView txtBaseUnitPerPrice = productViewHolder.getTxtBaseUnitPerPrice();
        if(txtBaseUnitPerPrice != null) {
            String baseUnitPerPriceValue = pdProduct.getFormattedBasePricePerUnitStr();
            if (pdProduct.canShowPricePerUnitOnPdPage() && !TextUtils.isEmpty(baseUnitPerPriceValue)) {
                baseUnitPerPriceValue = "(" + getContext().getString(R.string.Rs_symbol_characters) + baseUnitPerPriceValue + ")";
                txtBaseUnitPerPrice.setText(baseUnitPerPriceValue);
                txtBaseUnitPerPrice.setVisibility(VISIBLE);
            } else
                txtBaseUnitPerPrice.setVisibility(View.GONE);
        }
        // The discount flag only decides whether MRP shows. The selling price is built the same
        // way in both cases.
        if (!TextUtils.isEmpty(pdProduct.getSellingPrice())) {
            sb = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(),
                    BBUtilsBB2.formatAsMoney(Double.parseDouble(pdProduct.getSellingPrice())), new
                            CustomTypefaceSpanBB2("", boldFace));

            sb.setSpan(new CustomTypefaceSpanBB2("", boldFace), 0, sb.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            txtSalePrice.setVisibility(View.VISIBLE);
            txtSalePrice.setText(sb);
            txtInclusiveTaxes.setVisibility(View.GONE);
        } else {
            txtSalePrice.setVisibility(View.GONE);
        }

        TextView txtPromoAddSavings = productViewHolder.getTxtPromoAddSavings();

        if (!TextUtils.isEmpty(pdProduct.getDiscountValue())) {
            txtPromoAddSavings.setVisibility(View.VISIBLE);
            txtPromoAddSavings.setText(pdProduct.getDiscountValue());
        } else {
            txtPromoAddSavings.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the divider and the whole price-and-MRP block together.
     */
    public void setPriceViewVisibility(boolean visible) {
        view.setVisibility(visible ? VISIBLE: GONE);
        linearLayoutPriceAndMrp.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Default-layout description: one line, ellipsized at the end, with margin_10 on the left, top
     * and right. An empty description hides the view.
     */
    public void setProductDesc(ProductBB2 pdProduct) {

        ExpandableTextViewBB2 txtProductDesc = findViewById(R.id.txtProductDesc);
        if (!TextUtils.isEmpty(pdProduct.getDescription())) {
            String description = pdProduct.getDescription();
            // For cosmetic products, the trimmed description is joined to the trimmed pack
            // description only when that text is non-empty. For example, " Shampoo " and "200 ml"
            // give "Shampoo, 200 ml", and with no pack text just "Shampoo".
            if(pdProduct.isCosmeticProduct()){
                StringBuilder descriptionBuilder = new StringBuilder(description.trim());
                if(!TextUtils.isEmpty(pdProduct.getPackDescAndWeight())){
                    descriptionBuilder.append(", ");
                    descriptionBuilder.append(pdProduct.getPackDescAndWeight().trim());
                }
                txtProductDesc.setText(descriptionBuilder.toString());
            }
            else
                txtProductDesc.setText(String.format("%s, %s", description, pdProduct.getWeightAndPackDesc()));
            txtProductDesc.setVisibility(VISIBLE);
            txtProductDesc.setEllipsize(TextUtils.TruncateAt.END);
            txtProductDesc.setMaxLines(1);
            // New layout params replace the ones from the XML, so these margins are the only ones
            // that apply.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin10 = (int) txtProductDesc.getContext().getResources().getDimension(R.dimen.margin_10);
            layoutParams.setMargins(margin10,margin10,margin10,0);
            txtProductDesc.setLayoutParams(layoutParams);
        } else {
            txtProductDesc.setVisibility(GONE);
        }
    }

    /**
     * Client-layout description: the same text rules as setProductDesc, but up to two lines with
     * margin_15 on the left, top and right.
     */
    public void setProductDescBBD(ProductBB2 pdProduct) {

        ExpandableTextViewBB2 txtProductDesc = findViewById(R.id.txtProductDesc);
        if (!TextUtils.isEmpty(pdProduct.getDescription())) {
            String description = pdProduct.getDescription();
            if(pdProduct.isCosmeticProduct()){
                StringBuilder descriptionBuilder = new StringBuilder(description.trim());
                if(!TextUtils.isEmpty(pdProduct.getPackDescAndWeight())){
                    descriptionBuilder.append(", ");
                    descriptionBuilder.append(pdProduct.getPackDescAndWeight().trim());
                }
                txtProductDesc.setText(descriptionBuilder.toString());
            }
            else
                txtProductDesc.setText(String.format("%s, %s", description, pdProduct.getWeightAndPackDesc()));
            txtProductDesc.setVisibility(VISIBLE);
            txtProductDesc.setEllipsize(TextUtils.TruncateAt.END);
            // Allows two lines here instead of the single line of the default layout.
            txtProductDesc.setMaxLines(2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin15 = (int) txtProductDesc.getContext().getResources().getDimension(R.dimen.margin_15);
            layoutParams.setMargins(margin15,margin15,margin15,0);
            txtProductDesc.setLayoutParams(layoutParams);
        } else {
            txtProductDesc.setVisibility(GONE);
        }
    }
}
