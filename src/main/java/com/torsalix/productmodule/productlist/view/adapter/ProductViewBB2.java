/*
 * Binds one product row of a list or carousel to a ProductViewHolderBB2; setProductView is the
 * main binding entry and fills tags, image, rating, brand and description, prices, offers,
 * food-type icon, annotation, basket controls and finally the pack-size button. Products with
 * children or a combo destination get an OnShowChildProductDropdownClickListener that opens a
 * shade or pack-size dialog, and the picked child comes back through onRecycleViewClick. Swaps
 * rebind through setProductView with isSwappingChild true, which skips the pack-size setup so
 * binding does not loop. The listener's constructor writes the outer m-prefixed fields, and
 * isPartOfSDK switches the basket section to a CTA-driven path fed by setCtaList.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.AdditionalInfoBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.IconBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ListCta;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.SecPriceBB2;
import com.torsalix.bb2coreModule.util.tooltip.ProductTooltip;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.delegate.CosmeticPackSizeDelegate;
import com.torsalix.productmodule.productdetail.delegate.PackSizeDelegate;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.util.ProductEtaTooltip;
import com.torsalix.productmodule.util.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both picker delegates so the shade and pack-size dialogs can report a picked child
 * back to this row; one instance serves one view holder and keeps the last bound product's data
 * between the bind and the later dialog callback.
 */
public class ProductViewBB2 implements PackSizeDelegate, CosmeticPackSizeDelegate {

    /**
     * Holder whose views every setter reads and writes; it is set once in the constructor and
     * never replaced.
     */
    private ProductViewHolderBB2 mProductViewHolder;
    /**
     * Button that opened the picker, stored by the listener's onClick and reused by
     * onRecycleViewClick; it stays null until a picker has been opened from this row.
     */
    private Button btnMorePackSizes;

    /**
     * This field and the m-prefixed fields below it are written by the
     * OnShowChildProductDropdownClickListener constructor, so the outer swapWithChildProduct and
     * the dialog callback depend on setChildListener having run for the current product.
     */
    private ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder;
    /**
     * Parent product of the row; a picked child's sku is stored on it as the selected child so a
     * later full bind restores that child through getChildProduct.
     */
    private ProductBB2 mProductBB2;
    /**
     * Product currently shown, either the parent or one of its children; onClick reads it to
     * choose between the cosmetic and pack-size dialogs and hands it to the dialog as the current
     * item.
     */
    private ProductBB2 mCurrentProduct;
    private AbstractProductItemBB2 mProductItem;

    private String mBaseImgUrl;
    private String mNavigationCtx;
    private List<ProductBB2> mChildProducts;
    /**
     * When true the basket section is bound by setBasketAndAvailabilityViewsForClient and the
     * pack-size views drop their backgrounds; setProductDeckBBDEnabled can only clear it.
     */
    private boolean isPartOfSDK = false;
    private boolean shouldShowBorderOnPackSize = false;
    /**
     * CTA ids of the last product passed to setCtaList, read only by the SDK basket path; null or
     * empty there hides subscribe and leaves the add button and stepper as they were.
     */
    private List<Integer> ctaIdList;

    /**
     * The argument is the row's view holder, despite its name; every setter writes into it.
     */
    public ProductViewBB2(ProductViewHolderBB2 packaPosition) {
        mProductViewHolder = packaPosition;
    }

    /**
     * Resolves the product to display for a parent: the child whose sku id equals the parent's
     * selected child sku, otherwise the parent itself. For example, children with skus "s1" and
     * "s2" and a selected sku "s2" return the "s2" child; no children, no selection or an
     * unmatched sku all return the parent.
     */
    private ProductBB2 getChildProduct(ProductBB2 product) {
        ProductBB2 defaultSelectedProductBB =null;
        if (product.getChildren() != null && !product.getChildren().isEmpty()) {
            for (ProductBB2 productBB : product.getChildren()) {
                if (product.getSelectedChildProductSkuId() != null && productBB.getSkuId().equals(product.getSelectedChildProductSkuId())) {
                    defaultSelectedProductBB = productBB;
                    break;
                }
            }
        } else {
            return product;
        }
        if (defaultSelectedProductBB != null) {
            return defaultSelectedProductBB;
        } else {
            return product;
        }
    }

    /**
     * Fades rows by status: "A" restores full alpha on image, brand and description, while "N",
     * "O" and "NA" set only the image to 0.5 and leave brand and description alone. Rows without a
     * single image view fall back to the image slider. Any other status, including "0", leaves
     * alpha unchanged, so the reset to 1 in setProductImage earlier in the same bind is what
     * clears a previous dim.
     */
    private void setAlphaOnView(String availabilityStatus) {
        if (!BBUtilsBB2.isEmpty(availabilityStatus)) {
            View mproductImage = mProductViewHolder.getImgProduct();
            TextView mtxtproductBrand = mProductViewHolder.getTxtProductBrand();
            TextView mtxtproductDesc = mProductViewHolder.getTxtProductDesc();
            switch (availabilityStatus) {
                case "A":
                    if (mproductImage == null)
                        mproductImage = mProductViewHolder.getProductImageSlider();
                    if (mproductImage != null)
                        mproductImage.setAlpha((float) 1);
                    if (mtxtproductBrand != null)
                        mtxtproductBrand.setAlpha((float) 1);
                    if (mtxtproductDesc != null)
                        mtxtproductDesc.setAlpha((float) 1);
                    break;
                case "N":
                case "O":
                case "NA":
                    if (mproductImage == null)
                        mproductImage = mProductViewHolder.getProductImageSlider();
                    if (mproductImage != null)
                        mproductImage.setAlpha((float) 0.5);
                    break;
            }
        }
    }

