/*
 * Backs the basket screen's RecyclerView by turning each list entry's integer type code into a
 * view type, inflating a matching holder and filling it from that entry's data. Product rows are
 * built from CartItem data, with price, savings, pack size and quantity controls, plus a one-off
 * swipe hint. Category headers, the empty-basket prompt, several horizontal carousels, a policy
 * widget and fixed placeholder layouts are also shown. The carousels all share one
 * RecycledViewPool, and the swipe hint depends on the flag set by notifyDataChanged and on a
 * shown-count kept in the ShowCartViewModelBB2. setProductList only swaps the backing list, so a
 * notify call must follow it before the list is laid out again.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.BrandBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.DiscountPriceBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.PricingBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.PrimPriceBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.BasketCarouselAbstractItemBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartAbstractItemBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItem;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItemHeader;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.interfaces.BasketAdapterViewType;
import com.torsalix.productmodule.productdetail.click.ProductDetailOnClickListenerBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.response.model.CartPolicyAbstractItemBB2;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;

import java.util.List;

public class BasketActiveRowAdapterBB2 extends ProductListRecyclerAdapterBB2 implements BasketAdapterViewType {

    /**
     * Only assigned here and as a parameter name in setMrpAndDiscount; the field itself is not
     * read in the class.
     */
    private Typeface faceRupee;
    private Typeface faceNovaRegular;
    /**
     * Typeface span made from the regular typeface passed to the constructor; it styles the rupee
     * symbol in the total price and in the regular-price line.
     */
    private CustomTypefaceSpanBB2 rupeeSpan;
    /**
     * Backing list for every position lookup, count and bind; it is replaced by setProductList.
     */
    private List<AbstractProductItemBB2> orderList;
    /**
     * When true, renderBasicView leaves the quantity and save-for-later controls untouched for
     * priced items.
     */
    private boolean isReadOnlyBasket;
    public String baseImgUrl;
    private String navigationCtx;
    /**
     * Set to 0 in the constructor and never changed afterwards; it is passed through to the
     * missed-something carousel binding.
     */
    private int currentTabIndex;
    private String tabName;
    /**
     * Set by notifyDataChanged; while true, renderBasicView skips the swipe hint animation on
     * rebinding.
     */
    private boolean isFromNotifyData;
    /**
     * Tracks swipe layouts by SKU id string so they can be opened, closed or locked by id.
     */
    private ViewBinderHelper viewBinderHelper;
    public ShowCartViewModelBB2 showCartViewModelBB2;
    private Activity context;
    private ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder;
    /**
     * One pool per adapter, handed to every nested carousel RecyclerView so their item views can
     * be reused across carousels.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public BasketActiveRowAdapterBB2(ShowCartViewModelBB2 showCartViewModelBB2,
                                     List<AbstractProductItemBB2> products,
                                     Typeface tfFaceNovaRegular,
                                     Typeface tfFaceNovaMedium,
                                     boolean isReadOnlyBasket,
                                     String imageBaseUrl,
                                     String navigationCtx,
                                     String tabName,
                                     ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder,
                                     ViewBinderHelper viewBinderHelper, Activity context) {
        // The same list instance goes to the superclass and to orderList; its size is read once
        // here, so later list changes do not alter this argument.
        super(showCartViewModelBB2,products,imageBaseUrl,productViewDisplayDataHolder,products.size(),navigationCtx, "all", 0,viewBinderHelper);
        this.showCartViewModelBB2 = showCartViewModelBB2;
        this.viewBinderHelper = viewBinderHelper;
        orderList = products;
        rupeeSpan = new CustomTypefaceSpanBB2(tfFaceNovaRegular);
        faceNovaRegular = tfFaceNovaMedium;
        this.isReadOnlyBasket = isReadOnlyBasket;
        baseImgUrl = imageBaseUrl;
        this.navigationCtx = navigationCtx;
        currentTabIndex = 0;
        this.tabName = tabName;
        this.productViewDisplayDataHolder = productViewDisplayDataHolder;
        // Created once per adapter so that every carousel row bound later gets the same pool.
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against positions past the end of the list, returning -1 instead of reading out
        // of range.
        if (position >= orderList.size()) {
            return -1;
        }

        // Known type codes are returned unchanged and any other code maps to -1; for example, type
        // 105 or 110 gives -1, and 107 gives 107.
        int viewType = orderList.get(position).getType();
        switch (viewType) {

            case 101:
                return 101;
            case 102:
                return 102;
            case 103:
                return 103;
            case 104:
                return 104;
            case 106:
                return 106;
            case 107:
                return 107;
            case 108:
                return 108;
            case 109:
                return 109;
            case 111:
                return 111;
            default:
                return -1;
        }
    }

    /**
     * Builds a fresh ProductBB2 from a cart row so the product view holder gets product-shaped
     * data. MRP is stored as a string, the sale price goes into a primary price inside a discount
     * price, and total quantity is truncated to int (2.0 gives 2).
     */
    public ProductBB2 getProduct(CartItem cartItem) {
        ProductBB2 product = new ProductBB2();
        product.setBasketProduct(true);
        product.setSkuId(String.valueOf(cartItem.getSkuId()));
        product.setProductType(ProductBB2.PRODUCT_TYPE.NORMAL);
        BrandBB2 brand = new BrandBB2();
        brand.setName(cartItem.getProductBrand());
        product.setBrandBB2(brand);
        product.setDescription(cartItem.getProductDesc());
        product.setWeight(cartItem.getWeight());
        PricingBB2 pricingBB2 = new PricingBB2();
        DiscountPriceBB2 discountPriceBB2 = new DiscountPriceBB2();
        discountPriceBB2.setMrp(String.valueOf(cartItem.getMrp()));
        PrimPriceBB2 primPriceBB2 = new PrimPriceBB2();
        primPriceBB2.setSp(cartItem.getSp());
        discountPriceBB2.setPrimaryPrice(primPriceBB2);
        pricingBB2.setDiscountPriceBB2(discountPriceBB2);
        product.setPricingBB2(pricingBB2);
        product.setNoOfItemsInCart((int) cartItem.getTotalQty());
        cartItem.getSaving();
        return product;
    }

    /**
     * Stores the flag before the full refresh so every rebind triggered by it sees the value; the
     * flag stays set until the next call.
     */
    public void notifyDataChanged(boolean isFromNotifyData) {
        this.isFromNotifyData = isFromNotifyData;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from orderList, so the item fetched below must be at the same
        // position the holder was created for.
        int itemViewType = getItemViewType(position);
        final AbstractProductItemBB2 abstractItemBB2 = orderList.get(position);

        // The missed-something carousel is handled first and returns early; the instanceof check
        // means a holder of another class is simply left unbound.
        if (itemViewType == 107) {
            if (holder instanceof BasketMissedSomethingCarouselViewHolderBB2) {
                BasketCarouselAbstractItemBB2 carouselAbstractItem = (BasketCarouselAbstractItemBB2) abstractItemBB2;
                BasketMissedSomethingCarouselViewHolderBB2 viewHolder = (BasketMissedSomethingCarouselViewHolderBB2) holder;
                // Sharing the adapter-wide pool lets this nested list reuse views created by the
                // other carousels.
                viewHolder.recyclerView.setRecycledViewPool(recycledViewPool);
                BasketMissedSomethingCarouselViewHelperBB2 carouselViewHelper = new BasketMissedSomethingCarouselViewHelperBB2();
                carouselViewHelper.bindCarouselView(showCartViewModelBB2, viewHolder, carouselAbstractItem, baseImgUrl, currentTabIndex, tabName);
            }
            return;
        }

        // The policy widget row casts the holder and item without a type check, so type 111 must
        // always pair a CartPolicyAbstractItemBB2 with a BasketPolicyWidgetViewHolderBB2.
        if (itemViewType == 111) {
            BasketPolicyWidgetViewHolderBB2 viewHolder = (BasketPolicyWidgetViewHolderBB2) holder;
            CartPolicyAbstractItemBB2 itemBB2 = (CartPolicyAbstractItemBB2) abstractItemBB2;
            viewHolder.bindView(itemBB2);
            return;
        }

        switch (itemViewType) {
            case 101:
                //get CartItem instance from AbstractItem
                final CartItem cartItem = ((CartAbstractItemBB2) abstractItemBB2).getCartItem();
                final BasketProductViewHolderBB2 viewHolderBB2 = (BasketProductViewHolderBB2) holder;
                // Sets the product on the holder before rendering, built fresh from the cart item
                // on every bind.
                viewHolderBB2.setProduct(getProduct(cartItem));

                renderBasicView(viewHolderBB2, cartItem);
                // Tags the promo container with the row's SKU id under cart_item_sku_id, so code
                // that reads this tag can identify the cart row.
                viewHolderBB2.getLayoutPromoFlashVoucher().setTag(R.id.cart_item_sku_id, cartItem.getSkuId());
                // Called on every bind of a product row, so scrolling a row back into view calls
                // it again with that row's position.
                updateProductImpressionEvent(context,cartItem,position);
                break;
            case 102:
                final BasketProductItemHeaderViewHolder basketProductItemHeaderViewHolder = (BasketProductItemHeaderViewHolder) holder;
                renderHeaderView(basketProductItemHeaderViewHolder, abstractItemBB2);
                break;
            case 103:
                final BasketEmptyViewHolder basketEmptyViewHolder = (BasketEmptyViewHolder) holder;
                bindEmptyBasketView(basketEmptyViewHolder);
                break;
            // 106: save-for-later carousel, 104: did-you-forget carousel
            case 106:
            case 104:
                // Types 104 and 106 share one holder class and binding; only the product source
                // string differs.
                if (holder instanceof BasketSflAndDyfCarouselViewHolder) {
                    BasketSflAndDyfCarouselViewHolder viewHolderBB21 = (BasketSflAndDyfCarouselViewHolder)
                            holder;
                    viewHolderBB21.recyclerView.setRecycledViewPool(recycledViewPool);
                    BasketCarouselAbstractItemBB2 carouselAbstractItem = (BasketCarouselAbstractItemBB2)
                            abstractItemBB2;
                    BasketSflAndDyfCarouselViewHelperBB2 carouselViewHelper = new
                            BasketSflAndDyfCarouselViewHelperBB2();
                    // Defaults to the save-for-later source and switches to the did-you-forget
                    // source only for type 104.
                    String productSource = "basket_carousel_sfl_widget";
                    if (itemViewType == 104)
                        productSource = "basket_carousel_dyf_widget";
                    carouselViewHelper.bindCarouselView(showCartViewModelBB2, viewHolderBB21, carouselAbstractItem,
                            baseImgUrl, productSource);
                }
                break;
            // Types 108 and 109 use fixed layouts that need no data, so nothing is bound for them.
            default:
                break;
        }
    }

    @Override
    public boolean canTrackProductImpressionsEvent() {
        // Always returns true, and the page context below is fixed to "basket".
        return true;
    }

    @Override
    public String getProductImpressionInPageContext() {
        return "basket";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 101:
                View v1 = inflater.inflate(R.layout.bb2_new_basket_item_row_layout, parent,
                        false);
                viewHolder = new BasketProductViewHolderBB2(v1,showCartViewModelBB2);
                ((ProductViewHolderBB2)viewHolder).setIsRecyclerViewItemsRendingInVertical(isRecyclerViewItemsRendingInVertical());
                break;
            case 102:
                View viewTwo = inflater.inflate(R.layout.uiv3_cart_top_category_row, parent,
                        false);
                viewHolder = new BasketProductItemHeaderViewHolder(viewTwo);
                break;
            case 103:
                View blank_page_View = inflater.inflate(R.layout.uiv4_empty_basket_view_layout,
                        parent, false);
                viewHolder = new BasketEmptyViewHolder(blank_page_View);
                break;
            // Save-for-later and did-you-forget carousels inflate the same horizontal carousel
            // layout.
            case 106:
            case 104:
                View carouselView = inflater.inflate(R.layout.basket_item_horizontal_carousel_layout,
                        parent, false);
                viewHolder = new BasketSflAndDyfCarouselViewHolder(carouselView);
                break;
            case 107:
                View basketActiveCarouselView = inflater.inflate(R.layout.basket_item_missed_something_carousel_layout_bb2,
                        parent, false);
                viewHolder = new BasketMissedSomethingCarouselViewHolderBB2(basketActiveCarouselView);
                break;
            // Types 108 and 109 both use the plain holder, differing only in the inflated layout.
            case 108:
                View blankView = inflater.inflate(R.layout.save_for_later_empty_layout, parent, false);
                viewHolder = new FixedLayoutViewHolder(blankView);
                break;
            case 109:
                View loadingFooterView = inflater.inflate(R.layout.basket_carousel_item_loading_footer, parent, false);
                viewHolder = new FixedLayoutViewHolder(loadingFooterView);
                break;
            case 111:
                View cartPolicyWidgetView = inflater.inflate(R.layout.basket_policy_widget_view, parent,
                        false);
                // The policy widget holder is given the Activity passed to the constructor, not
                // the parent's context.
                viewHolder = new BasketPolicyWidgetViewHolderBB2(cartPolicyWidgetView, context);
        }

        return viewHolder;
    }

    /**
     * Hides the promo container and offer title together, and only when both views exist in this
     * row's layout.
     */
    private void hidePromoLabel(BasketProductViewHolderBB2 holder) {
        View layoutBasketPromo = holder.getLayoutPromoFlashVoucher();
        TextView txtPromoOfferTitle = holder.getTxtPromoOfferTitle();
        if (layoutBasketPromo != null && txtPromoOfferTitle != null) {
            layoutBasketPromo.setVisibility(View.GONE);
            txtPromoOfferTitle.setVisibility(View.GONE);
        }
    }

    private void bindEmptyBasketView(BasketEmptyViewHolder viewHolder) {

        final Button btnBlankPage = viewHolder.getBtnBlankPage();
        // On tap, sets "Continue Shopping" as the referrer page context before navigating, so the
        // referrer is in place when the home screen opens.
        btnBlankPage.setOnClickListener(v -> {
            SP.setReferrerInPageContext("Continue Shopping");
            ((BaseActivityBB2) btnBlankPage.getContext()).getCurrentActivity()
                    .goToHome();

        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id changes whenever rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Opens the row's swipe layout after 300 ms and closes it after 1000 ms, so the hidden actions
     * show for about 700 ms. Both Handlers use the looper of the thread calling this method.
     */
    private void openSwipeLayoutAnimation(final CartItem cartItem) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewBinderHelper.openLayout(String.valueOf(cartItem.getSkuId()));
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewBinderHelper.closeLayout(String.valueOf(cartItem.getSkuId()));
                //register swipe view shown..
                showCartViewModelBB2.setBasketSwipeViewShown();
            }
        }, 1000);
    }

    private void renderBasicView(final BasketProductViewHolderBB2 holder, final CartItem cartItem) {
        // Both progress views are hidden at the start of every bind because holders are recycled
        // and may still show a spinner from an earlier operation.
        View itemView = holder.getBasketOperationProgressBar();
        View basketItemDeleteProgressView = holder.getBasketItemDeleteProgressView();
        basketItemDeleteProgressView.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
        ImageView imgProduct = holder.getImgProduct();
        FrameLayout img_product_parent = (FrameLayout) holder.getProductParent();

        //bind layout..
        viewBinderHelper.bind(holder.getSwipeLayout(), String.valueOf(cartItem.getSkuId()));

        //check limit of showing swipe animation..
        if (!isFromNotifyData && holder.getAdapterPosition() == 1) {
            int swipeViewShownCount = showCartViewModelBB2.getBasketSwipeViewShown();
            if (swipeViewShownCount < 3 && cartItem.getTotalPrice() > 0) {
                openSwipeLayoutAnimation(cartItem);
            }
        }

        if (imgProduct != null && !TextUtils.isEmpty(cartItem.getProductImgUrl())) {
            // The base URL is joined by plain concatenation, so the item URL must be relative to
            // it; for example, base "cdn/" plus "img/a.jpg" gives "cdn/img/a.jpg".
            String imgUrl = baseImgUrl != null ? baseImgUrl + cartItem.getProductImgUrl()
                    : cartItem.getProductImgUrl();
            BBUtilsBB2.displayAsyncImage(imgProduct, imgUrl);
            imgProduct.setTag(R.id.sku_id, String.valueOf(cartItem.getSkuId()));
            imgProduct.setTag(R.id.slug_info, cartItem.getSlugInfo());
            int pos = holder.getAdapterPosition();
            // The click listener captures the adapter position at bind time, not when the tap
            // happens.
            imgProduct.setOnClickListener(new ProductDetailOnClickListenerBB2(String.valueOf(cartItem.getSkuId()),
                    pos, 0, null, null));
        } else {
            // Clears the image, listener and tags so a recycled view cannot show or open the
            // previous row's product.
            BBUtilsBB2.displayAsyncImage(imgProduct, null);
            if (imgProduct != null) {
                imgProduct.setOnClickListener(null);
                imgProduct.setTag(R.id.sku_id, null);
                imgProduct.setTag(R.id.slug_info, null);
            }
        }
        TextView txtPromoPriceAndQty = holder.getTxtPromoPriceAndQty();
        if (!TextUtils.isEmpty(cartItem.getOfferMsgLineOne())) {
            txtPromoPriceAndQty.setText(cartItem.getOfferMsgLineOne());
            txtPromoPriceAndQty.setVisibility(View.VISIBLE);
        } else {
            txtPromoPriceAndQty.setVisibility(View.GONE);
        }

        TextView lblRegularPrice = holder.getLblRegularPrice();
        if (!TextUtils.isEmpty(cartItem.getOfferMsgLineTwo())) {
            lblRegularPrice.setText(cartItem.getOfferMsgLineTwo());
            lblRegularPrice.setVisibility(View.VISIBLE);
        } else {
            lblRegularPrice.setVisibility(View.GONE);
        }

        TextView productName = holder.getTxtProductDesc();
        // Produces "Brand - Description"; a null brand or description is formatted as the text
        // "null".
        String brandDesc = String.format("%s - %s", cartItem.getProductBrand(), cartItem.getProductDesc());
        productName.setText(brandDesc);
        TextView txt_basket_price = holder.getTxtSalePrice();
        TextView txt_product_qty = holder.getTxtInBasket();
        View fl_inc_basket_qty = holder.getViewDecBasketQty();
        View cl_dec_basket_qty = holder.getViewIncBasketQty();
        View txt_remove = holder.getRemoveItemView();
        View txt_add_to_sfl = holder.getAddToSflItemView();
        // Applies the left and right rounded backgrounds to the quantity buttons on each bind.
        fl_inc_basket_qty.setBackgroundResource(R.drawable.uiv5_sku5_btn_basket_rounded_red_left_corner);
        cl_dec_basket_qty.setBackgroundResource(R.drawable.uiv5_sku5_btn_basket_rounded_red_right_corner);
        // Style indices 3 and 0 pick the medium and regular faces from FontHelperBB2 used in this
        // row.
        final Typeface tfFaceNovaMedium = FontHelperBB2.getTypeface(txt_basket_price.getContext(),
                3);
        final Typeface tfFaceNovaRegular = FontHelperBB2.getTypeface(txt_basket_price.getContext(),
                0);
        // A total price above zero shows the formatted amount; zero or less is treated as a free
        // item.
        if (cartItem.getTotalPrice() > 0) {
            //non-zero....
            final SpannableStringBuilder rupeeSym = BBUtilsBB2.asRupeeSysmbolSpannable(txt_basket_price.getContext(),
                    BBUtilsBB2.formatAsMoney(Double.valueOf(cartItem.getTotalPrice())), rupeeSpan);
            // Spans the whole price string, rupee symbol included, with the medium typeface on top
            // of the rupee span.
            rupeeSym.setSpan(new CustomTypefaceSpanBB2("", tfFaceNovaMedium), 0, rupeeSym.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_basket_price.setText(rupeeSym);
            txt_basket_price.setVisibility(View.VISIBLE);
            txt_basket_price.setTypeface(tfFaceNovaMedium);
            txt_basket_price.setTextColor(ContextCompat.getColor(txt_basket_price.getContext(), R.color.grey_1a));
            txt_basket_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        } else {
            //zero...
            viewBinderHelper.lockSwipe(String.valueOf(cartItem.getSkuId()));
            txt_basket_price.setText(R.string.free_item);
            txt_basket_price.setVisibility(View.VISIBLE);
            txt_basket_price.setTypeface(tfFaceNovaMedium);
            txt_basket_price.setTextColor(ContextCompat.getColor(txt_basket_price.getContext(), R.color.primaryactionbuttoncolor));
            txt_product_qty.setVisibility(View.GONE);
            cl_dec_basket_qty.setVisibility(View.GONE);
            fl_inc_basket_qty.setVisibility(View.GONE);
        }
        // Runs for both priced and free items, so the strikethrough MRP and savings line depend
        // only on the saving amount.
        setMrpAndDiscount(cartItem, holder, tfFaceNovaRegular);

        TextView txtProductPackDesc = holder.getTxtPackDesc();
        txtProductPackDesc.setTypeface(tfFaceNovaRegular);
        String packSize = cartItem.getConstructProductDec();
        if (!TextUtils.isEmpty(packSize)) {
            txtProductPackDesc.setText(packSize);
            txtProductPackDesc.setVisibility(View.VISIBLE);
        } else {
            txtProductPackDesc.setVisibility(View.GONE);
        }

        // Quantity controls are re-shown here only for editable, priced rows, undoing the hiding
        // done for free items on a recycled holder.
        if (!isReadOnlyBasket && cartItem.getTotalPrice() > 0) {
            // If the total price is greater than 0 then only these button should be visible.
            txt_product_qty.setVisibility(View.VISIBLE);
            cl_dec_basket_qty.setVisibility(View.VISIBLE);
            fl_inc_basket_qty.setVisibility(View.VISIBLE);

            if (cartItem.getTotalQty() > 0) {
                txt_product_qty.setVisibility(View.VISIBLE);
                // Quantity is truncated to an int for display, so 3.0 shows as "3".
                txt_product_qty.setText(String.valueOf((int) cartItem.getTotalQty()));
            } else {
                txt_product_qty.setVisibility(View.GONE);
            }

            // The save-for-later action is shown only when an auth token is present.
            if (AuthParametersBB2.getInstance(txt_add_to_sfl.getContext()).isAuthTokenEmpty()) {
                txt_add_to_sfl.setVisibility(View.GONE);
            } else {
                txt_add_to_sfl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assumes the row's wrapper is a CartAbstractItemBB2 holding a header; the category name is
     * always set, and the item count is hidden when it is zero.
     */
    private void renderHeaderView(BasketProductItemHeaderViewHolder holder, AbstractProductItemBB2 abstractItemBB2) {
        CartItemHeader cartItemHeader = ((CartAbstractItemBB2) abstractItemBB2).getCartItemHeader();
        TextView txtCategoryName = holder.getTxtTopCategory();
        txtCategoryName.setText(cartItemHeader.getTopCatName());
        txtCategoryName.setTypeface(FontHelperBB2.getNovaMedium(txtCategoryName.getContext()));
        TextView txtTopCategoryItem = holder.getTopCatTotalItems();
        Resources res = txtTopCategoryItem.getContext().getResources();

        if (cartItemHeader.getTopCatItems() != 0) {
            txtTopCategoryItem.setVisibility(View.VISIBLE);
            // Uses the count both to pick the plural form and as the format argument, so 1 and 5
            // can get different wording.
            txtTopCategoryItem.setText(res.getQuantityString(R.plurals.numberOfItems,
                    cartItemHeader.getTopCatItems(), cartItemHeader.getTopCatItems()));
        } else {
            txtTopCategoryItem.setVisibility(View.GONE);
        }
    }

    private void setMrpAndDiscount(CartItem cartItem, BasketProductViewHolderBB2 viewHolderBB2, Typeface faceRupee) {
        TextView txtMrp = viewHolderBB2.getTxtMrp();
        TextView txtPromoAddSavings = viewHolderBB2.getTxtPromoAddSavings();
        // The strikethrough MRP and savings line appear only when saving is above zero; otherwise
        // both views are hidden.
        if (cartItem.getSaving() > 0 && !TextUtils.isEmpty(String.valueOf(cartItem.getMrp()))) {
            // Formats the MRP total, not the unit MRP, so it lines up with the total sale price
            // shown in the row.
            final SpannableStringBuilder rupeeSym = BBUtilsBB2.asRupeeSysmbolSpannable(txtMrp.getContext(), BBUtilsBB2.formatAsMoney(Double.valueOf(cartItem.getMrpTotalPrice())),
                    new CustomTypefaceSpanBB2("", faceRupee));
            StrikethroughSpan spanStrikeThrough = new StrikethroughSpan();
            rupeeSym.setSpan(spanStrikeThrough, 0, rupeeSym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rupeeSym.setSpan(new CustomTypefaceSpanBB2("", faceRupee),
                    0, rupeeSym.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtMrp.setText(rupeeSym);
            txtMrp.setVisibility(View.VISIBLE);
            String saveAmount = BBUtilsBB2.formatAsMoney(cartItem.getSaving());
            String savings = txtPromoAddSavings.getContext().getString(R.string.basket_rs_symbol_saved, saveAmount);
            // Prefixes the formatted savings string with the rupee symbol characters taken from
            // resources.
            String rsSymAdjusted = txtPromoAddSavings.getContext().getString(R.string.Rs_symbol_characters) + savings;
            // Brought to front so the savings label draws above siblings that overlap it in the
            // row layout.
            txtPromoAddSavings.bringToFront();
            txtPromoAddSavings.setVisibility(View.VISIBLE);
            txtPromoAddSavings.setText(rsSymAdjusted);
            txtMrp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            txtPromoAddSavings.setVisibility(View.GONE);
            txtMrp.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "<plural item count> @ <rupee chars><formatted sale price> (Regular price)" from the
     * regular part of the promo info, or hides the label when that part is absent. Returns early
     * when this layout has no regular-price label.
     */
    private void showRegularPriceInfo(BasketProductViewHolderBB2 viewHolderBB2, CartItem cartItem) {
        TextView lblRegularPrice = viewHolderBB2.getLblRegularPrice();
        if (lblRegularPrice == null) return;
        Resources resources = lblRegularPrice.getContext().getResources();
        if (cartItem.getCartItemPromoInfo().getRegularInfo() != null) {
            int pluralItemQty = (int) cartItem.getCartItemPromoInfo().getRegularInfo().getNumItemInCart();
            SpannableStringBuilderCompatBB2 spRegularInfo = new SpannableStringBuilderCompatBB2();
            spRegularInfo.append(resources.getQuantityString(R.plurals.numberOfItems, pluralItemQty, pluralItemQty));
            spRegularInfo.append(" @ ");
            // Only the rupee characters carry rupeeSpan; the price appended after them keeps the
            // default style.
            spRegularInfo.append(lblRegularPrice.getContext().getString(R.string.Rs_characters), rupeeSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(BBUtilsBB2.formatAsMoney(Double.valueOf(cartItem.getCartItemPromoInfo().getRegularInfo().getSalePrice())));
            spRegularInfo.append(" (Regular price)");
            lblRegularPrice.setText(spRegularInfo);
            lblRegularPrice.setVisibility(View.VISIBLE);
        } else {
            lblRegularPrice.setVisibility(View.GONE);
        }
    }

    /**
     * A more generic case.
     * Item with mixed price and promo type pricing. At one point it contains promo and other points contains regular price.
     */
    private void updatePromoAppliedAndMixedPromoPricingView(BasketProductViewHolderBB2 viewHolderBB2, CartItem cartItem) {
        hidePromoLabel(viewHolderBB2);
        String rupeeSymbol = viewHolderBB2.itemView.getContext().getString(R.string.Rs_characters);
        LinearLayout regularPriceContainer = viewHolderBB2.getRegularPriceContainer();
        TextView txtPromoPriceAndQty = viewHolderBB2.getTxtPromoPriceAndQty();
        if (txtPromoPriceAndQty == null) return;
        if (regularPriceContainer == null) return;
        Resources resources = txtPromoPriceAndQty.getContext().getResources();
        // Reads promo info without a null check on getCartItemPromoInfo, so that object must be
        // present when this runs.
        if (cartItem.getCartItemPromoInfo().getPromoInfo() != null) {
            showRegularPriceInfo(viewHolderBB2, cartItem);
            // A promo sale price above zero is treated as a buy-at-price offer; zero or less is
            // shown as free items.
            boolean isBuyGenre = cartItem.getCartItemPromoInfo().getPromoInfo().getSalePrice() > 0;
            int pluralItemQty = (int) cartItem.getCartItemPromoInfo().getPromoInfo().getNumItemInCart();
            StringBuilder spPromoInfo = new StringBuilder();
            if (!isBuyGenre) {
                // For a free promo with one item named X, the text becomes "1 free item " followed
                // by " - X".
                spPromoInfo.append(pluralItemQty).append(" free").append(" item ");
            } else {
                spPromoInfo.append(resources.getQuantityString(R.plurals.numberOfItems, pluralItemQty, pluralItemQty));
            }
            //NoOfX @ RsY
            if (isBuyGenre) {
                // Only paid promos get the " @ " price part, giving for example the item plural,
                // then " @ ", the rupee characters and the formatted promo price.
                spPromoInfo.append(" @ ").append(rupeeSymbol).append(BBUtilsBB2.formatAsMoney(Double.valueOf(cartItem.getCartItemPromoInfo().getPromoInfo().getSalePrice())));
            }
            //NoOfX @ RsY - Promoname
            spPromoInfo.append(" - ").append(cartItem.getCartItemPromoInfo().getPromoInfo().getPromoName());
            txtPromoPriceAndQty.setVisibility(View.VISIBLE);
            txtPromoPriceAndQty.setText(spPromoInfo);
            regularPriceContainer.setVisibility(View.VISIBLE);
        } else {
            regularPriceContainer.setVisibility(View.GONE);
            txtPromoPriceAndQty.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the promo text, regular price and container first, then shows the container whenever
     * promo info exists. The promo text is made visible only when the promo name is non-empty.
     */
    private void updatePromoAppliedAndPromoPricingView(BasketProductViewHolderBB2 viewHolderBB2, CartItem cartItem) {
        hidePromoLabel(viewHolderBB2);

        TextView txtPromoPriceAndQty = viewHolderBB2.getTxtPromoPriceAndQty();
        TextView txtRegularPrice = viewHolderBB2.getLblRegularPrice();
        LinearLayout regularPriceContainer = viewHolderBB2.getRegularPriceContainer();
        if (txtPromoPriceAndQty == null) return;
        if (txtRegularPrice == null) return;
        if (regularPriceContainer == null) return;
        txtPromoPriceAndQty.setVisibility(View.GONE);
        txtRegularPrice.setVisibility(View.GONE);
        regularPriceContainer.setVisibility(View.GONE);
        if (cartItem.getCartItemPromoInfo().getPromoInfo() != null) {
            String promoLabel = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoName();
            if (!TextUtils.isEmpty(promoLabel)) {
                // We have a promo for this product.
                txtPromoPriceAndQty.setVisibility(View.VISIBLE);
            }
            regularPriceContainer.setVisibility(View.VISIBLE);
            //Show promo info
            txtPromoPriceAndQty.setText(promoLabel);
        }
    }

    /**
     * Hides the regular-price container, then fills the promo container from promo info when it
     * exists. The SKU, cart item, display type and promo id are stored as tags on the promo layout
     * for whatever reads them from the view.
     */
    private void updateRegularPriceAndPromoNotAppliedView(BasketProductViewHolderBB2 viewHolderBB2, CartItem cartItem) {
        View layoutBasketPromo = viewHolderBB2.getLayoutPromoFlashVoucher();
        LinearLayout regularPriceLayout = viewHolderBB2.getRegularPriceContainer();
        if (regularPriceLayout != null) {
            regularPriceLayout.setVisibility(View.GONE);
        }

        // Without the promo container nothing below is done, including hiding the inner promo
        // layout.
        if (layoutBasketPromo == null) return;
        layoutBasketPromo.setVisibility(View.GONE);
        TextView txtPromoOfferTitle = viewHolderBB2.getTxtPromoOfferTitle();
        TextView txt_promo_title = viewHolderBB2.getTxtPromoTitle();
        TextView txt_promo_desc = viewHolderBB2.getTxtPromoDesc();
        View layoutPromo = viewHolderBB2.getLayoutPromo();
        layoutPromo.setTag(R.id.sku_id, cartItem.getSkuId());
        layoutPromo.setTag(R.id.product, cartItem);
        layoutPromo.setTag(R.id.product_page_display_type, productViewDisplayDataHolder.getProductScreenDisplayType());
        if (cartItem.getCartItemPromoInfo() != null && cartItem.getCartItemPromoInfo().getPromoInfo() != null) {

            // The offer title falls back from the promo description label to the promo name, then
            // to the generic offer string. So it is empty only if that string resource is empty.
            String offerTitle = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoDecLabel();
            if (TextUtils.isEmpty(offerTitle)) {
                if (!TextUtils.isEmpty(cartItem.getCartItemPromoInfo().getPromoInfo().getPromoName()))
                    offerTitle = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoName();
                else
                    offerTitle = layoutPromo.getContext().getString(R.string.offer);
            }

            if (!TextUtils.isEmpty(offerTitle)) {
                txtPromoOfferTitle.setText(offerTitle);
                txtPromoOfferTitle.setVisibility(View.VISIBLE);
            } else {
                txtPromoOfferTitle.setVisibility(View.GONE);
            }
            int promoId = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoId();
            // The promo id is tagged only when promo info exists; otherwise the layout keeps any
            // earlier id tag, but is hidden.
            layoutPromo.setTag(R.id.promo_id, promoId);
            layoutPromo.setVisibility(View.VISIBLE);
            String promoTitle = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoDecLabel();
            String promoDesc = cartItem.getCartItemPromoInfo().getPromoInfo().getPromoDec();
            if (!TextUtils.isEmpty(promoTitle)) {
                txt_promo_title.setVisibility(View.VISIBLE);
                txt_promo_title.setText(promoTitle);
            } else {
                txt_promo_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(promoDesc)) {
                txt_promo_desc.setVisibility(View.VISIBLE);
                txt_promo_desc.setText(promoDesc);
            } else {
                txt_promo_desc.setVisibility(View.GONE);
            }
            // Brought to front so the filled promo container draws over overlapping views in the
            // row.
            layoutBasketPromo.bringToFront();

        } else {
            layoutPromo.setVisibility(View.GONE);
            txtPromoOfferTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for static layouts (the save-for-later empty view and the loading footer) that
     * onBindViewHolder never fills.
     */
    public static class FixedLayoutViewHolder extends RecyclerView.ViewHolder {
        public FixedLayoutViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Only replaces the reference; the caller must notify the adapter afterwards, because
     * getItemCount and binding read the new list at once.
     */
    public void setProductList(List<AbstractProductItemBB2> list) {
        this.orderList = list;
    }


}
