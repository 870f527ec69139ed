/*
 * Binds one basket row, looking up each child view by id on the first getter call and caching it
 * in a field so later calls reuse it. The getters for the save-for-later, remove, increment and
 * decrement controls also attach their click listener at that first lookup, so each listener is
 * set once per holder. Those listeners read the product and adapter position at click time, show a
 * progress view, then hand the action to a view model. Save-for-later and remove go through the
 * stored ShowCartViewModelBB2, and quantity changes go through the inherited viewModel. The
 * typeface loaded in the constructor is applied to the regular-price and promo-price labels when
 * they are first looked up.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.analytics.BasketSnowplowEvent;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.util.customviews.SwipeRevealLayout;

import java.util.HashMap;

public class BasketProductViewHolderBB2 extends ProductViewHolderBB2 {


    private View viewIncBasketQty;
    private View viewDecBasketQty;
    private LinearLayout regularPriceContainer;
    private LinearLayout layoutComboDescHolder;

    private TextView lblRegularPrice;
    private TextView txtSalePrice;
    private TextView txtInBasket;
    private TextView txtProductBrand;
    private TextView txtProductDesc;
    private TextView txtPromoPriceAndQty;

    private ImageView imgProduct;
    private ImageView imgLiquorIcon;

    private TextView txtFlashOrClearanceSale;
    private TextView txtPackDesc;
    /**
     * Kept alongside the view model passed to the superclass; the save-for-later and remove
     * listeners call through this reference.
     */
    public ShowCartViewModelBB2 showCartViewModelBB2;
    private View viewAddSaveForLater;
    private SwipeRevealLayout swipeLayout;
    private View viewRemoveItem;
    /**
     * Fetched once in the constructor and applied to the regular-price and promo-price labels the
     * first time each is looked up.
     */
    private Typeface faceNovaRegular;
    private View layoutPromoFlashVoucher;
    private View layoutPromo;
    private TextView txtPromoTitle;
    private TextView txtPromoDesc;

    public BasketProductViewHolderBB2(View view, ShowCartViewModelBB2 showCartViewModelBB2) {
        super(view,showCartViewModelBB2);
        this.showCartViewModelBB2 = showCartViewModelBB2;
        faceNovaRegular = FontHelperBB2.getTypeface(view.getContext(), 0);
    }

    /**
     * On first call this makes the view visible and wires its click. The swipe row closes with
     * animation, the delete progress view shows, the click is logged with the product's SKU, and
     * addToSflFromBasket receives the current adapter position and product.
     */
    public View getAddToSflItemView() {
        if (viewAddSaveForLater == null) {
            viewAddSaveForLater = itemView.findViewById(R.id.viewSaveForLater);
            viewAddSaveForLater.setVisibility(View.VISIBLE);
            viewAddSaveForLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSwipeLayout().close(true);
                    getBasketItemDeleteProgressView().setVisibility(View.VISIBLE);
                    BasketSnowplowEvent.logSaveForLaterClicked(getProductBB2().getSkuId());
                    // getAdapterPosition() is read at click time, not at wiring time, so it
                    // follows the row if items above it were added or removed.
                    showCartViewModelBB2.addToSflFromBasket(getAdapterPosition(), getProductBB2());
                }
            });
        }
        return viewAddSaveForLater;
    }

    @Override
    public ImageView getImgProduct() {
        // A null result from findViewById is not cached, so a missing view is looked up again on
        // every call.
        if (imgProduct == null) {
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
        }
        return imgProduct;
    }

    public TextView getLblRegularPrice() {
        if (lblRegularPrice == null) {
            lblRegularPrice = (TextView) itemView.findViewById(R.id.lblRegularPrice);
            // The typeface is set only inside this first-lookup branch, so it is applied once per
            // holder.
            lblRegularPrice.setTypeface(faceNovaRegular);
        }
        return lblRegularPrice;
    }

    public View getLayoutPromoFlashVoucher() {
        if (layoutPromoFlashVoucher == null) {
            layoutPromoFlashVoucher = itemView.findViewById(R.id.layoutPromoFlashVoucher);
        }
        return layoutPromoFlashVoucher;
    }

    public View getLayoutPromo() {
        if (layoutPromo == null) {
            layoutPromo = itemView.findViewById(R.id.layoutPromo);
        }
        return layoutPromo;
    }

    public TextView getTxtPromoTitle() {
        if (txtPromoTitle == null) {
            txtPromoTitle = itemView.findViewById(R.id.txtPromoTitle);
        }
        return txtPromoTitle;
    }

    public TextView getTxtPromoDesc() {
        if (txtPromoDesc == null) {
            txtPromoDesc = itemView.findViewById(R.id.txtPromoDesc);
        }
        return txtPromoDesc;
    }

    public LinearLayout getRegularPriceContainer() {
        if (regularPriceContainer == null) {
            regularPriceContainer = (LinearLayout) itemView.findViewById(R.id.regularPriceContainer);
        }
        return regularPriceContainer;
    }

    @Override
    public View getRemoveItemView() {
        // On first call this makes the remove view visible and wires it to setCartItem. The call
        // passes the item's current in-cart count as a string (3 items in the cart gives "3")
        // together with the label "Basket_Remove".
        if (viewRemoveItem == null) {
            viewRemoveItem = itemView.findViewById(R.id.viewRemoveItem);
            viewRemoveItem.setVisibility(View.VISIBLE);
            viewRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSwipeLayout().close(true);
                    getBasketItemDeleteProgressView().setVisibility(View.VISIBLE);
                    // The screen-in-page context is set to "swipe" before the cart call, so it is
                    // already in place when setCartItem runs.
                    SP.getCurrentScreenContext().setScreenInPageContext("swipe");
                    showCartViewModelBB2.setCartItem(getNavigationCtx(), getCorrectionTerm(),
                            getProductBB2(), String.valueOf(getProductBB2().getNoOfItemsInCart()),
                                    getAdapterPosition(), new HashMap<>(), screenContextTemp, "Basket_Remove",getSnowplowAdditionalInfo());
                }
            });
        }
        return viewRemoveItem;
    }

    @Override
    public TextView getTxtInBasket() {
        if (txtInBasket == null) {
            txtInBasket = (TextView) itemView.findViewById(R.id.txtInBasket);
        }
        return txtInBasket;
    }

    public TextView getTxtPackDesc() {
        if (txtPackDesc == null) {
            txtPackDesc = (TextView) itemView.findViewById(R.id.txtPackDesc);
        }
        return txtPackDesc;
    }

    @Override
    public TextView getTxtProductBrand() {
        if (txtProductBrand == null) {
            txtProductBrand = (TextView) itemView.findViewById(R.id.txtProductBrand);
        }
        return txtProductBrand;
    }

    @Override
    public TextView getTxtProductDesc() {
        if (txtProductDesc == null) {
            txtProductDesc = (TextView) itemView.findViewById(R.id.txtProductDesc);
        }
        return txtProductDesc;
    }

    public TextView getTxtPromoPriceAndQty() {
        if (txtPromoPriceAndQty == null) {
            txtPromoPriceAndQty = (TextView) itemView.findViewById(R.id.txtPromoPriceAndQty);
            txtPromoPriceAndQty.setTypeface(faceNovaRegular);
        }
        return txtPromoPriceAndQty;
    }

    @Override
    public TextView getTxtSalePrice() {
        if (txtSalePrice == null) {
            txtSalePrice = (TextView) itemView.findViewById(R.id.txtSalePrice);
        }
        return txtSalePrice;
    }

    /**
     * Wired on first lookup. With no connection a click only shows a toast; otherwise it shows the
     * basket progress bar and asks the view model to decrement by "1" for the current screen,
     * product and adapter position.
     */
    @Override
    public View getViewDecBasketQty() {
        if (viewDecBasketQty == null) {
            viewDecBasketQty = itemView.findViewById(R.id.viewDecBasketQty);
            viewDecBasketQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BBUtilsBB2.isInternetAvailable(v.getContext())) {
                        BBUtilsBB2.showInternetUnavailableToast(v.getContext());
                    } else {
                        // The progress bar is shown before the request is made, and this class
                        // never hides it again.
                        getBasketOperationProgressBar().setVisibility(View.VISIBLE);
                        viewModel.decrementCartItem(viewModel.getCurrentScreenName(), getProductBB2(), "1", new HashMap<>(),
                                getAdapterPosition(),screenContextTemp,getSnowplowAdditionalInfo());
                    }
                }
            });
        }
        return viewDecBasketQty;
    }

    @Override
    public View getViewIncBasketQty() {
        if (viewIncBasketQty == null) {
            viewIncBasketQty = itemView.findViewById(R.id.viewIncBasketQty);
            viewIncBasketQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BBUtilsBB2.isInternetAvailable(v.getContext())) {
                        BBUtilsBB2.showInternetUnavailableToast(v.getContext());
                    } else {
                        getBasketOperationProgressBar().setVisibility(View.VISIBLE);
                        viewModel.incrementCart(viewModel.getCurrentScreenName(), getCorrectionTerm(), getProductBB2().getSkuId(), "1", new HashMap<String, String>(), 0, getProductBB2(), getAdapterPosition(),screenContextTemp, getSnowplowAdditionalInfo());
                    }
                }
            });
        }
        return viewIncBasketQty;
    }

    /**
     * Delegates to the superclass; the remove, increment and decrement listeners pass this value
     * with each cart call.
     */
    @Override
    public SnowplowProductAdditionalInfo getSnowplowAdditionalInfo() {
        return super.getSnowplowAdditionalInfo();
    }
}