    /**
     * Non-SDK basket binding: chooses between the quantity stepper, the add button, out-of-stock
     * text with notify-me, and not-available text, using the availability status and the cart
     * count from CartInfoService. Status checks below are case-insensitive except the
     * slim-carousel check, which needs exactly "A".
     */
    private void setBasketAndAvailabilityViews(ProductBB2 product, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, String navigationCtx, AbstractProductItemBB2 mProductItem) {
        final View mBasketOperationControl = mProductViewHolder.getBasketOperationControl();
        // Placeholder shimmer rows only hide the basket controls and return; INVISIBLE in the
        // regular horizontal layout keeps their space, while slim carousels and vertical lists
        // collapse them with GONE, and vertical lists also blank the express ETA text.
        if (mProductItem != null && mProductItem.isShimmerItem()) {
            if (mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView()) {
                if(mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                    mBasketOperationControl.setVisibility(View.GONE);
                    mProductViewHolder.getAddToBasketBtn().setVisibility(View.GONE);
                } else {
                    mBasketOperationControl.setVisibility(View.INVISIBLE);
                    mProductViewHolder.getAddToBasketBtn().setVisibility(View.INVISIBLE);
                }
            } else {
                mBasketOperationControl.setVisibility(View.GONE);
                TextView txtExpressMsg = mProductViewHolder.getTxtExpressMsg();
                if (txtExpressMsg != null) {
                    txtExpressMsg.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        // Slim carousels show the basket control only for status "A"; other layouts show it here,
        // and the not-available branch further down may hide it again.
        if (mBasketOperationControl != null) {
            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                String availabilityStatus = product.getAvailabilityStatus();
                if ((!TextUtils.isEmpty(availabilityStatus)) && "A".equals(availabilityStatus)) {
                    mBasketOperationControl.setVisibility(View.VISIBLE);
                } else {
                    mBasketOperationControl.setVisibility(View.GONE);
                }
            } else {
                mBasketOperationControl.setVisibility(View.VISIBLE);
            }
        }
        final View addToBasketBtn = mProductViewHolder.getAddToBasketBtn();
        final View decreaseBasketQuantity = mProductViewHolder.getViewDecBasketQty();
        final TextView txtQuantityInBasket = mProductViewHolder.getTxtInBasket();
        final View increaseBasketQuantity = mProductViewHolder.getViewIncBasketQty();
        final EditText editTextQty = mProductViewHolder.getEditTextQty();
        final ProgressBar basketOperationProgressBar = mProductViewHolder.getBasketOperationProgressBar();
        final View subscribeBtn = mProductViewHolder.getSubscribeBtn();
        final TextView txtOutOfStockORNotForSale = mProductViewHolder.getTxtOutOfStockORNotForSale();
        final View notifyMe = mProductViewHolder.getNotifyMeLayoutContainer();
        final TextView txtNotifyMe = mProductViewHolder.getTxtNotifyMe();

        // The sku tag must be in place before the availability branches, because the notify-me
        // check below reads it back and calls toString on it.
        if (notifyMe != null && txtNotifyMe != null) {
            txtNotifyMe.setTag(R.id.sku_id, product.getSkuId());
        }

        // Holders are reused, so the quantity box is reset to 1 on every bind rather than keeping
        // a previous row's value.
        if (editTextQty != null)
            editTextQty.setText("1");

        String availabilityStatus = product.getAvailabilityStatus();
        // The ETA is bound before the basket branches so it is refreshed even when the display
        // holder turns basket buttons off.
        setExpressMsg(mProductViewHolder, product, navigationCtx);

        if (mProductViewDisplayDataHolder.isShowBasketBtn()) {
            if ((!TextUtils.isEmpty(availabilityStatus)) && availabilityStatus.equalsIgnoreCase("A")) {
                // A positive cart count swaps the add button for the stepper showing that count;
                // for example 3 in the cart shows "3" between the minus and plus views, and a
                // count of 0 brings the add button back.
                int totalQuantityInBasket = CartInfoService.getInstance().totalQuantityInBasket(product.getSkuId());
                setAlphaOnView(availabilityStatus);
                if (totalQuantityInBasket > 0) {
                    txtQuantityInBasket.setText(String.valueOf(totalQuantityInBasket));
                    txtQuantityInBasket.setVisibility(View.VISIBLE);
                    decreaseBasketQuantity.setVisibility(View.VISIBLE);
                    increaseBasketQuantity.setVisibility(View.VISIBLE);
                    if (editTextQty != null)
                        editTextQty.setVisibility(View.GONE);
                    // Subscribe is toggled opposite to the stepper only when
                    // setShouldHideSubscribeOnBuyClick turned the flag on; otherwise its
                    // visibility is left to other code.
                    if (subscribeBtn != null && shouldHideSubscribeOnBuyClick) {
                        subscribeBtn.setVisibility(View.GONE);
                    }
                    if (addToBasketBtn != null)
                        addToBasketBtn.setVisibility(View.GONE);

                } else {
                    txtQuantityInBasket.setText("");
                    txtQuantityInBasket.setVisibility(View.GONE);
                    decreaseBasketQuantity.setVisibility(View.GONE);
                    increaseBasketQuantity.setVisibility(View.GONE);
                    if (editTextQty != null)
                        editTextQty.setVisibility(View.GONE);
                    addToBasketBtn.setVisibility(View.VISIBLE);
                    if (subscribeBtn != null && shouldHideSubscribeOnBuyClick) {
                        subscribeBtn.setVisibility(View.VISIBLE);
                    }

                }
                // For status "A" the out-of-stock text and any notify-me views are hidden,
                // whichever of the two sub-branches ran.
                txtOutOfStockORNotForSale.setVisibility(View.GONE);
                if (notifyMe != null && txtNotifyMe != null) {
                    txtNotifyMe.setVisibility(View.GONE);
                    notifyMe.setVisibility(View.GONE);
                }
            } else {
                txtQuantityInBasket.setVisibility(View.GONE);
                decreaseBasketQuantity.setVisibility(View.GONE);
                increaseBasketQuantity.setVisibility(View.GONE);
                if (editTextQty != null)
                    editTextQty.setVisibility(View.GONE);
                addToBasketBtn.setVisibility(View.GONE);
                txtOutOfStockORNotForSale.setVisibility(View.VISIBLE);
                setAlphaOnView(availabilityStatus);
                // Out of stock is matched both as the letter "O" and the digit "0"; only these
                // statuses get the notify-me control, every other status goes to the not-available
                // text.
                if ((!TextUtils.isEmpty(availabilityStatus)) && ((availabilityStatus.equalsIgnoreCase("0")) || (availabilityStatus.equalsIgnoreCase("O")))) {
                    txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.out_of_stock));
                    // Without a notify text view the method ends here, which also skips the
                    // progress-bar update at the end.
                    if (txtNotifyMe == null) return;
                    txtNotifyMe.setText(R.string.notifyme);
                    // If a notify request is already recorded for this city and sku, the button is
                    // replaced by the 35 by 35 dp animation view with its image shown and spinner
                    // hidden.
                    if (BBUtilsBB2.isAlreadyNotified(AuthParametersBB2.getInstance(txtNotifyMe.getContext()).getCityId(), txtNotifyMe.getTag(R.id.sku_id).toString())) {
                        txtNotifyMe.setVisibility(View.GONE);
                        if (mProductViewHolder.getNotifyMeLayoutAnimation() != null) {
                            ViewGroup.LayoutParams param = mProductViewHolder.getNotifyMeLayoutAnimation().getLayoutParams();
                            param.width = BBUtilsBB2.convertDpToPixel(txtNotifyMe.getContext(), 35);
                            param.height = BBUtilsBB2.convertDpToPixel(txtNotifyMe.getContext(), 35);
                            mProductViewHolder.getNotifyMeLayoutAnimation().setLayoutParams(param);
                            mProductViewHolder.getNotifyMeLayoutAnimation().setVisibility(View.VISIBLE);
                            mProductViewHolder.getNotifyMeLayoutAnimationImage().setVisibility(View.VISIBLE);
                            mProductViewHolder.getNotifyMeProgressBar().setVisibility(View.GONE);
                        }
                    } else {
                        // Otherwise the notify button is re-enabled and sized: width -1 is
                        // MATCH_PARENT in horizontal layouts and 105 dp elsewhere, height 35 dp.
                        // It stays hidden when AuthParametersBB2 reports the notify-me CTA as
                        // disabled.
                        txtNotifyMe.setBackgroundResource(R.drawable.btn_basket_rounded_red);
                        txtNotifyMe.setTextColor(ContextCompat.getColor(txtNotifyMe.getContext(), R.color.primaryactionbuttoncolor));
                        ViewGroup.LayoutParams param = txtNotifyMe.getLayoutParams();
                        if (mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView()) {
                            param.width = -1;
                        } else {
                            param.width = BBUtilsBB2.convertDpToPixel(txtNotifyMe.getContext(), 105);
                        }
                        txtNotifyMe.setEnabled(true);
                        param.height = BBUtilsBB2.convertDpToPixel(txtNotifyMe.getContext(), 35);
                        txtNotifyMe.setLayoutParams(param);
                        if(AuthParametersBB2.getInstance(txtNotifyMe.getContext()).isNotifyMeCtaDisabled())
                            txtNotifyMe.setVisibility(View.GONE);
                        else
                            txtNotifyMe.setVisibility(View.VISIBLE);
                        if (mProductViewHolder.getNotifyMeLayoutAnimation() != null) {
                            mProductViewHolder.getNotifyMeLayoutAnimation().setVisibility(View.GONE);
                            mProductViewHolder.getNotifyMeLayoutAnimationImage().setVisibility(View.GONE);
                            mProductViewHolder.getNotifyMeProgressBar().setVisibility(View.GONE);
                        }
                    }

                    // The container is shown for both notify states so either the button or the
                    // animation view can appear.
                    if (notifyMe != null) {
                        notifyMe.setVisibility(View.VISIBLE);
                    }

                } else {

                    // Any status other than "A", "O" and "0", including "NA" and an empty status,
                    // hides notify-me, shows the not-available string and hides the basket
                    // control.
                    if (notifyMe != null && txtNotifyMe != null) {
                        txtNotifyMe.setVisibility(View.GONE);
                        notifyMe.setVisibility(View.GONE);
                    }

                    if ((!TextUtils.isEmpty(availabilityStatus)) && availabilityStatus.equalsIgnoreCase("NA")) {

                        txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.product_status_not_available));
                        txtOutOfStockORNotForSale.setText(R.string.product_status_not_available);

                    } else {
                        txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.product_status_not_available));
                        txtOutOfStockORNotForSale.setText(R.string.product_status_not_available);
                    }

