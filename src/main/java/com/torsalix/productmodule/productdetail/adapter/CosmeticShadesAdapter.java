/*
 * Lists the child variants (shades) of a cosmetic product and keeps one of them marked as the
 * current product. Each row shows its variant's shade image, package description and prices. The
 * row's background, text colors and out-of-stock cross depend on availability, on whether it is
 * the current product and on whether SdkHelper reports BB2 as initialised. Tapping a row makes it
 * current, rebinds every row, posts it to a LiveData and pushes it to the owning
 * CosmeticShadesFragmentBB2 for its CTA list, basket views and image carousel. Binding also
 * refreshes those fragment views from currentProduct, so currentProduct must be set before the
 * first layout pass.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CosmeticShadesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mContext;
    private final LayoutInflater mInflater;
    /**
     * Receives each tapped variant; setValue must run on the main thread, which click callbacks
     * do.
     */
    private final MutableLiveData<ProductBB2> cosmeticPackSizeClickLiveData = new MutableLiveData<>();
    /**
     * Row i shows element i of this list; replaced through setFilterList.
     */
    private List<ProductBB2> mChildProductBB2List;
    /**
     * Drives the selected highlight and the fragment's CTA and basket views; it is compared by SKU
     * id during binding, so it must be non-null and carry a SKU id.
     */
    private ProductBB2 currentProduct;
    private final CosmeticShadesViewModel cosmeticShadesViewModel;
    private CosmeticShadesFragmentBB2 cosmeticShadesFragmentBB2;

    private String baseImgUrl;

    public CosmeticShadesAdapter(Activity context, CosmeticShadesFragmentBB2 cosmeticShadesFragment,
                                 List<ProductBB2> childBB2List, CosmeticShadesViewModel cosmeticShadesViewModel,
                                 ProductBB2 currentProduct,
                                 String baseImgUrl) {
        mContext = context;
        this.cosmeticShadesViewModel = cosmeticShadesViewModel;
        this.currentProduct = currentProduct;
        this.mChildProductBB2List = childBB2List;
        this.baseImgUrl = baseImgUrl;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cosmeticShadesFragmentBB2 = cosmeticShadesFragment;
    }

    /**
     * Builds the URL list for the fragment's image carousel from the variant's large images. An
     * entry is prefixed with baseImgUrl only when that base is non-empty and the entry does not
     * start with "http": with base "base/", the entry "p/1.jpg" becomes "base/p/1.jpg", while an
     * entry beginning with "http" passes through as is. The list is built new on each call, so the
     * product's own list is left unchanged.
     */
    private void bindImageCarousal(ProductBB2 selectedProduct) {
        List<String> productCarousalImageUrls = selectedProduct.getLargeImageUrlList();
        List<String> productCarousalImageUrlsList = new ArrayList<>();
        for (String url: productCarousalImageUrls) {
            String imgUrl = url;
            if (!TextUtils.isEmpty(baseImgUrl) && !url.startsWith("http")) {
                imgUrl = baseImgUrl + url;
            }
            productCarousalImageUrlsList.add(imgUrl);
        }
        cosmeticShadesFragmentBB2.setProductCarousal(productCarousalImageUrlsList);
    }

    /**
     * Rebinds every row so the old and new current variants both repaint their highlight.
     */
    public void setCurrentProduct(ProductBB2 currentProduct) {
        this.currentProduct = currentProduct;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row list by reference and redraws all rows; currentProduct is kept even if it
     * is absent from the new list.
     */
    public void setFilterList(List<ProductBB2> mChildProductBB2List) {
        this.mChildProductBB2List = mChildProductBB2List;
        notifyDataSetChanged();
    }

    /**
     * Paints one row from its own variant, not from currentProduct.
     */
    private void bindProductPackSizeView(CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2,
                                         ProductBB2 productBB2) {
        setBasketOperationClickListenerAndTags(productBB2, cosmeticPackSizeViewHolderBB2);
        setProductImg(productBB2, cosmeticPackSizeViewHolderBB2, baseImgUrl);
        setProductDesc(productBB2, cosmeticPackSizeViewHolderBB2);
        setPrice(productBB2, cosmeticPackSizeViewHolderBB2);
    }

    /**
     * Chooses the row's look; a row counts as selected when its SKU id equals currentProduct's.
     * For an available variant, one pair of drawables is used when the SDK is initialised and
     * another pair otherwise, with selection taking the first drawable of each pair; the cross is
     * hidden and the shade image fully opaque. An unavailable variant shows the cross and a
     * half-transparent image with a second set of fixed text colors. When the SDK is initialised,
     * an unavailable variant always gets background_cosmetic_color_shade, whether or not it is
     * selected.
     */
    @SuppressLint("ResourceAsColor")
    private void setBasketOperationClickListenerAndTags(ProductBB2 productBB2, CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2) {
        if (productBB2 == null) {
            return;
        }

        View packSizeViewContainer = cosmeticPackSizeViewHolderBB2.getPackSizeViewContainer();
        ImageView imgColorShade = cosmeticPackSizeViewHolderBB2.getImgColorShade();
        ImageView crossOos = cosmeticPackSizeViewHolderBB2.getCrossOos();

        TextView txtSalePrice = cosmeticPackSizeViewHolderBB2.getTxtSalePrice();
        TextView txtMrp = cosmeticPackSizeViewHolderBB2.getTxtMrp();
        TextView txtColorShade = cosmeticPackSizeViewHolderBB2.getTxtColorShade();


        // Throws if currentProduct is null or this variant has no SKU id.
        boolean isProductSelected = productBB2.getSkuId().equals(currentProduct.getSkuId());
        if (productBB2.isAvailable()) {
            if (SdkHelper.INSTANCE.isBB2Initialised(packSizeViewContainer.getContext( ))) {
                packSizeViewContainer.setBackgroundResource(isProductSelected ?
                        R.drawable.pack_size_selected_bg_bbd :
                        R.drawable.background_rectangle);
            } else {
                packSizeViewContainer.setBackgroundResource(isProductSelected ?
                        R.drawable.cosmetic_pack_size_selected_bg  :
                        R.drawable.background_cosmetic_color_shade);
            }

            crossOos.setVisibility(View.GONE);
            imgColorShade.setAlpha(Float.valueOf(1));

            txtSalePrice.setTextColor(Color.parseColor("#263238"));

            txtMrp.setTextColor(Color.parseColor("#8f8f8f"));
            txtColorShade.setTextColor(Color.parseColor("#1a1a1a"));
        } else {
            if (SdkHelper.INSTANCE.isBB2Initialised(packSizeViewContainer.getContext( ))) {
                packSizeViewContainer.setBackgroundResource(R.drawable.background_cosmetic_color_shade);
            } else {
                packSizeViewContainer.setBackgroundResource(isProductSelected ?
                        R.drawable.cosmetic_pack_size_selected_bg_oos :
                        R.drawable.background_cosmetic_color_shade);
            }

            crossOos.setVisibility(View.VISIBLE);
            imgColorShade.setAlpha(Float.valueOf(0.5F));
            txtSalePrice.setTextColor(Color.rgb(143,143,143));
            txtMrp.setTextColor(Color.rgb(208,208,208));
            txtColorShade.setTextColor(Color.rgb(165,165,165));

        }


        // Hides the soft keyboard on any touch of the row; returning false leaves the event
        // unconsumed, so the row's click listener still fires.
        packSizeViewContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (currentProduct.getComboInfoBB2() != null && currentProduct.getComboInfoBB2().getDestinationInfo() != null) {
            return mChildProductBB2List.size();
        }
        return mChildProductBB2List.size();
    }

    /**
     * Public fields set from outside this class; binding a row whose SKU id equals sku_id clears
     * both.
     */
    public String sku_id;
    public String errorMsg;

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

        // Positions past the end of the list bind nothing.
        if (position < mChildProductBB2List.size()) {
            int viewType = getItemViewType(position);
            final CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2 = (CosmeticPackSizeViewHolderBB2) holder;
            // The holder is given currentProduct, not this row's variant; only the row's visuals
            // come from the variant.
            cosmeticPackSizeViewHolderBB2.setProduct(currentProduct);

            // Each bind refreshes the fragment's CTA list and basket views from currentProduct, so
            // after setCurrentProduct they follow the new current variant once rows rebind.
            cosmeticShadesFragmentBB2.setCtaList(currentProduct);

            //Basket and Availability Section
            if (SdkHelper.INSTANCE.isBB2Initialised(holder.itemView.getContext( ))) {
                cosmeticShadesFragmentBB2.setBasketAndAvailabilityViewsForClient(currentProduct);
            } else {
                cosmeticShadesFragmentBB2.setBasketAndAvailabilityViews(currentProduct);
            }
            //end Basket and Availability Section

            ProductBB2 selectedProductBB2 = mChildProductBB2List.get(position);

            // Tags carry the variant and view type to the click listener, which reads them back
            // instead of capturing the position, so a recycled row acts on the variant it last
            // bound.
            cosmeticPackSizeViewHolderBB2.itemView.setTag(R.id.product, mChildProductBB2List.get(position));
            cosmeticPackSizeViewHolderBB2.itemView.setTag(R.id.view_type, viewType);
            setOnItemClickListener(cosmeticPackSizeViewHolderBB2.itemView,cosmeticPackSizeViewHolderBB2);

            // When the bound row matches the pending sku_id, that id and errorMsg are cleared;
            // other rows leave them set.
            if (!TextUtils.isEmpty(sku_id)) {
                if (selectedProductBB2.getSkuId().equals(sku_id)) {
                    sku_id = null;
                    errorMsg = null;
                }
            }

            bindProductPackSizeView(cosmeticPackSizeViewHolderBB2, selectedProductBB2);

        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Only one row layout exists; viewType is not used to choose it.
        View view = mInflater.inflate(R.layout.cosmetic_view_color_shade, parent, false);

        return new CosmeticPackSizeViewHolderBB2(view, cosmeticShadesViewModel);
    }

    /**
     * Row holder whose getters look up each child view on first call and cache it in a field, so
     * later binds on a recycled row skip findViewById.
     */
    public static class CosmeticPackSizeViewHolderBB2 extends ProductViewHolderBB2 {
        public View addToBasketContainer;
        public ImageView imgCrossOos;
        public View packSizeViewContainer;
        public TextView tvAvailability;
        public TextView txtProductComboMore;
        public View view_color_shade;

        public View getAddToBasketContainer() {
            if (addToBasketContainer == null) {
                addToBasketContainer = itemView.findViewById(R.id.addBasketContainerLayout);
            }

            return addToBasketContainer;
        }

        public ImageView getCrossOos() {
            if (imgCrossOos == null) {
                imgCrossOos = itemView.findViewById(R.id.image_oos);
            }

            return imgCrossOos;
        }

        /**
         * Uses the same view_color_shade id as getViewColorShade, so both return the same view,
         * cached in separate fields.
         */
        public View getPackSizeViewContainer() {
            if (packSizeViewContainer == null) {
                packSizeViewContainer = itemView.findViewById(R.id.view_color_shade);
            }

            return packSizeViewContainer;
        }

        /**
         * The out-of-stock text is set only on the first lookup; later calls return the cached
         * view without resetting its text.
         */
        public TextView getTvAvailability() {
            if (tvAvailability == null) {
                tvAvailability = itemView.findViewById(R.id.tvAvailability);
                tvAvailability.setText(R.string.out_of_stock);
            }

            return tvAvailability;
        }

        public TextView getTxtProductComboMore() {
            if (txtProductComboMore == null) {
                txtProductComboMore = itemView.findViewById(R.id.txtProductComboMore);
            }
            return txtProductComboMore;
        }

        public View getViewColorShade() {
            if (view_color_shade == null) {
                view_color_shade = itemView.findViewById(R.id.view_color_shade);
            }

            return view_color_shade;
        }

        private CosmeticPackSizeViewHolderBB2(View itemView, BaseViewModelBB2 baseViewModel) {
            super(itemView, baseViewModel);
        }

        /**
         * These overrides return the superclass views unchanged.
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
    }


    /**
     * Shows the package description in the shade label, or removes the label from layout with GONE
     * when the description is null or empty.
     */
    public void setProductDesc(ProductBB2 productBB2, CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2) {

        TextView txtColorShade = cosmeticPackSizeViewHolderBB2.getTxtColorShade();

        if (!TextUtils.isEmpty(productBB2.getPackageDescription())) {
            txtColorShade.setText(productBB2.getPackageDescription());
            txtColorShade.setVisibility(View.VISIBLE);
        } else {
            txtColorShade.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the selling price into txtSalePrice at 14sp. When a discount exists and the MRP is
     * non-empty, txtMrp shows the MRP struck through; otherwise txtMrp is set INVISIBLE and keeps
     * its space. Both values go through Double.parseDouble, so getSellingPrice, and getMrp when
     * non-empty, must be numeric strings or the bind throws NumberFormatException.
     */
    public void setPrice(ProductBB2 productBB2,
                         CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2) {

        TextView txtSalePrice = cosmeticPackSizeViewHolderBB2.getTxtSalePrice();

            boolean isDiscountAvailable = productBB2.isDiscountAvailable();

            final Typeface blackSansProFont = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
            final Typeface grandViewFont = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);
            TextView txtMrp = cosmeticPackSizeViewHolderBB2.getTxtMrp();
            SpannableStringBuilder originalPriceSpannable;

            if (isDiscountAvailable && !TextUtils.isEmpty(productBB2.getMrp())) {
                double originalPriceValue = Double.parseDouble(productBB2.getMrp());
                String originalPrice = BBUtilsBB2.formatAsMoney(originalPriceValue);
                originalPriceSpannable = BBUtilsBB2.asRupeeSysbolSpannableMRP(AppContextInfo.getInstance().getAppContext(), originalPrice, new CustomTypefaceSpanBB2(blackSansProFont));
                // Both spans cover the whole text: for a formatted MRP of length n they run from 0
                // to n, EXCLUSIVE_EXCLUSIVE, so text inserted at either end is not styled.
                originalPriceSpannable.setSpan(new StrikethroughSpan(), 0, originalPriceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceSpannable.setSpan(new CustomTypefaceSpanBB2("", blackSansProFont), 0, originalPriceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtMrp.setText(originalPriceSpannable);
                txtMrp.setVisibility(View.VISIBLE);
            } else {
                txtMrp.setVisibility(View.INVISIBLE);
            }
            SpannableStringBuilder discountedPriceSpannable;

            if (isDiscountAvailable) {
                double discountedPriceValue = Double.parseDouble(productBB2.getSellingPrice());
                discountedPriceSpannable = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(discountedPriceValue), new CustomTypefaceSpanBB2("", grandViewFont));
            } else {
                double discountedPriceValue = Double.parseDouble(productBB2.getSellingPrice());
                discountedPriceSpannable = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(discountedPriceValue), new CustomTypefaceSpanBB2("", grandViewFont));
            }

            // Applies the second typeface over the whole sale price text, on top of the span
            // passed to the helper.
            discountedPriceSpannable.setSpan(new CustomTypefaceSpanBB2("", grandViewFont), 0, discountedPriceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
            txtSalePrice.setVisibility(View.VISIBLE);
            txtSalePrice.setText(discountedPriceSpannable);

            if (isDiscountAvailable) {
                productBB2.getDiscountValue();
            }


    }

    /**
     * Loads the shade swatch only when additional attributes, cosmetic info and its image URL are
     * all non-null; otherwise the image view is left untouched.
     */
    public void setProductImg(ProductBB2 productBB2,
                              CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2, String baseImageUrl) {
        ImageView imgcolorshade = cosmeticPackSizeViewHolderBB2.getImgColorShade();

        if (productBB2 != null && productBB2.getAdditionalAttrsBB2() != null && productBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo() != null && productBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getImageUrl() != null) {
            BBUtilsBB2.displayProductImage(baseImageUrl, productBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getImageUrl(), imgcolorshade);
        }

    }

    /**
     * On tap, reads the variant back from the row's tag and makes it current, which rebinds all
     * rows. It then publishes the variant on the LiveData, records it for getSelectedProduct, and
     * refreshes the fragment's CTA list, basket views and image carousel from it.
     */
    private void setOnItemClickListener(View view, CosmeticPackSizeViewHolderBB2 cosmeticPackSizeViewHolderBB2) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(view1 -> {
            int viewType = (int) view1.getTag(R.id.view_type);

                selectedProductBB2 = (ProductBB2) view1.getTag(R.id.product);
                setCurrentProduct(selectedProductBB2);
                cosmeticPackSizeClickLiveData.setValue(selectedProductBB2);

            cosmeticShadesFragmentBB2.setCtaList(selectedProductBB2);

            //Basket and Availability Section
            if (SdkHelper.INSTANCE.isBB2Initialised(mContext)) {
                cosmeticShadesFragmentBB2.setBasketAndAvailabilityViewsForClient(selectedProductBB2);
            } else {
                cosmeticShadesFragmentBB2.setBasketAndAvailabilityViews(selectedProductBB2);
            }
            //end Basket and Availability Section

            bindImageCarousal(selectedProductBB2);
        });
    }

    public MutableLiveData<ProductBB2> getCosmeticPackSizeClickLiveData() {
        return cosmeticPackSizeClickLiveData;
    }

    private ImageView imgCrossOos;

    /**
     * Returns the variant from the most recent tap, or null before any tap; setCurrentProduct does
     * not update it.
     */
    public ProductBB2 getSelectedProduct() {
        return selectedProductBB2;
    }

    private ProductBB2 selectedProductBB2;
}
