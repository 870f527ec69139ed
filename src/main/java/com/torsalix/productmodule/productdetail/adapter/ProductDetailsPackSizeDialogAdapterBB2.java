/*
 * Turns a parent product's pack-size variants into rows of a selection dialog list, with one extra
 * row at the end that links to a combo listing when the parent has a combo destination. The
 * constructor takes the variant list from the parent product, and getItemCount and getItemViewType
 * together decide whether that extra row follows the variants. Each product row is bound in three
 * passes: basket controls and availability, then weight and package text, then prices. Tapping a
 * product row sends its SKU to the hosting activity, redraws every row and retitles the dialog.
 * Tapping the combo row opens a product list for the combo destination.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.fragment.ProductDetailsPackSizeSelectionDialogBB2;
import com.torsalix.productmodule.productdetail.listener.UpdateProductListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductDetailsPackSizeDialogAdapterBB2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType; the click listener reads the same values back
     * from each row's view_type tag to choose its action.
     */
    private final int VIEW_TYPE_PRODUCT = 1;
    private final int VIEW_TYPE_COMBO = 2;
    private Typeface typeFaceNovaMedium;
    private BaseActivityBB2 mContext;
    /**
     * Variant list taken from the parent product at construction. Positions 0 to size-1 are
     * product rows, and any position past it is the combo row.
     */
    private List<ProductBB2> mChildProductBB2List;
    private LayoutInflater mInflater;
    private ProductDetailViewModelBB2 mProductDetailViewModelBB2;
    private ProductBB2 mParentProductBB2;
    private ProductDetailsPackSizeSelectionDialogBB2 mProductDetailsPackSizeSelectionDialogBB2;


    /**
     * The dialog reference is kept only to retitle the dialog after a selection. Typeface index 3
     * is loaded once here and applied to the combo row's label by the holder.
     */
    public ProductDetailsPackSizeDialogAdapterBB2(BaseActivityBB2 context, ProductDetailViewModelBB2 productDetailViewModelBB2, ProductDetailsPackSizeSelectionDialogBB2 productDetailsPackSizeSelectionDialogBB2, ProductBB2 productBB2) {
        mContext = context;
        mProductDetailViewModelBB2 = productDetailViewModelBB2;
        mParentProductBB2 = productBB2;
        mChildProductBB2List = productBB2.getAllProducts();
        mProductDetailsPackSizeSelectionDialogBB2 = productDetailsPackSizeSelectionDialogBB2;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeFaceNovaMedium = FontHelperBB2.getTypeface(context, 3);
    }

    @Override
    public int getItemCount() {
        // The combo row exists only when the parent has combo info with a destination. With 3
        // variants that gives 4 rows, and the last one, at position 3, is the combo.
        if (mParentProductBB2.getComboInfoBB2() == null || mParentProductBB2.getComboInfoBB2().getDestinationInfo() == null) {
            return mChildProductBB2List.size();
        } else {
            return mChildProductBB2List.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Both view types are created as PackSizeViewHolderBB2, so this cast holds for every row.
        PackSizeViewHolderBB2 holder = (PackSizeViewHolderBB2) viewHolder;
        switch (viewType) {
            case VIEW_TYPE_COMBO:
                holder.itemView.setTag(R.id.view_type, viewType);
                setOnItemClickListener(holder.itemView);
                bindComboView(holder);
                break;
            case VIEW_TYPE_PRODUCT:
                ProductBB2 product = mChildProductBB2List.get(position);
                // The product tag is refreshed on every bind because a recycled row may have shown
                // another variant, and the click listener reads the product from this tag.
                holder.itemView.setTag(R.id.product, mChildProductBB2List.get(position));
                holder.itemView.setTag(R.id.view_type, viewType);
                setOnItemClickListener(holder.itemView);
                holder.setProduct(product);
                bindProductPackSizeView(holder, product);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_COMBO:
                // Both types use the same holder class and differ only in the inflated layout.
                v = mInflater.inflate(R.layout.uiv5_product_combo_spinner_dropdown_row_bb2, viewGroup, false);
                return new PackSizeViewHolderBB2(v, mProductDetailViewModelBB2);

            case VIEW_TYPE_PRODUCT:
                v = mInflater.inflate(R.layout.uiv5_product_details_pack_size_selection_dialog_row_bb2, viewGroup, false);
                return new PackSizeViewHolderBB2(v, mProductDetailViewModelBB2);

        }
        return null;

    }


    private void bindComboView(PackSizeViewHolderBB2 packSizeViewHolderBB2) {
        DestinationInfo destinationInfo = mParentProductBB2.getComboInfoBB2().getDestinationInfo();
        if (packSizeViewHolderBB2 != null && destinationInfo != null) {
            // The display name is lower-cased with English locale rules, so the label does not
            // change with the device locale.
            packSizeViewHolderBB2.getTxtProductComboMore().setText(destinationInfo.getDisplayName().toLowerCase(Locale.ENGLISH));
        }


    }

    private void bindProductPackSizeView(PackSizeViewHolderBB2 holder, ProductBB2 product) {
        // Each pass sets only its own views, so every bind fully resets a recycled row's basket
        // state, descriptions and prices.
        setBasketOperationClickListenerAndTags(product, holder);
        setProductDesc(product, holder);
        setPrice(product, holder);
    }

    private void setBasketOperationClickListenerAndTags(ProductBB2 productBB2,
                                                        PackSizeViewHolderBB2 holder) {
        if (productBB2 == null) return;

        View productLayout = holder.getPackSizeViewContainer();
        View addToBasketBtn = holder.getAddToBasketBtn();
        View incBasketQty = holder.getViewIncBasketQty();
        View decBasketQty = holder.getViewDecBasketQty();
        TextView tvAvailability = holder.getTvAvailability();
        TextView txtInBasket = holder.getTxtInBasket();
        ProgressBar basketOperationPB = holder.getBasketOperationProgressBar();

        // The progress indicator follows the product's in-progress flag on every bind.
        basketOperationPB.setVisibility(productBB2.isBasketOperationInProgress() ? View.VISIBLE : View.GONE);

        boolean isSelectedProduct = false;
        // A row counts as selected when its SKU matches the view model's selected SKU, ignoring
        // case. With no selected SKU, no row is highlighted.
        if (!TextUtils.isEmpty(mProductDetailViewModelBB2.getSelectedSkuId()) && mProductDetailViewModelBB2.getSelectedSkuId().equalsIgnoreCase(productBB2.getSkuId())) {
            isSelectedProduct = true;
        }


        if (productBB2.isAvailable()) {
            productLayout.setBackgroundResource(isSelectedProduct ? R.drawable.uiv4_pd_packsize_selected_background : R.drawable.uiv4_pd_packsize_unselected_background);
            productLayout.setAlpha(1.0f);
            tvAvailability.setVisibility(View.GONE);

            // The quantity comes from the shared cart service. A positive count shows the count
            // and both stepper buttons in place of the add button, and a count of 0 shows only the
            // add button.
            int inBasket = CartInfoService.getInstance().totalQuantityInBasket(productBB2.getSkuId());
            if (inBasket > 0) {
                txtInBasket.setText(String.valueOf(inBasket));
                txtInBasket.setVisibility(View.VISIBLE);
                decBasketQty.setVisibility(View.VISIBLE);
                incBasketQty.setVisibility(View.VISIBLE);
                addToBasketBtn.setVisibility(View.GONE);
            } else {
                // The count text is cleared as well, so a recycled row cannot keep a previous
                // product's count.
                txtInBasket.setText("");
                txtInBasket.setVisibility(View.GONE);
                decBasketQty.setVisibility(View.GONE);
                incBasketQty.setVisibility(View.GONE);
                addToBasketBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Unavailable rows keep full opacity only when selected, and are otherwise dimmed to
            // 40% along with the label. No basket controls are shown for them.
            productLayout.setBackgroundResource(isSelectedProduct ? R.drawable.uiv4_pd_packsize_selected_out_of_stock_background : R.drawable.uiv4_pd_packsize_unselected_background);
            productLayout.setAlpha(isSelectedProduct ? 1.0f : 0.4f);
            tvAvailability.setAlpha(isSelectedProduct ? 1.0f : 0.4f);
            addToBasketBtn.setVisibility(View.GONE);
            incBasketQty.setVisibility(View.GONE);
            decBasketQty.setVisibility(View.GONE);
            txtInBasket.setVisibility(View.GONE);
            tvAvailability.setVisibility(View.VISIBLE);
            String availabilityStatus = productBB2.getAvailabilityStatus();
            // Cleared before the status check, so the label never keeps text from a product bound
            // earlier.
            tvAvailability.setText("");
            if (!TextUtils.isEmpty(availabilityStatus)) {
                // Both "0" and "O" mean out of stock. Any status not listed also shows out of
                // stock. An empty status leaves the label empty.
                if (availabilityStatus.equalsIgnoreCase("0") || availabilityStatus.equalsIgnoreCase("O"))
                    tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
                else if (availabilityStatus.equalsIgnoreCase("NA"))
                    tvAvailability.setText(mContext.getResources().getString(R.string.product_status_not_available));
                else if (availabilityStatus.equalsIgnoreCase("N"))
                    tvAvailability.setText(mContext.getResources().getString(R.string.not_for_sale));
                else
                    tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
            }
        }
    }

    /**
     * Renders the MRP and selling price as rupee spannables, then the discount text.
     * getSellingPrice, and getMrp whenever it is shown, must parse with Double.parseDouble, which
     * throws on a null or non-numeric string.
     */
    public void setPrice(@NonNull ProductBB2 product, PackSizeViewHolderBB2 holder) {
        TextView txtSalePrice = holder.getTxtSalePrice();

        boolean discountAvailable = product.isDiscountAvailable();
        Typeface typeRupee = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        Typeface typeRupeeBold = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);

        TextView txtMrp = holder.getTxtMrp();
        // The struck-out MRP appears only with a discount and a non-empty MRP. Otherwise it is
        // made INVISIBLE, so it keeps its layout space.
        if (discountAvailable && !TextUtils.isEmpty(product.getMrp())) {

            SpannableStringBuilder spannableStringBuilder = BBUtilsBB2.asRupeeSpannableMRP(AppContextInfo.getInstance().getAppContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getMrp())),
                    new CustomTypefaceSpanBB2(typeRupee));
            // The strikethrough runs from offset 5 to the end of the built text, leaving the first
            // five characters unstruck.
            spannableStringBuilder.setSpan(new StrikethroughSpan(), 5, spannableStringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This span applies the regular typeface over the whole MRP text.
            spannableStringBuilder.setSpan(new CustomTypefaceSpanBB2("", typeRupee), 0,
                    spannableStringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(spannableStringBuilder);
            txtMrp.setVisibility(View.VISIBLE);
        } else {
            txtMrp.setVisibility(View.INVISIBLE);
        }

        SpannableStringBuilder spannableStringBuilder;
        // A discounted price is built with asRupeeSpannable, and a price without discount with
        // asRupeeSpannableMRP. Both get the bold typeface, which the span below then applies over
        // the whole string.
        if (discountAvailable) {
            spannableStringBuilder = BBUtilsBB2.asRupeeSpannable(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())),
                    new CustomTypefaceSpanBB2("", typeRupeeBold));
        } else {
            spannableStringBuilder = BBUtilsBB2.asRupeeSpannableMRP(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())),
                    new CustomTypefaceSpanBB2("", typeRupeeBold));
        }

        spannableStringBuilder.setSpan(new CustomTypefaceSpanBB2("", typeRupeeBold), 0,
                spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text size is set to 12sp on every bind.
        txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        txtSalePrice.setVisibility(View.VISIBLE);
        txtSalePrice.setText(spannableStringBuilder);

        int paddingSmall = mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10);
        TextView txtPromoAddSavings = holder.getTxtPromoAddSavings();
        View packSizeViewContainer = holder.getPackSizeViewContainer();

        // The discount value is used only when a discount is flagged. A value set without the flag
        // shows nothing.
        String discountDesc = discountAvailable ? product.getDiscountValue() : null;

        // When the promo text is shown, the container has no top padding and padding_10 at the
        // bottom. Without it, padding_10 goes on both the top and the bottom.
        if (!TextUtils.isEmpty(discountDesc)) {
            txtPromoAddSavings.setVisibility(View.VISIBLE);
            txtPromoAddSavings.setText(discountDesc);
            if (packSizeViewContainer != null)
                packSizeViewContainer.setPadding(0, 0, 0, paddingSmall);
        } else {
            txtPromoAddSavings.setVisibility(View.GONE);
            if (packSizeViewContainer != null)
                packSizeViewContainer.setPadding(0, paddingSmall, 0, paddingSmall);
        }


    }

    /**
     * Weight and package description each show only when non-empty. Otherwise they are set to
     * GONE, so an empty line takes no space.
     */
    public void setProductDesc(@NonNull ProductBB2 product, PackSizeViewHolderBB2 holder) {
        TextView txtProductDesc = holder.getTxtProductDesc();
        TextView txtPackageDesc = holder.getTxtPackageDesc();

        String weight = product.getWeight();

        if (!TextUtils.isEmpty(weight)) {
            txtPackageDesc.setText(weight);
            txtPackageDesc.setVisibility(View.VISIBLE);

        } else {
            txtPackageDesc.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(product.getPackageDescription())) {
            txtProductDesc.setText(product.getPackageDescription());
            txtProductDesc.setVisibility(View.VISIBLE);
        } else {
            txtProductDesc.setVisibility(View.GONE);
        }

    }

    /**
     * Declared as an inner (non-static) class so the combo label can use the adapter's typeface.
     * The added getters look up their view by id on the first call and cache it in the public
     * field.
     */
    public class PackSizeViewHolderBB2 extends ProductViewHolderBB2 {

        public View packSizeViewContainer;
        public TextView txtProductComboMore;
        public TextView tvAvailability;

        private PackSizeViewHolderBB2(View view, ProductDetailViewModelBB2 productDetailViewModel) {
            super(view, productDetailViewModel);
        }

        public TextView getTvAvailability() {
            if (tvAvailability == null) {
                tvAvailability = itemView.findViewById(R.id.tvAvailability);
            }
            return tvAvailability;
        }

        public View getPackSizeViewContainer() {
            if (packSizeViewContainer == null) {
                packSizeViewContainer = itemView.findViewById(R.id.packSizeViewContainer);
            }
            return packSizeViewContainer;
        }

        public TextView getTxtProductComboMore() {
            if (txtProductComboMore == null) {
                txtProductComboMore = itemView.findViewById(R.id.txtProductComboMore);
                // The typeface is applied only on the first lookup. Later calls return the cached
                // view as it is.
                txtProductComboMore.setTypeface(typeFaceNovaMedium);
            }
            return txtProductComboMore;
        }

        /**
         * These overrides only delegate to the base holder.
         */
        @Override
        public View getViewDecBasketQty() {
            return super.getViewDecBasketQty();
        }

        @Override
        public View getViewIncBasketQty() {
            return super.getViewIncBasketQty();
        }

        @Override
        public View getAddToBasketBtn() {
            return super.getAddToBasketBtn();
        }

        @Override
        public ProgressBar getBasketOperationProgressBar() {
            return super.getBasketOperationProgressBar();
        }
    }


    private void setOnItemClickListener(final View view) {
        if (view == null) {
            return;
        }
        // One listener per row reads the view_type tag at click time. The unboxing cast needs that
        // tag, and onBindViewHolder sets it before attaching the listener.
        view.setOnClickListener(view1 -> {
            int viewType = (int) view1.getTag(R.id.view_type);
            if (viewType == VIEW_TYPE_PRODUCT) {
                ProductBB2 product = (ProductBB2) view1.getTag(R.id.product);
                updateSelectedProductAndUI(product);
            }
            if (viewType == VIEW_TYPE_COMBO) {
                //goto plp with destination combo
                DestinationInfo destinationInfo = mParentProductBB2.getComboInfoBB2().getDestinationInfo();
                // The destination is read again at click time, and a null destination makes the
                // tap do nothing.
                if (destinationInfo == null) {
                    return;
                }
                // The query is a type pair and a trimmed slug pair, passed as a Serializable extra
                // under productQuery with the top bar hidden. The list is started for a result
                // with request code 1335.
                List<NameValuePair> queryParams = new ArrayList<>();
                queryParams.add(new NameValuePair("type", destinationInfo.getDestinationType()));
                queryParams.add(new NameValuePair("slug", destinationInfo.getDestinationSlug().trim()));
                Intent activity = new Intent(mContext, ProductListActivityBB2.class);
                activity.putExtra("productQuery", (Serializable) queryParams);
                activity.putExtra("hideTopBar", true);
                mContext.startActivityForResult(activity, 1335);
            }

        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last variant index is the combo row. For example, with 3 variants,
        // positions 0 to 2 are products and position 3 is the combo.
        if (position > mChildProductBB2List.size() - 1) {
            return VIEW_TYPE_COMBO;
        } else {
            return VIEW_TYPE_PRODUCT;
        }
    }

    private void updateSelectedProductAndUI(ProductBB2 product) {
        // Nothing happens unless the hosting activity implements the update listener and the
        // product has a non-empty SKU.
        if (!(mContext instanceof UpdateProductListenerBB2)) return;
        if (product != null && !TextUtils.isEmpty(product.getSkuId())) {
            String skuId = product.getSkuId();
            ((UpdateProductListenerBB2) mContext).updateProduct(mParentProductBB2, skuId);
            notifyDataSetChanged();
            if (mProductDetailsPackSizeSelectionDialogBB2 != null)
                mProductDetailsPackSizeSelectionDialogBB2.changeDialogTitle(product);

            ProductDetailsSnowplowEventBB2.logPackSizeSelected(skuId, "fullscroll");
        }
    }

    /**
     * Entry point for selecting a variant from outside the adapter, with the same effects as
     * tapping its row.
     */
    public void updateSelectedProduct(ProductBB2 productBB2) {
        updateSelectedProductAndUI(productBB2);
    }
}