                    if (mBasketOperationControl != null)
                        mBasketOperationControl.setVisibility(View.GONE);
                }

            }

        } else {
            // With basket buttons off in the display holder, the stepper and add button are hidden
            // while the out-of-stock and notify views keep their state from the previous bind.
            txtQuantityInBasket.setVisibility(View.GONE);
            decreaseBasketQuantity.setVisibility(View.GONE);
            increaseBasketQuantity.setVisibility(View.GONE);
            addToBasketBtn.setVisibility(View.GONE);
            if (editTextQty != null)
                editTextQty.setVisibility(View.GONE);
        }

        // The spinner follows the product's in-progress flag, so a row rebound while a cart call
        // is running keeps showing it.
        if (product.isBasketOperationInProgress())
            basketOperationProgressBar.setVisibility(View.VISIBLE);
        else
            basketOperationProgressBar.setVisibility(View.GONE);
    }

    /**
     * SDK variant of the basket binding: cart counts come from SdkHelper and ctaIdList decides
     * which controls appear. Id 2 or 3 shows subscribe and id 1 enables the add button and
     * stepper; for example ids [1, 3] with 2 in the cart show subscribe, then hide it again if the
     * hide-on-buy flag is set, and show the counter, while ids [3] show subscribe only. There is
     * no notify-me button in this path.
     */
    private void setBasketAndAvailabilityViewsForClient(ProductBB2 product, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, String navigationCtx, AbstractProductItemBB2 mProductItem) {
        final View mBasketOperationControl = mProductViewHolder.getBasketOperationControl();
        // Separate counter container, shown together with the stepper views when the item is in
        // the cart.
        final View mBasketOperationControlWithCounter = mProductViewHolder.getBasketCounterOperationControl();
        // Same placeholder handling as the non-SDK path: hide or blank the controls and return.
        if (mProductItem != null && mProductItem.isShimmerItem()) {
            if (mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView()) {
                if(mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                    mBasketOperationControl.setVisibility(View.GONE);
                    mProductViewHolder.getAddToBasketBtn().setVisibility(View.GONE);
                } else {
                    mBasketOperationControl.setVisibility(View.INVISIBLE);
                    mProductViewHolder.getAddToBasketBtn().setVisibility(View.INVISIBLE);
                }
            } else {
                mBasketOperationControl.setVisibility(View.GONE);
                TextView txtExpressMsg = mProductViewHolder.getTxtExpressMsg();
                if (txtExpressMsg != null) {
                    txtExpressMsg.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        if (mBasketOperationControl != null) {
            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                String availabilityStatus = product.getAvailabilityStatus();
                if ((!TextUtils.isEmpty(availabilityStatus)) && "A".equals(availabilityStatus)) {
                    mBasketOperationControl.setVisibility(View.VISIBLE);
                } else {
                    mBasketOperationControl.setVisibility(View.GONE);
                }
            } else {
                mBasketOperationControl.setVisibility(View.VISIBLE);
            }
        }
        final View addToBasketBtn = mProductViewHolder.getAddToBasketBtn();
        final View decreaseBasketQuantity = mProductViewHolder.getViewDecBasketQty();
        final TextView txtQuantityInBasket = mProductViewHolder.getTxtInBasket();
        final View increaseBasketQuantity = mProductViewHolder.getViewIncBasketQty();
        final EditText editTextQty = mProductViewHolder.getEditTextQty();
        final ProgressBar basketOperationProgressBar = mProductViewHolder.getBasketOperationProgressBar();
        final View subscribeBtn = mProductViewHolder.getSubscribeBtn();
        final View modifySubscriptionBtn = mProductViewHolder.getModifySubscriptionBtn();
        final TextView txtOutOfStockORNotForSale = mProductViewHolder.getTxtOutOfStockORNotForSale();

        if (editTextQty != null)
            editTextQty.setText("1");

        String availabilityStatus = product.getAvailabilityStatus();
        setExpressMsg(mProductViewHolder, product, navigationCtx);

        if (mProductViewDisplayDataHolder.isShowBasketBtn()) {
            if ((!TextUtils.isEmpty(availabilityStatus)) && availabilityStatus.equalsIgnoreCase("A")) {
                // The notified and notify-me views are read without null checks, so the holder's
                // layout must contain them when this path handles status "A".
                mProductViewHolder.getViewNotified().setVisibility(View.GONE);
                mProductViewHolder.getViewNotifyMe().setVisibility(View.GONE);
                int totalQuantityInBasket = SdkHelper.INSTANCE.totalQuantityInBasket(product.getSkuId());
                setAlphaOnView(availabilityStatus);
                if(ctaIdList!=null && !ctaIdList.isEmpty() && (ctaIdList.contains(2) || ctaIdList.contains(3))) {
                    subscribeBtn.setVisibility(View.VISIBLE);
                }
                else {
                    subscribeBtn.setVisibility(View.GONE);
                }
                // Without id 1 in the CTA list the add button, stepper and counter container keep
                // the visibility left by the previous bind.
                if(ctaIdList!=null && !ctaIdList.isEmpty() && ctaIdList.contains(1)) {
                    if (totalQuantityInBasket > 0) {
                        txtQuantityInBasket.setText(String.valueOf(totalQuantityInBasket));
                        txtQuantityInBasket.setVisibility(View.VISIBLE);
                        decreaseBasketQuantity.setVisibility(View.VISIBLE);
                        increaseBasketQuantity.setVisibility(View.VISIBLE);
                        if (editTextQty != null)
                            editTextQty.setVisibility(View.GONE);
                        // Subscribe and modify-subscription are hidden for an item in the cart
                        // only when they are currently showing and the hide-on-buy flag is set.
                        if (subscribeBtn.getVisibility()==View.VISIBLE && shouldHideSubscribeOnBuyClick) {
                            subscribeBtn.setVisibility(View.GONE);
                        }
                        if (modifySubscriptionBtn.getVisibility() == View.VISIBLE && shouldHideSubscribeOnBuyClick) {
                            modifySubscriptionBtn.setVisibility(View.GONE);
                        }
                        if (addToBasketBtn != null)
                            addToBasketBtn.setVisibility(View.GONE);
                        if (mBasketOperationControlWithCounter != null)
                            mBasketOperationControlWithCounter.setVisibility(View.VISIBLE);
                    } else {
                        txtQuantityInBasket.setText("");
                        txtQuantityInBasket.setVisibility(View.GONE);
                        decreaseBasketQuantity.setVisibility(View.GONE);
                        increaseBasketQuantity.setVisibility(View.GONE);
                        if (editTextQty != null)
                            editTextQty.setVisibility(View.GONE);
                        addToBasketBtn.setVisibility(View.VISIBLE);
                        if (mBasketOperationControlWithCounter != null)
                            mBasketOperationControlWithCounter.setVisibility(View.GONE);
                    }
                }
                txtOutOfStockORNotForSale.setVisibility(View.GONE);
            } else {
                // Unavailable products hide every basket action, including subscribe,
                // modify-subscription and the whole basket control, leaving only the status text.
                txtQuantityInBasket.setVisibility(View.GONE);
                decreaseBasketQuantity.setVisibility(View.GONE);
                increaseBasketQuantity.setVisibility(View.GONE);
                mBasketOperationControl.setVisibility(View.GONE);
                subscribeBtn.setVisibility(View.GONE);
                mProductViewHolder.getModifySubscriptionBtn().setVisibility(View.GONE);
                if (editTextQty != null)
                    editTextQty.setVisibility(View.GONE);
                addToBasketBtn.setVisibility(View.GONE);
                txtOutOfStockORNotForSale.setVisibility(View.VISIBLE);
                setAlphaOnView(availabilityStatus);
                // "O" or "0" gives the out-of-stock string; any other status, "NA" included, gives
                // the not-available string.
                if ((!TextUtils.isEmpty(availabilityStatus)) && ((availabilityStatus.equalsIgnoreCase("0")) || (availabilityStatus.equalsIgnoreCase("O")))) {
                    txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.out_of_stock));
                } else {
                    if ((!TextUtils.isEmpty(availabilityStatus)) && availabilityStatus.equalsIgnoreCase("NA")) {
                        txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.product_status_not_available));
                        txtOutOfStockORNotForSale.setText(R.string.product_status_not_available);

                    } else {
                        txtOutOfStockORNotForSale.setText(txtOutOfStockORNotForSale.getResources().getString(R.string.product_status_not_available));
                        txtOutOfStockORNotForSale.setText(R.string.product_status_not_available);
                    }

                }

            }

        } else {
            txtQuantityInBasket.setVisibility(View.GONE);
            decreaseBasketQuantity.setVisibility(View.GONE);
            increaseBasketQuantity.setVisibility(View.GONE);
            addToBasketBtn.setVisibility(View.GONE);
            if (editTextQty != null)
                editTextQty.setVisibility(View.GONE);
        }

        if (product.isBasketOperationInProgress())
            basketOperationProgressBar.setVisibility(View.VISIBLE);
        else
            basketOperationProgressBar.setVisibility(View.GONE);
    }


    /**
     * Shows the bbyLod text with a leading calendar icon, at 10 sp. Padding goes on the icon gap
     * rather than on the view.
     */
    private void setBbyAnnotation(TextView productAnnotationView, String bbyLod) {
        // A holder without an annotation view leaves the call with nothing changed.
        if (productAnnotationView == null) return;
        Drawable drawable = ContextCompat.getDrawable(productAnnotationView.getContext(), R.drawable.calender_icon);
        int colorForeground = ContextCompat.getColor(productAnnotationView.getContext(), R.color.uiv3_secondary_text_color);
        productAnnotationView.setVisibility(View.VISIBLE);
        productAnnotationView.setText(bbyLod);
        productAnnotationView.setTextColor(colorForeground);
        productAnnotationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        productAnnotationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = productAnnotationView.getResources().getDimensionPixelSize(R.dimen.padding_mini);
        // Zeroing the padding here overrides the horizontal padding that setProductAnnotations set
        // just before calling this method.
        productAnnotationView.setPadding(0, 0, 0, 0);
        productAnnotationView.setCompoundDrawablePadding(padding);
    }

    /**
     * Wires the pack-size button: resolves the product to show, builds the click listener, and
     * immediately rebinds the row with that product through the listener's swap. Cosmetic products
     * with a shade label then get that label, a shade icon on the left and a right arrow; all
     * others get a down arrow, with the button text already set by the swap.
     */
    private void setChildListener(ProductBB2 product, String imgUrl, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, String navigationCtx, Button btnMoreOptions, List<ProductBB2> childProducts, AbstractProductItemBB2 productItem) {
        ProductBB2 defaultSelectedProductBB = getChildProduct(product);

        if (childProducts != null && !childProducts.isEmpty()) {
            for (ProductBB2 productBB : childProducts) {
                // Each child that has combo info receives the parent's destination info, replacing
                // its own; children or parents without combo info are skipped.
                if (productBB.getComboInfoBB2() != null && product.getComboInfoBB2() != null)
                    productBB.getComboInfoBB2().setDestinationInfo(product.getComboInfoBB2().getDestinationInfo());
            }
        }

        // Building the listener also stores this call's product, URL, context, children and item
        // in the outer fields that later swaps and dialog callbacks read.
        OnShowChildProductDropdownClickListener showChildListner =
                new OnShowChildProductDropdownClickListener(product, mProductViewDisplayDataHolder,
                        imgUrl, navigationCtx, childProducts, productItem);

        // setCurrentProduct runs first so onClick later sees the resolved product; the swap then
        // calls setProductView with isSwappingChild true, so setChildProducts is not reached again
        // from inside this bind.
        showChildListner.setCurrentProduct(defaultSelectedProductBB);
        showChildListner.swapWithChildProduct(defaultSelectedProductBB, btnMoreOptions);

        // The shade label is read from the resolved product, which may be a child, and is written
        // after the swap so it replaces the pack description the swap put on the button.
        if (defaultSelectedProductBB.isCosmeticProduct() && !BBUtilsBB2.isEmpty(defaultSelectedProductBB.getCosmeticInfo().getLabel())) {
            // The sku and adapter position are stored as tags on the button before it gets the
            // listener.
            btnMoreOptions.setTag(R.id.sku_id, defaultSelectedProductBB.getSkuId());
            btnMoreOptions.setTag(R.id.pos, mProductViewHolder.getAdapterPosition());
            btnMoreOptions.setOnClickListener(showChildListner);
            Drawable leftIconCom = null;
            btnMoreOptions.setText(BBUtilsBB2.getFormattedDesc(btnMoreOptions.getContext(),
                    defaultSelectedProductBB.getCosmeticInfo().getLabel()));

            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                btnMoreOptions.setBackgroundResource(0);
                leftIconCom = ContextCompat.getDrawable(btnMoreOptions.getContext(), R.drawable.cosmetic_pack_size_faces_colors);
                btnMoreOptions.setPadding(btnMoreOptions.getPaddingLeft(), btnMoreOptions.getPaddingTop(), btnMoreOptions.getPaddingRight(), btnMoreOptions.getPaddingBottom());
                btnMoreOptions.setCompoundDrawablePadding(btnMoreOptions.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4));
            } else {
                btnMoreOptions.setBackgroundResource(R.drawable.more_pack_size_btn_bg);
                leftIconCom = ContextCompat.getDrawable(btnMoreOptions.getContext(), R.drawable.colors_up_face);
                btnMoreOptions.setPadding(1, btnMoreOptions.getPaddingTop(), btnMoreOptions.getPaddingRight(), btnMoreOptions.getPaddingBottom());
            }
            btnMoreOptions.setCompoundDrawablesWithIntrinsicBounds(leftIconCom, null, ContextCompat.getDrawable(btnMoreOptions.getContext(), R.drawable.right_arrow_uiv5), null);
        } else {
            btnMoreOptions.setOnClickListener(showChildListner);
            btnMoreOptions.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(btnMoreOptions.getContext(), R.drawable.bottom_arrow), null);
            // Left padding copies the right padding so text and arrow have equal insets on both
            // sides.
            btnMoreOptions.setPadding(btnMoreOptions.getPaddingRight(), btnMoreOptions.getPaddingTop(), btnMoreOptions.getPaddingRight(), btnMoreOptions.getPaddingBottom());
            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                btnMoreOptions.setBackgroundResource(0);
            } else {
                btnMoreOptions.setBackgroundResource(R.drawable.more_pack_size_btn_bg);
            }
        }
    }

    /**
     * Decides how pack size appears: a picker button for cosmetic shades or products with
     * children, otherwise plain package text. setProductView calls it only on full binds, not on
     * child swaps.
     */
    private void setChildProducts(ProductBB2 product, String imgUrl, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, String navigationCtx, AbstractProductItemBB2 productItem) {

        List<ProductBB2> childProducts = product.getChildren();
        boolean hasChildProducts = childProducts != null && childProducts.size() > 0;
        // A product without children but with a non-empty combo destination slug is treated as
        // having one child, itself; for example null children plus slug "x" gives a one-item list
        // holding the product, so the picker button still appears.
        if (!hasChildProducts && (product.getComboInfoBB2() != null && product.getComboInfoBB2().getDestinationInfo() != null && !TextUtils.isEmpty(product.getComboInfoBB2().getDestinationInfo().getDestinationSlug()))) {
            hasChildProducts = true;
            childProducts = new ArrayList<ProductBB2>();
            childProducts.add(product);
        }
        Button btnMoreChildProducts = mProductViewHolder.getBtnMorePackSizes();
        final TextView txtPackageDesc = mProductViewHolder.getTxtPackageDesc();
        Log.v("isshimmer ....", "true 123");
        // A layout without package text returns before any pack-size work, the shimmer case
        // included.
        if (txtPackageDesc == null) return;

        // Placeholder rows run the shimmer loader in the package text and hide the picker button.
        if (productItem != null && productItem.isShimmerItem()) {
            Log.v("isshimmer ....", "true");
            txtPackageDesc.setVisibility(View.VISIBLE);
            txtPackageDesc.setBackgroundResource(0);
            btnMoreChildProducts.setVisibility(View.GONE);
            if (txtPackageDesc instanceof ShimmerTextView) {
                ((ShimmerTextView) txtPackageDesc).resetLoader();
                Log.v("isshimmer .... text", "true");
            }
            return;
        }
        // The cosmetic check comes first and ignores the child count; while shades are still
        // loading only the progress bar shows and the button waits.
        if (product.isCosmeticProduct() && !BBUtilsBB2.isEmpty(product.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getLabel())) {
            if (product.isChildProductsLoading()) {
                btnMoreChildProducts.setVisibility(View.GONE);
                txtPackageDesc.setVisibility(View.GONE);
                View progressBar = mProductViewHolder.getProgressBarCosmeticProductLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                View progressBar = mProductViewHolder.getProgressBarCosmeticProductLoading();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                btnMoreChildProducts.setVisibility(View.VISIBLE);
                txtPackageDesc.setVisibility(View.GONE);
                setChildListener(product, imgUrl, mProductViewDisplayDataHolder, navigationCtx, btnMoreChildProducts, childProducts, productItem);
                btnMoreChildProducts.setStateListAnimator(null);
            }
        } else if (hasChildProducts) {
            // This text is the parent's pack description; setChildListener's swap then replaces it
            // with the resolved child's description.
            btnMoreChildProducts.setText(BBUtilsBB2.getFormattedDesc(btnMoreChildProducts.getContext(), product.getWeightAndPackDesc()));
            btnMoreChildProducts.setVisibility(View.VISIBLE);
            txtPackageDesc.setVisibility(View.GONE);
            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                txtPackageDesc.setBackgroundResource(0);
            } else {
                txtPackageDesc.setBackgroundResource(R.drawable.more_pack_size_btn_bg);
            }
            setChildListener(product, imgUrl, mProductViewDisplayDataHolder, navigationCtx, btnMoreChildProducts, childProducts, productItem);
            btnMoreChildProducts.setStateListAnimator(null);
            // In SDK mode with the border option, the button loses background and padding and
            // takes the SDK arrow; this runs after setChildListener, so it overrides the arrow and
            // background that method set.
            if(isPartOfSDK && shouldShowBorderOnPackSize){
                btnMoreChildProducts.setBackgroundColor(Color.TRANSPARENT);
                btnMoreChildProducts.setBackground(null);
                btnMoreChildProducts.setPadding(0,0,0,0);
                btnMoreChildProducts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(btnMoreChildProducts.getContext(), R.drawable.bottom_arrow_bbd), null);
            }
        } else {
            // Without children the package description is plain text and any cosmetic loading
            // spinner left from a previous bind is hidden.
            btnMoreChildProducts.setVisibility(View.GONE);
            txtPackageDesc.setText(BBUtilsBB2.getFormattedDesc(txtPackageDesc.getContext(), product.getWeightAndPackDesc()));
            txtPackageDesc.setVisibility(View.VISIBLE);
            if (mProductViewDisplayDataHolder.isSlimProductCarouselRenderingHorizontalLayoutView()) {
                txtPackageDesc.setBackgroundResource(0);
            } else {
                txtPackageDesc.setBackgroundResource(R.drawable.pack_size_background);
            }
            View progressBar = mProductViewHolder.getProgressBarCosmeticProductLoading();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            btnMoreChildProducts.setStateListAnimator(null);
            // In SDK mode the package text also loses background and padding, overriding the
            // background chosen just above.
            if(isPartOfSDK){
                txtPackageDesc.setBackgroundColor(Color.TRANSPARENT);
                txtPackageDesc.setBackground(null);
                txtPackageDesc.setPadding(0,0,0,0);
            }
        }
    }

    /**
     * The first parameter is the view holder, not the product field of the same name. For status
     * "A" with a short ETA it shows that text with a bike or van icon chosen by getShowExpress and
     * makes the card open the medium ETA tooltip; every other case hides both text and card.
     */
    private void setExpressMsg(ProductViewHolderBB2 mProductBB2, ProductBB2 product, String navigationCtx) {
        final TextView expressMsg = mProductBB2.getTxtExpressMsg();
        final RelativeLayout expressCard = mProductBB2.getExpressCard();
        // The express ETA is only shown for item view types 108 and 300
        if (mProductBB2.getItemViewType() == 108 || mProductBB2.getItemViewType() == 300) {
            if (product.getAvailabilityStatus().equalsIgnoreCase("A")) {
                String shortEta = product.getProductAvailabilityBB2().getShortEta();
                final String mediumEta = product.getProductAvailabilityBB2().getMediumEta();
                if ((!TextUtils.isEmpty(shortEta))) {
                    expressMsg.setText(shortEta);
                    expressMsg.setCompoundDrawablesWithIntrinsicBounds(product.getProductAvailabilityBB2().getShowExpress() ? R.drawable.bike_eta_8f : R.drawable.van_eta_8f, 0, 0, 0);
                    expressMsg.setVisibility(View.VISIBLE);
                    expressCard.setVisibility(View.VISIBLE);
                    // bringToFront raises the text to the top of its parent's drawing order.
                    expressMsg.bringToFront();
                    // The click listener captures this bind's medium ETA and is replaced on each
                    // bind that has a short ETA; an empty medium ETA makes the tap do nothing.
                    expressCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mediumEta)) {
                                etaToolTipView(expressCard, mediumEta);
                            }
                        }
                    });

                } else {
                    if (expressMsg != null)
                        expressMsg.setVisibility(View.GONE);

                    expressCard.setVisibility(View.GONE);
                }
            } else {
                expressMsg.setVisibility(View.GONE);
                expressCard.setVisibility(View.GONE);
            }
        } else {
            if (expressMsg != null) {
                expressMsg.setVisibility(View.GONE);
                expressCard.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills MRP, selling price, the discount icon and the savings text. Prices arrive as strings
     * and go through Double.parseDouble, so a non-numeric price throws NumberFormatException.
     * Typefaces are looked up by index from FontHelperBB2.
     */
    private void setPrice(ProductBB2 product, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, AbstractProductItemBB2 productItem) {

        TextView txtSalePrice = mProductViewHolder.getTxtSalePrice();
        boolean isDiscountAvailable = product.isDiscountAvailable();
        Typeface typeNova = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        TextView txtMrp = mProductViewHolder.getTxtMrp();
        TextView txtPromoAddSavings = mProductViewHolder.getTxtPromoAddSavings();
        ImageView primaryBbstarImage = mProductViewHolder.getPrimaryBbStarImageView();

        // Placeholder rows: horizontal layouts with a shimmer MRP run the loader there and keep
        // price and savings INVISIBLE so they hold space; other layouts run it on the sale price
        // when that view supports it and hide the MRP.
        if (productItem != null && productItem.isShimmerItem()) {
            if (mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView() && txtMrp instanceof ShimmerTextView) {
                txtMrp.setVisibility(View.VISIBLE);
                ((ShimmerTextView) txtMrp).resetLoader();
                txtPromoAddSavings.setVisibility(View.INVISIBLE);
                txtSalePrice.setVisibility(View.INVISIBLE);
            } else {
                if (txtSalePrice instanceof ShimmerTextView) {
                    txtSalePrice.setVisibility(View.VISIBLE);
                    ((ShimmerTextView) txtSalePrice).resetLoader();
                } else {
                    txtSalePrice.setVisibility(View.GONE);
                }
                txtMrp.setVisibility(View.GONE);
                txtPromoAddSavings.setVisibility(View.INVISIBLE);
            }

            return;
        }
        // Only a discounted product with an MRP shows the struck-through MRP; otherwise the line
        // is INVISIBLE in horizontal layouts, keeping its height, and GONE elsewhere.
        if (isDiscountAvailable && !TextUtils.isEmpty(product.getMrp())) {
            SpannableStringBuilder spannableMrp = BBUtilsBB2.asRupeeSysbolSpannableMRP(txtMrp.getContext(),
                    BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getMrp())), mProductViewDisplayDataHolder.getRupeeSpan());
            spannableMrp.setSpan(new StrikethroughSpan(), 0, spannableMrp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableMrp.setSpan(new CustomTypefaceSpanBB2("", typeNova), 0, spannableMrp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(spannableMrp);
            txtMrp.setVisibility(View.VISIBLE);
        } else if (mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView()) {
            txtMrp.setVisibility(View.INVISIBLE);
        } else {
            txtMrp.setVisibility(View.GONE);
        }

        // A null selling price hides the sale price view entirely.
        if (product.getSellingPrice() != null) {
            SpannableStringBuilder spannableSp = null;
            // A discounted price is built with asRupeeSysmbolSpannable and an undiscounted one
            // with the helper used for the MRP line; in both cases typeface index 2 then covers
            // the whole span.
            if (isDiscountAvailable) {
                spannableSp = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())), mProductViewDisplayDataHolder.getRupeeSpan());
            } else {
                spannableSp = BBUtilsBB2.asRupeeSysbolSpannableMRP(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())), mProductViewDisplayDataHolder.getRupeeSpan());
            }
            Typeface typeRobotoBold = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 2);
            spannableSp.setSpan(new CustomTypefaceSpanBB2("", typeRobotoBold), 0, spannableSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSalePrice.setVisibility(View.VISIBLE);
            txtSalePrice.setText(spannableSp);
        } else {
            txtSalePrice.setVisibility(View.GONE);
        }

        if (primaryBbstarImage != null) {
            if (product.hasPrimaryPriceDiscountIcon()) {
                primaryBbstarImage.setVisibility(View.VISIBLE);
                IconBB2 iconBB = product.getPrimaryPriceDiscountIcon();
                // The icon path is density, image name and format; for example density "d", image
                // "star" and format "png" give "/d/star.png", loaded against the icon's own base
                // URL.
                String imageUrl = "/" + BBUtilsBB2.getScreenDensity(primaryBbstarImage.getContext()) + "/" + iconBB.getImage() + "." + iconBB.getFormat();
                BBUtilsBB2.displayProductImage(iconBB.getBaseUrl(), imageUrl, primaryBbstarImage);
            } else {
                primaryBbstarImage.setVisibility(View.GONE);
            }
        }

        if (product.isDiscountAvailable()) {
            txtPromoAddSavings.bringToFront();
            // The savings text shows only for discounted products whose discount value is
            // non-empty, and is raised to the top of its parent's drawing order.
            txtPromoAddSavings.setVisibility(TextUtils.isEmpty(product.getDiscountValue()) ? View.GONE : View.VISIBLE);
            txtPromoAddSavings.setText(product.getDiscountValue());
        } else {
            txtPromoAddSavings.setVisibility(View.GONE);
        }

    }

    /**
     * Holders are reused, so the annotation view is reset on every bind before the bbyLod text
     * from additional attributes is applied; without additional attributes or with empty text the
     * view stays GONE.
     */
    private void setProductAnnotations(ProductBB2 product) {
        if (product == null) return;
        String bbSupperVal = null;
        if(product.getAdditionalAttrsBB2()!=null) {
            bbSupperVal = product.getAdditionalAttrsBB2().getBbyLod();
            product.getSponsoredTypeInfo();
        }
        TextView productAnnotationView = mProductViewHolder.getProductAnnotation();
        if (productAnnotationView == null) return;

            productAnnotationView.setVisibility(View.GONE);
            productAnnotationView.setBackgroundResource(R.color.white);
            productAnnotationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            productAnnotationView.setPadding(0, 0, 0, 0);
            int padding = productAnnotationView.getResources().getDimensionPixelSize(R.dimen.padding_10);
            productAnnotationView.setPadding(padding, 0, padding, 0);

            if (!TextUtils.isEmpty(bbSupperVal)) {
                setBbyAnnotation(productAnnotationView, bbSupperVal);
                productAnnotationView.setIncludeFontPadding(true);
            }else{
                productAnnotationView.setVisibility(View.GONE);
            }
    }

    private void setProductDesc(ProductBB2 product, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, AbstractProductItemBB2 productItem) {

        // Horizontal layouts put brand and description into the brand view as one styled string
        // and return; if either part is empty they fall through to the separate-view layout below.
        final TextView txtProductBrand = mProductViewHolder.getTxtProductBrand();
        if (mProductViewDisplayDataHolder != null && mProductViewDisplayDataHolder.isRenderingHorizontalLayoutView()) {
            if (productItem != null && productItem.isShimmerItem()) {
                if (txtProductBrand instanceof ShimmerTextView) {
                    ((ShimmerTextView) txtProductBrand).resetLoader();
                }
                return;
            }
            if (!TextUtils.isEmpty(product.getDescription()) && !TextUtils.isEmpty(product.getBrandBB2().getName())) {
                SpannableStringBuilder spannableBrandAndDesc = new SpannableStringBuilder(product.getBrandAndDescription());
                // The split point is the brand name's length, so getBrandAndDescription must begin
                // with the brand name; for example brand "Abc" over "Abc Rice" gives characters 0
                // to 3 the getNovaBold face and 3 to 8 the getNovaMedium face.
                spannableBrandAndDesc.setSpan(new CustomTypefaceSpanBB2("", FontHelperBB2.getNovaBold(txtProductBrand.getContext())), 0, product.getBrandBB2().getName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableBrandAndDesc.setSpan(new CustomTypefaceSpanBB2("", FontHelperBB2.getNovaMedium(txtProductBrand.getContext())), product.getBrandBB2().getName().length(), product.getBrandAndDescription().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txtProductBrand.setText(spannableBrandAndDesc);
                return;
            }
        }

        final TextView txtProductDesc = mProductViewHolder.getTxtProductDesc();

        // Placeholder rows in the separate-view layout hide the brand and run the loader in the
        // description.
        if (productItem != null && productItem.isShimmerItem()) {
            txtProductBrand.setVisibility(View.INVISIBLE);
            if (txtProductDesc instanceof ShimmerTextView) {
                ((ShimmerTextView) txtProductDesc).resetLoader();
            }
            return;
        }
        if (!TextUtils.isEmpty(product.getDescription())) {
            String text = product.getDescription();
            // Cosmetic descriptions get the pack description and weight appended, each trimmed and
            // comma separated, skipping empty parts; for example "Lipstick " with pack "1 pc" and
            // weight "4 g" becomes "Lipstick, 1 pc, 4 g".
            if (product.isCosmeticProduct()) {
                StringBuilder stringBuilder = new StringBuilder(text.trim());
                if (!TextUtils.isEmpty(product.getWeightAndPackDesc())) {
                    stringBuilder.append(", ");
                    stringBuilder.append(product.getWeightAndPackDesc().trim());
                }
                if (!TextUtils.isEmpty(product.getWeight())) {
                    stringBuilder.append(", ");
                    stringBuilder.append(product.getWeight().trim());
                }
                text = stringBuilder.toString();
            }
            if (txtProductDesc != null) {
                txtProductDesc.setText(text);
                txtProductDesc.setVisibility(View.VISIBLE);
                // The description carries the sku tag and, when the category has a slug, the
                // slug_info tag.
                txtProductDesc.setTag(R.id.sku_id, product.getSkuId());
                if (product.getCategoryBB2() != null && !TextUtils.isEmpty(product.getCategoryBB2().getLlcSlug())) {
                    txtProductDesc.setTag(R.id.slug_info, product.getCategoryBB2().getLlcSlug());
                }
            }
        } else if (txtProductDesc != null) {
            txtProductDesc.setVisibility(View.GONE);
        }

        // Brand shows only when it has a name; its slug is kept as a tag when present.
        if (product.getBrandBB2() != null && !TextUtils.isEmpty(product.getBrandBB2().getName())) {
            txtProductBrand.setText(product.getBrandBB2().getName());
            txtProductBrand.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(product.getBrandBB2().getSlug())) {
                txtProductBrand.setTag(R.id.brand_slug, product.getBrandBB2().getSlug());
            }
        } else {
            txtProductBrand.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the lower-cased food type label to an icon: "veg", "egg" and "non-veg" each have one,
     * and any other label or missing food type info hides the view.
     */
    private void setProductFoodTypeImage(ProductBB2 product) {

        ImageView mFoodSymbolView = mProductViewHolder.getImgProductFoodType();
        if (product.getFoodTypeInfo() != null) {
            mFoodSymbolView.setVisibility(View.VISIBLE);
            switch (product.getFoodTypeInfo().getLabel().toLowerCase()) {
                case "veg":
                    mFoodSymbolView.setImageDrawable(ContextCompat.getDrawable(mFoodSymbolView.getContext(), R.drawable.veg_icon));
                    break;
                case "egg":
                    mFoodSymbolView.setImageDrawable(ContextCompat.getDrawable(mFoodSymbolView.getContext(), R.drawable.ic_food_type_egg_square));
                    break;
                case "non-veg":
                    mFoodSymbolView.setImageDrawable(ContextCompat.getDrawable(mFoodSymbolView.getContext(), R.drawable.non_veg_icon_uiv5));
                    break;
                default:
                    mFoodSymbolView.setVisibility(View.GONE);
            }
        } else {
            mFoodSymbolView.setVisibility(View.GONE);
        }
    }

    private void setProductImage(ProductViewHolderBB2 mProductBB2, ProductBB2 product, String imgUrl) {
        final ImageView mImgProduct = mProductBB2.getImgProduct();
        if (mImgProduct == null) return;
        // Alpha goes back to 1 here because setAlphaOnView, called later in the same bind, may dim
        // it, and a reused holder would otherwise keep the last row's dim.
        mImgProduct.setAlpha((float) 1);
        BBUtilsBB2.displayProductImage(imgUrl, product.getMediumImageUrlOfProduct(),
                mImgProduct, mProductBB2.isSkipMemoryCache());
        // The image and the item view both get the sku tag, plus the category slug when present
        // and the adapter position at bind time.
        mImgProduct.setTag(R.id.sku_id, product.getSkuId());
        mProductBB2.itemView.setTag(R.id.sku_id, product.getSkuId());
        if (product.getCategoryBB2() != null && !TextUtils.isEmpty(product.getCategoryBB2().getLlcSlug())) {
            mImgProduct.setTag(R.id.slug_info, product.getCategoryBB2().getLlcSlug());
        }
        mImgProduct.setTag(R.id.pos, mProductBB2.getAdapterPosition());
    }

    /**
     * Places the same sku, slug and position tags as the image on the product parent view; holders
     * without that view skip it.
     */
    private void setProductParent(ProductViewHolderBB2 mProductBB2, ProductBB2 product) {
        final View mProductParentView = mProductBB2.getProductParent();
        if (mProductParentView == null) return;
        mProductParentView.setTag(R.id.sku_id, product.getSkuId());
        mProductBB2.itemView.setTag(R.id.sku_id, product.getSkuId());
        if (product.getCategoryBB2() != null && !TextUtils.isEmpty(product.getCategoryBB2().getLlcSlug())) {
            mProductParentView.setTag(R.id.slug_info, product.getCategoryBB2().getLlcSlug());
        }
        mProductParentView.setTag(R.id.pos, mProductBB2.getAdapterPosition());
    }

    /**
     * Shows the free-item message in typeface index 3, or hides the view when the message is
     * empty.
     */
    private void setPromoGetItFreeMsg(ProductViewHolderBB2 mProductBB2, String msg) {
        TextView mItFreeTextMsg = mProductBB2.getItFreeMsgView();
        if (mItFreeTextMsg != null && !TextUtils.isEmpty(msg)) {
            Typeface typeface = FontHelperBB2.getTypeface(mItFreeTextMsg.getContext(), 3);
            mItFreeTextMsg.setVisibility(View.VISIBLE);
            mItFreeTextMsg.setTypeface(typeface);
            mItFreeTextMsg.setText(msg);
        } else if (mItFreeTextMsg != null) {
            mItFreeTextMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the promo message in typeface index 3, or hides the view when the message is empty.
     */
    private void setPromoOfferMsg(ProductViewHolderBB2 mProductBB2, String msg) {

        TextView mPromoTextMsg = mProductBB2.getPromoOfferMsgView();
        if (mPromoTextMsg != null && !TextUtils.isEmpty(msg)) {
            Typeface typeface = FontHelperBB2.getTypeface(mPromoTextMsg.getContext(), 3);
            mPromoTextMsg.setVisibility(View.VISIBLE);
            mPromoTextMsg.setTypeface(typeface);
            mPromoTextMsg.setText(msg);
        } else if (mPromoTextMsg != null) {
            mPromoTextMsg.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the rating block only when an average rating exists; the count uses the plural string
     * above 1, the single string at exactly 1, and is blank for 0 or less. applyRatingUI both
     * formats the number and colours the badge.
     */
    private void setRatingAndReviews(ProductBB2 product, ProductViewHolderBB2 mProductBB2) {
        final View mRrView = mProductBB2.getRRLayout();
        if (mRrView == null) return;

        if (product.getRatingInfoBB2() != null && product.getRatingInfoBB2().getAvgRating() != null) {
            TextView txtProductRating = mProductBB2.getTxtProductRating();
            TextView txtProductRatingCount = mProductBB2.getTxtProductRRInfo();
            int ratingCount = product.getRatingInfoBB2().getRatingCount();
            if (ratingCount > 1) {
                txtProductRatingCount.setText(String.format(txtProductRatingCount.getContext().getString
                        (R.string.product_ratings_count), ratingCount));
            } else if (ratingCount == 1) {
                txtProductRatingCount.setText(String.format(txtProductRatingCount.getContext().getString
                        (R.string.product_single_rating), ratingCount));
            } else {
                txtProductRatingCount.setText("");
            }
            String pdtRating = product.getRatingInfoBB2().getAvgRating();
            txtProductRating.setText(applyRatingUI(mProductBB2, mRrView.getContext(), pdtRating));
            mRrView.setVisibility(View.VISIBLE);
        } else {
            mRrView.setVisibility(View.GONE);
        }
    }

    /**
     * The secondary price shows only with both description and price; the description gets a
     * trailing colon, so "Member" becomes "Member:", and the price is shown as given without
     * parsing.
     */
    private void setSecondaryPriceAndOffer(ProductBB2 product, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder, String imgUrl, AbstractProductItemBB2 productItem) {

        final View productSecondPriceView = mProductViewHolder.getSecondPriceRelativeView();
        if (productSecondPriceView != null) {
            if (product.getSecondaryPrice() != null) {

                SecPriceBB2 secPriceBB = product.getSecondaryPrice();
                if (!TextUtils.isEmpty(secPriceBB.getDesc()) && !TextUtils.isEmpty(secPriceBB.getPrice())) {

                    productSecondPriceView.bringToFront();
                    productSecondPriceView.setVisibility(View.VISIBLE);

                    TextView secPriceDescTextView = mProductViewHolder.getSecondPriceMsgTextView();
                    TextView secPriceTextView = mProductViewHolder.getSecondPriceValueTextView();

                    if (secPriceDescTextView != null) {
                        secPriceDescTextView.setText(secPriceBB.getDesc() + ":");
                        secPriceDescTextView.setVisibility(View.VISIBLE);
                    }
                    if (secPriceTextView != null) {
                        secPriceTextView.setText(BBUtilsBB2.asRupeeSysbolSpannableMRP(secPriceTextView.getContext(), secPriceBB.getPrice(),
                                mProductViewDisplayDataHolder.getRupeeSpan()));
                        secPriceTextView.setVisibility(View.VISIBLE);
                    }

                    ImageView secBbStarImage = mProductViewHolder.getSecondBbStarImageView();
                    if (secBbStarImage != null) {
                        if (product.hasSecondaryPriceDiscountIcon()) {
                            secBbStarImage.setVisibility(View.VISIBLE);
                            IconBB2 iconBB = product.getSecondaryPriceDiscountIcon();
                            String imageUrl = "/" + BBUtilsBB2.getScreenDensity(productSecondPriceView.getContext()) + "/" + iconBB.getImage() + "." + iconBB.getFormat();
                            BBUtilsBB2.displayProductImage(iconBB.getBaseUrl(), imageUrl, secBbStarImage);
                        } else {
                            secBbStarImage.setVisibility(View.GONE);
                        }
                    }

                    // The special background is applied only when the secondary price asks for it.
                    if (secPriceBB.isBackground()) {
                        productSecondPriceView.setBackground(ContextCompat.getDrawable(productSecondPriceView.getContext(), R.drawable.non_bb_star_member_price_background));
                    }
                } else {
                    productSecondPriceView.setVisibility(View.GONE);
                }

            } else {
                productSecondPriceView.setVisibility(View.GONE);
            }
        }

        final TextView productOfferView = mProductViewHolder.getTxtPromoOfferTitle();
        final View offerTitleView = mProductViewHolder.getOfferTitleView();
        final View offerPaddingView = mProductViewHolder.getPaddingView();

        // The offer row shows when an offer is flagged and has entry text; the spacer view appears
        // only when SdkHelper reports listing disabled, and the offer text gets sku and position
        // tags plus a down arrow.
        if (productOfferView != null && offerTitleView != null) {
            if (product.isOfferAvailable() && !TextUtils.isEmpty(product.getOfferEntryText())) {
                offerTitleView.bringToFront();
                offerTitleView.setVisibility(View.VISIBLE);
                productOfferView.setVisibility(View.VISIBLE);
                productOfferView.setText(product.getOfferEntryText());
                if (!SdkHelper.INSTANCE.isListingEnabled(productOfferView.getContext()) && offerPaddingView != null) {
                    offerPaddingView.setVisibility(View.VISIBLE);
                }

                if (product.isOfferAvailable()) {
                    productOfferView.setClickable(true);
                    offerTitleView.setClickable(true);
                    productOfferView.setTag(R.id.sku_id, product.getSkuId());
                    productOfferView.setTag(R.id.pos, mProductViewHolder.getAdapterPosition());
                    productOfferView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(productOfferView.getContext(), R.drawable.ic_down_arrow_dark_green), null);
                } else {
                    productOfferView.setClickable(false);
                    offerTitleView.setClickable(false);
                    productOfferView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            } else {
                offerTitleView.setVisibility(View.GONE);
                productOfferView.setVisibility(View.GONE);
                if (offerPaddingView != null) {
                    offerPaddingView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the ad tag for sponsored products, or for Citrus ad products when not sponsored, using
     * that info's image and label. Image and label must both be non-empty, otherwise the whole tag
     * is hidden.
     */
    private static void setSponsoredAdProductsTag(String baseImageUrl, ProductViewHolderBB2 holder, ProductBB2 product) {
        if (holder == null) return;
        View parentView = holder.getSponsoredAdProductTag();
        AdditionalInfoBB2 additionalInfoBB = null;
        if (product.isSponsoredTypeProduct()) {
            additionalInfoBB = product.getSponsoredTypeInfo();
        } else if (product.isCitrusAdTypeProduct()) {
            additionalInfoBB = product.getCitrusAdTypeInfo();
        }

        if (parentView != null) {
            if (additionalInfoBB != null && (product.isSponsoredTypeProduct() || product.isCitrusAdTypeProduct())) {
                parentView.setVisibility(View.VISIBLE);
                ImageView adIcon = null;
                adIcon = parentView.findViewById(R.id.imgSponsoredAdsIcon);
                TextView adLabel = parentView.findViewById(R.id.txtSponsoredAdLabel);

                String label = additionalInfoBB.getLabel();
                String image = additionalInfoBB.getImageUrl();

                if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(label)) {
                    if (adIcon != null) {
                        BBUtilsBB2.displayProductImage(baseImageUrl, image, adIcon, holder.isSkipMemoryCache());
                        adIcon.setVisibility(View.VISIBLE);

                    }
                    if (adLabel != null) {
                        adLabel.setText(label);
                        adLabel.setVisibility(View.VISIBLE);

                    }
                }else{
                    parentView.setVisibility(View.GONE);
                }
            } else {
                parentView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Schedules the B2B tooltip 500 ms later over the anchor while the counter stored under
     * SHOW_B2B_TOOLTIP_COUNT in default shared preferences is below 5. The counter rises when the
     * tooltip is scheduled, not when it is shown; for example a stored 4 shows one more time and
     * stores 5, after which calls do nothing.
     */
    public static void setToolTipView(View anchor) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(anchor.getContext());
        int b2bToolTipCount = preferences.getInt("SHOW_B2B_TOOLTIP_COUNT", 0);
        if (b2bToolTipCount < 5) {
            anchor.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       new ProductTooltip.Builder(anchor, R.layout.uiv5_sku5_b2b_tooltip)
                                               .setCancelable(true)
                                               .setDismissOnClick(true)
                                               .setCornerRadius(TooltipUtil.dpToPx(3))
                                               .setArrowHeight((TooltipUtil.dpToPx(8)))
                                               .setArrowWidth(TooltipUtil.dpToPx(16))
                                               .setContentViewWidth((int) TooltipUtil.dpToPx(240))
                                               .setContentViewHeight((int) TooltipUtil.dpToPx(60))
                                               .setContentViewGravity(Gravity.RIGHT)
                                               .setPadding(10, 10, 0, 0)
                                               .setBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.transparent))
                                               .setArrowBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.backgroundBottom))
                                               .setGravity(Gravity.TOP)
                                               .setDimmedParentView(false).show();
                                   }
                               }
                    , 500);

            b2bToolTipCount += 1;
            // apply writes the new count to preferences asynchronously.
            SharedPreferences.Editor prefEditor = preferences.edit();
            prefEditor.putInt("SHOW_B2B_TOOLTIP_COUNT", b2bToolTipCount);
            prefEditor.apply();
        }
    }

    /**
     * Dialog-side swap: shows the picked product, reusing the parent object when the sku is the
     * parent's own, and records it as mCurrentProduct. Cosmetic products keep the shade label on
     * the button. It rebinds with the URL, navigation context and item stored by the last
     * listener, so a listener must already exist, and passes isSwappingChild true so the pack-size
     * button is not rebuilt.
     */
    private void swapWithChildProduct(ProductBB2 productBB, Button btnMorePackSizes) {

        if (mProductViewHolder.getImgProduct() != null) {
            // The image tag always holds the parent product, whichever child is displayed.
            mProductViewHolder.getImgProduct().setTag(R.id.basket_op_product_tag_id, mProductBB2);
        }

        ProductBB2 productBB2;

        if (productBB.getSkuId().equals(mProductBB2.getSkuId())) {
            productBB2 = mProductBB2;
        } else {
            productBB2 = productBB;
        }

        if (!productBB2.isCosmeticProduct()) {
            btnMorePackSizes.setText(BBUtilsBB2.getFormattedDesc(btnMorePackSizes.getContext(), productBB2.getWeightAndPackDesc()));
        }

        mCurrentProduct = productBB2;
        setProductView(productBB2, mBaseImgUrl, mProductViewDisplayDataHolder, true, mNavigationCtx, "", false, mProductItem);
    }

    /**
     * Colours the badge and text by value, green resources at 3 and up, yellow from 2 up to 3, red
     * below 2, and returns the rating text. Whole values drop decimals, so "4.0" becomes "4";
     * others keep the trimmed string cut to three characters, so "4.25" becomes "4.2". Non-numeric
     * input throws NumberFormatException from Float.valueOf.
     */
    public String applyRatingUI(ProductViewHolderBB2 mProductViewHolder, Context context, String pdtRating) {
        final float floatingPointRating = Float.valueOf(pdtRating);
        TextView txtProductRating = mProductViewHolder.getTxtProductRating();
        if (floatingPointRating >= 3) {
            mProductViewHolder.setBackground(R.drawable.star_1, R.drawable.background_rating_green);
            txtProductRating.setTextColor(context.getResources().getColor(R.color.green_rating));
        } else if (floatingPointRating >= 2) {
            mProductViewHolder.setBackground(R.drawable.star_yellow_rating, R.drawable.background_rating_yellow);
            txtProductRating.setTextColor(context.getResources().getColor(R.color.yellow_rating));
        } else {
            mProductViewHolder.setBackground(R.drawable.star_red_rating, R.drawable.background_rating_red);
            txtProductRating.setTextColor(context.getResources().getColor(R.color.red_rating));
        }
        String prodRatingString;
        if (floatingPointRating % 1 != 0.0) {
            StringBuilder sb = new StringBuilder(pdtRating.trim());
            if (sb.length() > 3) {
                sb.setLength(3);
            }
            prodRatingString = sb.toString();
        } else {
            prodRatingString = String.valueOf((int) floatingPointRating);
        }
        return prodRatingString;
    }


    /**
     * Builds and shows a new medium ETA tooltip above the anchor on each call, dismissed by a tap.
     */
    public void etaToolTipView(View anchor, String mediumEta) {

        new ProductEtaTooltip.Builder(anchor, R.layout.uiv5_sku5_eta_tooltip, mediumEta)
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(TooltipUtil.dpToPx(3))
                .setArrowHeight((TooltipUtil.dpToPx(8)))
                .setArrowWidth(TooltipUtil.dpToPx(16))
                .setContentViewHeight((int) TooltipUtil.dpToPx(60))
                .setContentViewGravity(Gravity.RIGHT)
                .setPadding(10, 0, 0, 7)
                .setBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.transparent))
                .setArrowBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.backgroundBottom))
                .setGravity(Gravity.TOP)
                .setDimmedParentView(false).show();

    }

    /**
     * Callback for a picked child: unavailable picks are ignored. The sku is saved on the parent
     * so a later full bind selects the same child through getChildProduct, then the row is rebound
     * with the button saved by the last onClick.
     */
    @Override
    public void onRecycleViewClick(ProductBB2 product) {
        if (!product.isAvailable())
            return;
        mProductBB2.setSelectedChildProductSkuId(product.getSkuId());
        swapWithChildProduct(product, this.btnMorePackSizes);
    }

    /**
     * Rebuilds the CTA id list in the product's order, keeping duplicates; missing CTA data leaves
     * it empty. In SDK mode it should run before setProductView, which reads the list.
     */
    public void setCtaList(ProductBB2 product) {
        ctaIdList=new ArrayList<>();
        if (product.getCta()!=null){
            if (product.getCta().getListCtas()!=null){
                for (ListCta ctaList: product.getCta().getListCtas()) {
                    ctaIdList.add(ctaList.getId());
                }
            }
        }
    }

    /**
     * Binds the row in a fixed order: holder state and item tags, then visuals, then basket views,
     * then pack size. setProductImage runs before the basket methods because it resets the alpha
     * that setAlphaOnView may lower. Swaps pass isSwappingChild true and skip setChildProducts,
     * which would rebuild the listener and call back into this method.
     */
    public void setProductView(ProductBB2 product, String imgUrl, ProductViewDisplayDataHolderBB2 mProductViewDisplayDataHolder,
                               boolean isSwappingChild, String navigationCtx, String basketNavigationCtx, boolean unusedFlag,
                               AbstractProductItemBB2 productItem) {
        mProductViewHolder.setNavigationCtx(navigationCtx);
        mProductViewHolder.setProduct(product);
        if (product.getCategoryBB2() != null && !TextUtils.isEmpty(product.getCategoryBB2().getLlcSlug())) {
            mProductViewHolder.itemView.setTag(R.id.slug_info, product.getCategoryBB2().getLlcSlug());
        }
        mProductViewHolder.itemView.setTag(R.id.sku_id, product.getSkuId());
        mProductViewHolder.itemView.setTag(R.id.pos, mProductViewHolder.getAdapterPosition());
        setSponsoredAdProductsTag(imgUrl, mProductViewHolder, product);
        setProductImage(mProductViewHolder, product, imgUrl);
        setProductParent(mProductViewHolder, product);
        setRatingAndReviews(product, mProductViewHolder);
        setProductDesc(product, mProductViewDisplayDataHolder, productItem);
        setPrice(product, mProductViewDisplayDataHolder, productItem);
        setSecondaryPriceAndOffer(product, mProductViewDisplayDataHolder, imgUrl, productItem);
        setProductFoodTypeImage(product);
        setProductAnnotations(product);
        // basketNavigationCtx goes only to the basket methods; navigationCtx goes to the holder
        // and the pack-size listener.
        if (isPartOfSDK) {
            setBasketAndAvailabilityViewsForClient(product, mProductViewDisplayDataHolder, basketNavigationCtx, productItem);
        } else {
            setBasketAndAvailabilityViews(product, mProductViewDisplayDataHolder, basketNavigationCtx, productItem);
        }
        if (!isSwappingChild) {
            setChildProducts(product, imgUrl, mProductViewDisplayDataHolder, navigationCtx, productItem);
        }
    }

    /**
     * Click handler for one parent product's pack-size or shade button; it keeps its own copy of
     * the bind data and also seeds the outer view's fields.
     */
    public class OnShowChildProductDropdownClickListener implements View.OnClickListener {

        private ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder;
        private String baseImgUrl;
        private ProductBB2 currentProduct;
        private String navigationCtx;
        private List<ProductBB2> childProducts;
        private AbstractProductItemBB2 productItem;
        /**
         * Parent product, used for the citrus click event, the basket tag and the sku comparison
         * in swaps.
         */
        private ProductBB2 productBB2;

        public OnShowChildProductDropdownClickListener(ProductBB2 product, ProductViewDisplayDataHolderBB2 mDisplayDataHolder,
                                                       String imgUrl, String navigationCtx, List<ProductBB2> childProducts,
                                                       AbstractProductItemBB2 productItem) {
            this.productViewDisplayDataHolder = mDisplayDataHolder;
            productBB2 = product;
            currentProduct = product;
            this.baseImgUrl = imgUrl;
            this.navigationCtx = navigationCtx;
            this.childProducts = childProducts;
            this.productItem = productItem;
            // Writing the outer fields here makes the most recently built listener the source of
            // the state used by the outer swap and the dialog callbacks.
            mProductViewDisplayDataHolder = mDisplayDataHolder;
            mProductBB2 = product;
            mCurrentProduct = product;
            mBaseImgUrl = imgUrl;
            mNavigationCtx = navigationCtx;
            mChildProducts = childProducts;
            mProductItem = productItem;
        }

        @Override
        public void onClick(View v) {
            // The holder's citrusClickEventListner is called with the parent before any dialog
            // opens.
            mProductViewHolder.citrusClickEventListner.onClick(productBB2);
            // The clicked button is saved so onRecycleViewClick can update it after a pick.
            btnMorePackSizes = (Button) v;

            // Both branches cast the button's context to AppCompatActivity. Cosmetic products open
            // the shade fragment with parent and current product; others open the pack-size sheet
            // with the adapter position, or -1 without a holder. Both dialogs report back to the
            // outer view as delegate.
            if(mCurrentProduct.isCosmeticProduct()) {
                FragmentManager fm = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
                CosmeticShadesFragmentBB2 prodListFragment = CosmeticShadesFragmentBB2.newInstance((ArrayList) childProducts, mProductBB2, mCurrentProduct, baseImgUrl);
                prodListFragment.setItemClickDelegate(ProductViewBB2.this);
                prodListFragment.show(fm, CosmeticShadesFragmentBB2.class.getSimpleName());
            } else {
                FragmentManager fm = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
                int position = mProductViewHolder != null ? mProductViewHolder.getAdapterPosition() : -1;
                PackSizeBottomDialogFragmentBB2 prodListFragment = PackSizeBottomDialogFragmentBB2.newInstance((ArrayList) childProducts, mCurrentProduct, baseImgUrl, mProductViewHolder.isRecyclerViewItemsRendingInVertical, position);
                prodListFragment.setItemClickDelegate(ProductViewBB2.this);
                prodListFragment.show(fm, PackSizeBottomDialogFragmentBB2.class.getSimpleName());
            }
        }

        /**
         * Listener-side swap used during binding: puts the chosen product's pack description on
         * the button, even for cosmetics, where setChildListener then overwrites it with the shade
         * label, and rebinds without rebuilding the listener.
         */
        public void swapWithChildProduct(ProductBB2 childProductBB, Button btnMorePackSizes) {

            if (mProductViewHolder.getImgProduct() != null) {
                mProductViewHolder.getImgProduct().setTag(R.id.basket_op_product_tag_id, productBB2);
            }

            ProductBB2 productBB2;

            if (childProductBB.getSkuId().equals(this.productBB2.getSkuId())) {
                productBB2 = this.productBB2;
            } else {
                productBB2 = childProductBB;
            }

            btnMorePackSizes.setText(BBUtilsBB2.getFormattedDesc(btnMorePackSizes.getContext(), productBB2.getWeightAndPackDesc()));
            // Only the listener's own currentProduct changes here; the outer mCurrentProduct is
            // set through setCurrentProduct.
            currentProduct = productBB2;
            setProductView(productBB2, this.baseImgUrl, this.productViewDisplayDataHolder, true, this.navigationCtx, "", false, productItem);
        }

        /**
         * Writes the outer view's mCurrentProduct, which onClick reads, not this listener's
         * currentProduct field.
         */
        public void setCurrentProduct(ProductBB2 productBB) {
            mCurrentProduct = productBB;
        }
    }

    /**
     * In the non-SDK path, subscribe hides while the product is in the cart and returns when the
     * count drops to 0; the SDK path only hides it.
     */
    private boolean shouldHideSubscribeOnBuyClick = false;

    public void setShouldHideSubscribeOnBuyClick(boolean shouldHideSubscribeOnBuyClick) {
        this.shouldHideSubscribeOnBuyClick = shouldHideSubscribeOnBuyClick;
        // The same value is passed to the holder so both use one setting.
        this.mProductViewHolder.setShouldHideSubscribeOnBuyOnce(this.shouldHideSubscribeOnBuyClick);
    }

    public void setPartOfSDK(boolean partOfSDK) {
        this.isPartOfSDK = partOfSDK;
    }
    /**
     * Combines with the earlier setPartOfSDK value by AND, so it can only turn SDK mode off; it
     * must be called after setPartOfSDK to have that effect.
     */
    public void setProductDeckBBDEnabled(boolean productDeckBBDEnabled){
        this.isPartOfSDK = productDeckBBDEnabled && this.isPartOfSDK;
    }

    /**
     * Takes effect only in SDK mode for products with children, where the button loses its
     * background and padding and gets the SDK arrow.
     */
    public void setShouldShowBorderOnPackSize(boolean shouldShow) {
        this.shouldShowBorderOnPackSize = shouldShow;
    }
}
