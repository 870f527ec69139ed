/*
 * Shows a product's pack-size variants as a RecyclerView list, with one row per child product and,
 * when the current product has combo destination info, one extra row at the end that opens that
 * destination. Binding fills each product row's basket controls, description and price, and tags
 * the row so its click listener can find the product and the row type again. Tapping a product row
 * makes that product current, rebinds every row so the selected highlight moves, and publishes the
 * product through packSizeClickLiveData; tapping the combo row starts a summary or listing
 * activity. Callers can set the public sku_id and errorMsg fields so the next bind of the matching
 * row shows a one-time tooltip on its increment control. The shouldShowBBD flag, read once at
 * construction, chooses the row layout, the basket quantity source and several row styles.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.activity.ProductSummaryActivityBB2;
import com.torsalix.productmodule.productdetail.customview.PackSizeTooltipUtil;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PackSizeBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two row types. getItemViewType gives the combo type to any position past the last child
     * product.
     */
    private final int VIEW_TYPE_PRODUCT = 1;
    private final int VIEW_TYPE_COMBO = 2;

    private final LayoutInflater mInflater;
    private final List<ProductBB2> mChildProductBB2List;
    private final Activity mContext;
    private ProductBB2 currentProduct;
    private final PackSizeViewModel packSizeViewModel;
    /**
     * Gets the tapped child product after the adapter has already made it current. Observers get
     * it through getPackSizeClickLiveData.
     */
    private final MutableLiveData<ProductBB2> packSizeClickLiveData = new MutableLiveData<>();
    /**
     * Both values are only handed to each view holder, where they steer the analytics info built
     * in getSnowplowAdditionalInfo.
     */
    private boolean isRecyclerViewItemsRendingInVertical;
    private int mVerticalListingPosition;
    /**
     * Read once from SdkHelper in the constructor and never changed afterwards, so every row this
     * adapter makes uses the same layout and basket source.
     */
    private boolean shouldShowBBD;
    /**
     * sku_id and errorMsg make up a one-shot tooltip request that the next bind of the row with
     * that SKU uses up; gravity is overwritten on each setToolTip call.
     */
    public String sku_id, errorMsg, gravity;
    /**
     * Set during bind to the increment control of the row named by sku_id; setToolTip anchors the
     * tooltip to it.
     */
    private View toolTipView;
    private PackSizeBottomDialogFragmentBB2 packSizeBottomDialogFragment;
    /**
     * Pushed into each holder on bind, and only while it is non-null.
     */
    private ScreenContext screenContext;
    public PackSizeBottomSheetAdapter(
        Activity context, ArrayList<ProductBB2> childProductBB2List,
        PackSizeViewModel packSizeViewModel, ProductBB2 currentProduct, boolean isRecyclerViewItemsRendingInVertical,
        int verticalListingPosition
    ) {
        mContext = context;
        shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(context);
        this.packSizeViewModel = packSizeViewModel;
        this.currentProduct = currentProduct;
        mChildProductBB2List = childProductBB2List;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isRecyclerViewItemsRendingInVertical = isRecyclerViewItemsRendingInVertical;
        this.mVerticalListingPosition = verticalListingPosition;
    }

    /**
     * Returns an empty string, not null, when no product is current; compare
     * getPackSizeDialogOpenedSkuId.
     */
    public String getCurrentSelctedSkuId() {
        return this.currentProduct != null ? currentProduct.getSkuId() : "";
    }

    @Override
    public int getItemCount() {
        // Needs a non-null currentProduct. Example: 3 child products plus combo destination info
        // gives 4 rows; with no destination info it gives 3.
        return currentProduct.getComboInfoBB2() != null && currentProduct.getComboInfoBB2().getDestinationInfo() != null ? mChildProductBB2List.size() + 1 : mChildProductBB2List.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int originalPos) {
        int viewType = getItemViewType(originalPos);
        // Both view types are built as PackSizeViewHolderBB2 in onCreateViewHolder, so this cast
        // holds for every row.
        PackSizeViewHolderBB2 vw = (PackSizeViewHolderBB2) holder;
        // A null screenContext leaves whatever the recycled holder already had.
        if (screenContext != null) {
            vw.setScreenContextTemp(screenContext);
        }

        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                ProductBB2 mProductBB2 = mChildProductBB2List.get(originalPos);
                // The click listener reads these two tags back, so they must be set before a tap
                // can happen.
                vw.itemView.setTag(R.id.product, mChildProductBB2List.get(originalPos));
                vw.itemView.setTag(R.id.view_type, viewType);
                setOnItemClickListener(vw.itemView);
                vw.setProduct(mProductBB2);
                bindProductPackSizeView(vw, mProductBB2);

                // Needs a non-null SKU on every child product. toolTipView is assigned before
                // setToolTip, which anchors to it, and sku_id is cleared so later rebinds do not
                // show the tooltip again. errorMsg is cleared even when it was empty and no
                // tooltip appeared.
                if (!TextUtils.isEmpty(sku_id) && mProductBB2.getSkuId().equals(sku_id)) {
                    toolTipView = vw.getViewIncBasketQty();
                    sku_id = null;
                    setToolTip(errorMsg);
                    errorMsg = null;
                }
                vw.setProduct(mProductBB2);
                // The current product's SKU goes into the holder's analytics info as the
                // size-select source.
                vw.setPackSizeOpenedSkuId(getPackSizeDialogOpenedSkuId());
                bindProductPackSizeView(vw, mProductBB2);
                break;
            case VIEW_TYPE_COMBO:
                // Under shouldShowBBD the combo row only hides its label and gets no click
                // listener or view_type tag, so tapping it does nothing.
                if (shouldShowBBD) {
                    TextView txtProductComboMore = holder.itemView.findViewById(R.id.txtProductComboMore);
                    txtProductComboMore.setVisibility(View.GONE);
                } else {
                    vw.itemView.setTag(R.id.view_type, viewType);
                    setOnItemClickListener(vw.itemView);
                    bindComboView(vw);
                }
                break;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View vw = null;
        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                // The same view type inflates one of two row layouts, depending on the flag fixed
                // in the constructor.
                if (shouldShowBBD)
                    vw = mInflater.inflate(R.layout.pack_size_row_bbd, parent, false);
                else
                    vw = mInflater.inflate(R.layout.pack_size_row_bb2, parent, false);
                return new PackSizeViewHolderBB2(mContext, vw, packSizeViewModel, isRecyclerViewItemsRendingInVertical, mVerticalListingPosition);

            case VIEW_TYPE_COMBO:
                vw = mInflater.inflate(R.layout.uiv5_product_combo_spinner_dropdown_row_bb2, parent, false);
                return new PackSizeViewHolderBB2(mContext, vw, packSizeViewModel, isRecyclerViewItemsRendingInVertical, mVerticalListingPosition);

        }
        // getItemViewType only returns the two handled types, so this line is not reached for rows
        // this adapter produces.
        return null;
    }

    /**
     * Also copies the SKU into sku_id, so a caller that then sets errorMsg gets a tooltip on this
     * row at the next bind. A full refresh is needed because every row's background depends on
     * which product is current.
     */
    public void setCurrentProduct(ProductBB2 currentProduct) {
        this.sku_id = currentProduct.getSkuId();
        this.currentProduct = currentProduct;
        notifyDataSetChanged();
    }

    /**
     * Row holder that looks up its extra views lazily and caches them, and adds pack-size data to
     * the analytics info.
     */
    public static class PackSizeViewHolderBB2 extends ProductViewHolderBB2 {
        public TextView tvAvailability;
        public TextView txtProductComboMore;
        public View packSizeViewContainer;
        public View addToBasketContainer;
        public Context context;
        public boolean isRecyclerViewItemsRendingInVertical;
        public int mVerticalListingPosition;
        private String packSizeOpenedSkuId;

        /**
         * The lookup runs on first access only; later calls return the cached view for this row.
         */
        public View getPackSizeViewContainer() {
            if (packSizeViewContainer == null) {
                packSizeViewContainer = itemView.findViewById(R.id.packSizeViewContainer);
            }
            return packSizeViewContainer;
        }

        public View getAddToBasketContainer() {
            if (addToBasketContainer == null) {
                addToBasketContainer = itemView.findViewById(R.id.addBasketContainerLayout);
            }
            return addToBasketContainer;
        }

        private PackSizeViewHolderBB2(Context context, View vw, BaseViewModelBB2 baseViewModelBB2, boolean isRecyclerViewItemsRendingInVertical, int mVerticalListingPosition) {
            super(vw, baseViewModelBB2);
            this.context = context;
            this.isRecyclerViewItemsRendingInVertical = isRecyclerViewItemsRendingInVertical;
            this.mVerticalListingPosition = mVerticalListingPosition;
        }

        public TextView getTxtProductComboMore() {
            if (txtProductComboMore == null) {
                txtProductComboMore = itemView.findViewById(R.id.txtProductComboMore);
            }
            return txtProductComboMore;
        }

        /**
         * The out-of-stock text is set only once, on first lookup; afterwards only visibility
         * changes.
         */
        public TextView getTvAvailability() {
            if (tvAvailability == null) {
                tvAvailability = itemView.findViewById(R.id.tvAvailability);
                tvAvailability.setText(R.string.out_of_stock);
            }
            return tvAvailability;
        }

        /**
         * The four overrides below hand the call to the base holder unchanged.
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
        public View getViewIncBasketQty() {
            return super.getViewIncBasketQty();
        }

        @Override
        public View getViewDecBasketQty() {
            return super.getViewDecBasketQty();
        }

        /**
         * Horizontal lists outside the product detail screen report only the screen item position,
         * and return null when there is no screen context or its position is -1. Vertical lists,
         * or the product detail screen, report the open SKU and the vertical position. Example: a
         * horizontal list in a listing screen with screen position 4 gives info with position 4. A
         * vertical list with open SKU "X" gives "sizeSelectBottomSh:X", with screen type "PD" only
         * on the product detail screen.
         */
        @Override
        public SnowplowProductAdditionalInfo getSnowplowAdditionalInfo () {
            if (!isRecyclerViewItemsRendingInVertical && !(context instanceof ProductDetailActivityBB2)) {
                if (screenContextTemp != null && screenContextTemp.getScreenItemPosition() != -1) {
                    SnowplowProductAdditionalInfo snowplowProductAdditionalInfo = new SnowplowProductAdditionalInfo();
                    snowplowProductAdditionalInfo.setScreenListingPosition(screenContextTemp.getScreenItemPosition());
                    return snowplowProductAdditionalInfo;
                }
            } else if (!TextUtils.isEmpty(packSizeOpenedSkuId)) {
                SnowplowProductAdditionalInfo snowplowProductAdditionalInfo = new SnowplowProductAdditionalInfo();
                snowplowProductAdditionalInfo.setAdditionalInfo2("sizeSelectBottomSh:" + packSizeOpenedSkuId);
                snowplowProductAdditionalInfo.setScreenListingPosition(mVerticalListingPosition);
                if (context instanceof ProductDetailActivityBB2) {
                    snowplowProductAdditionalInfo.setAtbEventScreenType("PD");
                }
                return snowplowProductAdditionalInfo;
            }
            return null;
        }

        public void setPackSizeOpenedSkuId(String packSizeOpenedSkuId) {
            this.packSizeOpenedSkuId = packSizeOpenedSkuId;
        }
    }

    /**
     * Fills the row in this order: basket controls and colours, then the text fields, then prices.
     */
    private void bindProductPackSizeView(PackSizeViewHolderBB2 vw, ProductBB2 productBB2) {
        setBasketOperationClickListenerAndTags(productBB2, vw);
        setProductDesc(productBB2, vw);
        setPrice(productBB2, vw);
    }

    /**
     * Needs non-null combo info on currentProduct; only the destination inside it may be null.
     */
    private void bindComboView(PackSizeViewHolderBB2 vw) {
        DestinationInfo destinationInfo = currentProduct.getComboInfoBB2().getDestinationInfo();

        TextView txtProductComboMore = vw.getTxtProductComboMore();
        if (destinationInfo == null) return;
        vw.getTxtProductComboMore().setTextColor(Color.rgb(74, 74, 74));
        txtProductComboMore.setTypeface(FontHelperBB2.getTypeface(txtProductComboMore.getContext(), 0));
        // Lower-casing uses the English locale, so the label does not change with the device
        // locale.
        vw.getTxtProductComboMore().setText(destinationInfo.getDisplayName().toLowerCase(Locale.ENGLISH));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 child products, positions 0 to 2 are products and position 3 is the
        // combo row.
        if (position > mChildProductBB2List.size() - 1)
            return VIEW_TYPE_COMBO;
        else
            return VIEW_TYPE_PRODUCT;
    }

    /**
     * The MRP shows only with a discount; the sale price and discount text show only when present.
     * Both MRP and selling price must be numeric strings, or Double.parseDouble throws
     * NumberFormatException.
     */
    public void setPrice(ProductBB2 childProductBB2, PackSizeViewHolderBB2 vw) {
        TextView txtSalePrice = vw.getTxtSalePrice();
        boolean isDiscountAvailable = childProductBB2.isDiscountAvailable();
        Typeface customNormal = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        Typeface customBold = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);
        TextView txtMrp = vw.getTxtMrp();
        if (isDiscountAvailable && !TextUtils.isEmpty(childProductBB2.getMrp())) {
            Context context = AppContextInfo.getInstance().getAppContext();
            SpannableStringBuilder spannable = BBUtilsBB2.asRupeeSysbolSpannableMRP(
                context, BBUtilsBB2.formatAsMoney(Double.parseDouble(childProductBB2.getMrp())), new CustomTypefaceSpanBB2(customNormal));
            // Strikes through the whole rupee-formatted MRP, symbol included.
            spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpanBB2("", customNormal), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtMrp.setText(spannable);
            txtMrp.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE, so the MRP keeps its layout space.
            txtMrp.setVisibility(View.INVISIBLE);
        }

        String strSellingPrice;
        // An empty selling price becomes null, and the sale price view is then hidden with GONE.
        if (!TextUtils.isEmpty(childProductBB2.getSellingPrice()))
            strSellingPrice = childProductBB2.getSellingPrice();
        else
            strSellingPrice = null;

        if (!TextUtils.isEmpty(strSellingPrice)) {
            SpannableStringBuilder spannable;
            if (isDiscountAvailable) {
                spannable = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(strSellingPrice)),
                        new CustomTypefaceSpanBB2("", customBold));
            } else {
                spannable = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(strSellingPrice)),
                        new CustomTypefaceSpanBB2("", customBold));
            }
            // Puts the bold typeface over the whole formatted price, symbol included.
            spannable.setSpan(new CustomTypefaceSpanBB2("", customBold), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Fixed at 14sp on every bind, so size changes made elsewhere on a recycled row are
            // reset.
            txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            txtSalePrice.setVisibility(View.VISIBLE);
            txtSalePrice.setText(spannable);
        } else {
            txtSalePrice.setVisibility(View.GONE);
        }
        TextView txtPromoAddSavings = vw.getTxtPromoAddSavings();
        // Discount text is dropped when no discount is available, even if the product carries a
        // value.
        String discountValue = isDiscountAvailable ? childProductBB2.getDiscountValue() : null;

        if (!TextUtils.isEmpty(discountValue)) {
            txtPromoAddSavings.setVisibility(View.VISIBLE);
            txtPromoAddSavings.setText(discountValue);
        } else {
            // Like the MRP, it stays INVISIBLE to keep its space.
            txtPromoAddSavings.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The product's weight goes into the package description view, and its package description
     * goes into the product description view. Each one is hidden with GONE when empty.
     */
    public void setProductDesc(ProductBB2 childProductBB2, PackSizeViewHolderBB2 vw) {
        TextView txtProductDesc = vw.getTxtProductDesc();
        TextView txtPackageDesc = vw.getTxtPackageDesc();
        if (!TextUtils.isEmpty(childProductBB2.getWeight())) {
            txtPackageDesc.setText(childProductBB2.getWeight());
            txtPackageDesc.setVisibility(View.VISIBLE);
        } else {
            txtPackageDesc.setVisibility(View.GONE);
        }

        String remDesc;
        if (!TextUtils.isEmpty(childProductBB2.getPackageDescription())) {
            remDesc = childProductBB2.getPackageDescription();
        } else {
            remDesc = null;
        }

        if (!TextUtils.isEmpty(remDesc)) {
            txtProductDesc.setText(remDesc);
            txtProductDesc.setVisibility(View.VISIBLE);
        } else {
            txtProductDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, the shown body sets only visibility, backgrounds and colours; no listeners
     * or tags are set here. Each branch sets every affected view, so a recycled row does not keep
     * the previous product's state.
     */
    @SuppressLint("ResourceAsColor")
    private void setBasketOperationClickListenerAndTags(ProductBB2 productBB2,
    final PackSizeViewHolderBB2 vw) {
        if (productBB2 == null) return;

        View packSizeViewContainer = vw.getPackSizeViewContainer();
        View addToBasketBtn = vw.getAddToBasketBtn();
        View viewIncBasketQty = vw.getViewIncBasketQty();
        View viewDecBasketQty = vw.getViewDecBasketQty();
        TextView tvAvailability = vw.getTvAvailability();
        TextView txtInBasket = vw.getTxtInBasket();
        View addToBasketContainer = vw.getAddToBasketContainer();
        TextView txtPromoAddSavings = vw.getTxtPromoAddSavings();
        TextView txtPackageDesc = vw.getTxtPackageDesc();
        TextView txtMrp = vw.getTxtMrp();
        TextView txtSalePrice = vw.getTxtSalePrice();
        TextView txtProductDesc = vw.getTxtProductDesc();

        // The progress bar follows the product's basket-operation flag on each bind.
        vw.getBasketOperationProgressBar().setVisibility(productBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);
        // True for the currently selected pack size; it picks the highlighted background.
        boolean equals = productBB2.getSkuId().equals(currentProduct.getSkuId());
        if (productBB2.isAvailable()) {
            if (shouldShowBBD) {
                packSizeViewContainer.setBackgroundResource(equals ? R.drawable.pack_size_selected_bg_bbd : R.drawable.background_rectangle);
            } else {
                packSizeViewContainer.setBackgroundResource(equals ? R.drawable.pack_size_selected_bg : R.drawable.background_rectangle);
            }

            tvAvailability.setVisibility(View.INVISIBLE);
            addToBasketContainer.setVisibility(View.VISIBLE);
            // Raises the basket container above its sibling views in the row.
            addToBasketContainer.bringToFront();

            int qty;
            // The quantity comes from SdkHelper or from CartInfoService, matching the flag that
            // chose the layout.
            if (shouldShowBBD)
                qty = SdkHelper.INSTANCE.totalQuantityInBasket(productBB2.getSkuId());
            else
                qty = CartInfoService.getInstance().totalQuantityInBasket(productBB2.getSkuId());

            // Example: 2 in the basket shows "2" with the plus and minus controls and hides the
            // add button. 0 shows only the add button.
            if (qty > 0) {
                txtInBasket.setText(String.valueOf(qty));
                txtInBasket.setVisibility(View.VISIBLE);
                viewDecBasketQty.setVisibility(View.VISIBLE);
                viewIncBasketQty.setVisibility(View.VISIBLE);
                addToBasketBtn.setVisibility(View.GONE);
            } else {
                txtInBasket.setText("");
                txtInBasket.setVisibility(View.GONE);
                viewDecBasketQty.setVisibility(View.GONE);
                viewIncBasketQty.setVisibility(View.GONE);
                addToBasketBtn.setVisibility(View.VISIBLE);
            }

            // Under shouldShowBBD the basket controls are still set up above, but the whole
            // container is then made invisible.
            if (shouldShowBBD) {
                addToBasketContainer.setVisibility(View.INVISIBLE);
            }

            txtPromoAddSavings.setBackgroundResource(R.drawable.frame_offer);
            txtPromoAddSavings.setTextColor(Color.rgb(255, 255, 255));
            txtSalePrice.setTextColor(Color.rgb(26, 26, 26));
            txtMrp.setTextColor(Color.rgb(163, 163, 163));
            txtPackageDesc.setTextColor(Color.rgb(72, 72, 72));
            txtProductDesc.setTextColor(Color.rgb(74, 74, 74));
        } else {
            // Out of stock. Under shouldShowBBD the selected row gets no special background;
            // otherwise the selected row gets an out-of-stock highlight.
            if (shouldShowBBD) {
                packSizeViewContainer.setBackgroundResource(R.drawable.background_rectangle);
                txtPromoAddSavings.setBackgroundResource(R.drawable.frame_offer_out_of_stock);
                txtPromoAddSavings.setTextColor(Color.rgb(181, 218, 124));
            } else {
                packSizeViewContainer.setBackgroundResource(equals ? R.drawable.pack_size_selected_bg_out_of_stock : R.drawable.background_rectangle);
                txtPromoAddSavings.setBackgroundResource(R.drawable.frame_offer_out_of_stock);
                txtPromoAddSavings.setTextColor(Color.rgb(164, 197, 136));
            }
            txtSalePrice.setTextColor(Color.rgb(165, 165, 165));
            txtMrp.setTextColor(Color.rgb(208, 208, 208));
            txtPackageDesc.setTextColor(Color.rgb(165, 165, 165));
            txtProductDesc.setTextColor(Color.rgb(165, 165, 165));

            // All basket controls are hidden and only the availability label shows.
            addToBasketBtn.setVisibility(View.GONE);
            viewIncBasketQty.setVisibility(View.GONE);
            viewDecBasketQty.setVisibility(View.GONE);
            txtInBasket.setVisibility(View.GONE);
            tvAvailability.setVisibility(View.VISIBLE);
            addToBasketContainer.setVisibility(View.GONE);
            productBB2.getAvailabilityStatus();
        }
    }


    /**
     * Does nothing for an empty message or an empty list, and needs toolTipView to be set first.
     * Example: if the current product is the last child, the tooltip opens upward ("Top") so it
     * stays inside the list; otherwise it opens downward ("Bottom").
     */
    public void setToolTip(String message) {
        if (TextUtils.isEmpty(message))
            return;
        if (mChildProductBB2List.size() != 0) {
            if (currentProduct.getSkuId().equals(mChildProductBB2List.get(mChildProductBB2List.size() - 1).getSkuId()))
                gravity = "Top";
            else
                gravity = "Bottom";

            PackSizeTooltipUtil.Companion.showTooltip(mContext, toolTipView, message, gravity);
        }
    }

    /**
     * Returns null rather than the empty string that getCurrentSelctedSkuId returns.
     */
    private String getPackSizeDialogOpenedSkuId() {
        return currentProduct != null ? currentProduct.getSkuId() : null;
    }

    /**
     * One listener serves both row types and decides what to do from the view_type tag.
     */
    private void setOnItemClickListener(final View itemView) {
        if (itemView == null) return;

        itemView.setOnClickListener(view -> {
            // Unboxes the Integer tag. Rows only get this listener after the tag is set, so it is
            // present.
            int viewType = (int) view.getTag(R.id.view_type);

            if (viewType == VIEW_TYPE_PRODUCT) {
                ProductBB2 childProductBB2 = (ProductBB2) view.getTag(R.id.product);
                // The adapter updates before observers are told, so they see the new current
                // product and the refreshed rows.
                setCurrentProduct(childProductBB2);
                packSizeClickLiveData.setValue(childProductBB2);
            }

            if (viewType == VIEW_TYPE_COMBO) {
                // The destination is read from currentProduct when tapped, not when bound.
                DestinationInfo destinationInfo = currentProduct.getComboInfoBB2().getDestinationInfo();

                if (destinationInfo == null) return;

                // The view's context must be an AppCompatActivity here, or the cast below throws
                // ClassCastException.
                if (!TextUtils.isEmpty(destinationInfo.getDestinationType())
                        && destinationInfo.getDestinationType().equals("product_summary")) {

                    Intent intent = new Intent(view.getContext(), ProductSummaryActivityBB2.class);
                    intent.putExtra("dest_info_new", destinationInfo);
                    intent.putExtra("hideTopBar", true);
                    ((AppCompatActivity) view.getContext()).
                        startActivityForResult(intent, 1335);

                } else {
                    // Any other destination type opens the product list with a type/slug query.
                    // Missing values become empty strings, and the slug is trimmed.
                    ArrayList<NameValuePair> productQuery = new ArrayList<>();
                    NameValuePair typeNameValuePair;
                    NameValuePair slugNameValuePair;

                    String destinationType = !TextUtils.isEmpty(destinationInfo.getDestinationType()) ? destinationInfo.getDestinationType() : "";
                    String destinationSlug = !TextUtils.isEmpty(destinationInfo.getDestinationSlug()) ? destinationInfo.getDestinationSlug().trim() : "";

                    typeNameValuePair = new NameValuePair("type", destinationType);
                    slugNameValuePair = new NameValuePair("slug", destinationSlug);

                    productQuery.add(typeNameValuePair);
                    productQuery.add(slugNameValuePair);

                    Intent intent = new Intent(view.getContext(), ProductListActivityBB2.class);
                    intent.putExtra("productQuery", productQuery);
                    intent.putExtra("hideTopBar", true);

                    // This branch starts the activity from the adapter's Activity. Both branches
                    // use the same request code, so the caller's result handling runs either way.
                    mContext.startActivityForResult(intent, 1335);
                }
            }
        });
    }

    /**
     * Returns the adapter's own MutableLiveData instance, so holders of it can also post values.
     */
    public MutableLiveData<ProductBB2> getPackSizeClickLiveData() {
        return packSizeClickLiveData;
    }

    /**
     * No refresh is triggered; the context reaches rows only as they are next bound.
     */
    public void setScreenContext(ScreenContext screenContext) {
        this.screenContext = screenContext;

    }
}
