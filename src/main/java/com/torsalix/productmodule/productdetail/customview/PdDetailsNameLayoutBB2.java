/*
 * Shows the top row of a product detail page: the description, brand, prices and rating summary.
 * The constructor picks one of two layouts from SdkHelper.isBB2Initialised and keeps that choice
 * in shouldShowBBD, and onFinishInflate caches the price, tax and rating views. bindProductDetail
 * takes the selected product and brand flag from the view model, wraps the host item view in a
 * ProductViewHolderBB2 and hands off to setProductRow. That routes to either the BBD or the
 * standard description and price setters, then always to the rating setter. The description
 * setters and setProductPrice read mSelectedProductBB2, so it must be set by bindProductDetail
 * before they run.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.click.OnBrandPageListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.google.android.material.tabs.TabLayout;

public class PdDetailsNameLayoutBB2 extends LinearLayout {

    public View divider;
    public TabLayout tabLayout;
    /**
     * Found under R.id.product_rating in onFinishInflate; setProductRatingAndReviews shows or
     * hides it and attaches the click listener to it.
     */
    public View pdRatingLayout;
    /**
     * The same arrowButton view that setProductRatingAndReviews looks up again by id inside
     * pdRatingLayout.
     */
    public View pdToAllRnRArrow;

    /**
     * Assigned only in bindProductDetail when the view model is non-null. The description setters
     * read its brand slug and SKU, and setProductPrice reads its MRP instead of the product passed
     * in.
     */
    private ProductBB2 mSelectedProductBB2;
    /**
     * Set from outside this class. It is attached to pdRatingLayout only during a bind where the
     * rating info has a SKU, so it must be assigned before bindProductDetail to take effect.
     */
    public View.OnClickListener clickListenerPdToAllRnR;

    /**
     * Set in onFinishInflate; bindProductDetail makes it visible again at the start of every bind.
     */
    public LinearLayout linearLayoutPriceAndMrp;
    /**
     * Assigned at the end of the three-argument constructor. It is used for auth lookups, the
     * brand listener and rating colours.
     */
    private Context mContext;
    /**
     * Made visible at the start of each bind; setProductPrice hides it again when the product has
     * neither a selling price nor an MRP.
     */
    public TextView textInclusiveTaxes;
    /**
     * Stays false until a bind with a non-null view model copies the view model's value. Only
     * setProductDesc changes its brand text on it.
     */
    private boolean isNewPDBrandCta = false;

    public PdDetailsNameLayoutBB2(Context context) {
        // Chains down to the three-argument constructor with no attributes and default style 0.
        this(context, null);
    }

    public PdDetailsNameLayoutBB2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decided once in the constructor and never re-read from SdkHelper. It selects both the
     * inflated layout and which description and price setters setProductRow calls.
     */
    private boolean shouldShowBBD;
    /**
     * Colours the rating badge through the view holder and returns the text to display. At 3 or
     * more it uses green drawables and colour, at 2 or more yellow, and below that red. Each band
     * has a separate background drawable for when SdkHelper reports initialisation. Float.valueOf
     * throws NumberFormatException for text that is not a number, so callers pass only non-empty
     * ratings.
     */
    public static String applyRatingUI(ProductViewHolderBB2 vh, Context mContext, String rating) {
        float ratingFloat = Float.valueOf(rating);
        TextView txtProductRatingInHolder = vh.getTxtProductRating();
        if (ratingFloat >= 3){
            if (SdkHelper.INSTANCE.isBB2Initialised(mContext)){
                vh.setBackground(R.drawable.star_1, R.drawable.background_rating_green_sdk);
            } else {
                vh.setBackground(R.drawable.star_1, R.drawable.background_rating_green);
            }
            txtProductRatingInHolder.setTextColor(mContext.getResources().getColor(R.color.green_rating));
        }
        else if (ratingFloat >= 2){
            if (SdkHelper.INSTANCE.isBB2Initialised(mContext)){
                vh.setBackground(R.drawable.star_yellow_rating, R.drawable.background_rating_yellow_sdk);
            } else {
                vh.setBackground(R.drawable.star_yellow_rating, R.drawable.background_rating_yellow);
            }
            txtProductRatingInHolder.setTextColor(mContext.getResources().getColor(R.color.yellow_rating));
        }
        else {
            if (SdkHelper.INSTANCE.isBB2Initialised(mContext)){
                vh.setBackground(R.drawable.star_red_rating, R.drawable.background_rating_red_sdk);
            } else {
                vh.setBackground(R.drawable.star_red_rating, R.drawable.background_rating_red);
            }
            txtProductRatingInHolder.setTextColor(mContext.getResources().getColor(R.color.red_rating));
        }
        String result;
        // If Rating is a decimal number then only show one decimal value like 4.1, 3.9 etc in PDP
        if (ratingFloat % 1 != 0) {
            StringBuilder str = new StringBuilder(rating.trim());
            result = str.toString();
            if (result.length() > 3)
                result = result.substring(0, 3);
        } else {
            // Whole numbers drop the decimal part, so "4.0" parses to 4.0 and is shown as "4".
            result = String.valueOf((int)ratingFloat);
        }
        return result;
    }

    /**
     * Inflates the chosen row layout with attachToRoot true, so its views become children of this
     * LinearLayout and findViewById on this view can reach them.
     */
    public PdDetailsNameLayoutBB2(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(mContext);
        if (shouldShowBBD)
            inflater.inflate(R.layout.bb2_product_detail_top_row_bbd, this, true);
        else
            inflater.inflate(R.layout.bb2_product_detail_top_row, this, true);
        this.mContext = mContext;
    }

    /**
     * Builds a fresh display configuration on every bind. The logged-in flag comes from whether
     * the auth token is empty, and quantity input is shown only for Kirana auth. Of the built
     * holder, this class reads only its rupee span, in setProductPrice.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewDataDisplayHolder() {
        // Calculate the data to show in a row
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
     * Disables the image memory cache and installs a brand page listener on the view holder before
     * filling the row. The BBD path takes no display holder because setProductPriceBBD does not
     * use a rupee span. Ratings are set last on both paths.
     */
    private void setProductRow(ProductBB2 product, ProductViewHolderBB2 mViewHolder, ProductViewDisplayDataHolderBB2 viewDataHolder) {
        mViewHolder.setSkipMemoryCache(true);
        mViewHolder.setBrandPageListener(new OnBrandPageListenerBB2(mContext));
        if (shouldShowBBD) {
            setProductDescBBD(product, mViewHolder);
            setProductPriceBBD(product, mViewHolder);
        } else {
            setProductDesc(product, mViewHolder);
            // Passing false for allowLargeFont makes the sale price use the bold typeface and keep
            // the text size from the layout.
            setProductPrice(product, viewDataHolder, false, mViewHolder);
        }

        setProductRatingAndReviews(product, mViewHolder);
    }

    /**
     * With a null view model, the product and brand flag from the previous bind are kept, and the
     * null is still passed to the new ProductViewHolderBB2. A new view holder wraps
     * viewHolder.itemView on every call.
     */
    public void bindProductDetail(RecyclerView.ViewHolder viewHolder, ProductDetailViewModelBB2 pdVm) {
        if (pdVm != null) {
            mSelectedProductBB2 = pdVm.getSelectedProduct();
        }
        if (pdVm != null) {
            isNewPDBrandCta = pdVm.isNewPDBrandCta();
        }

        ProductViewDisplayDataHolderBB2 dataDisplayHolder = getProductViewDataDisplayHolder();
        ProductViewHolderBB2 mViewHolder = new ProductViewHolderBB2(viewHolder.itemView, pdVm);
        // Both views are reset to visible before the row is filled, so a GONE state set by
        // setProductPrice during an earlier bind does not carry over.
        linearLayoutPriceAndMrp.setVisibility(VISIBLE);
        textInclusiveTaxes.setVisibility(VISIBLE);
        setProductRow(mSelectedProductBB2, mViewHolder, dataDisplayHolder);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both layouts must contain these ids. The arrow lookup below dereferences pdRatingLayout
        // directly, so R.id.product_rating must exist in each layout.
        linearLayoutPriceAndMrp = findViewById(R.id.linearLayoutPriceAndMrp);
        textInclusiveTaxes = findViewById(R.id.textInclusiveTaxes);
        pdRatingLayout = findViewById(R.id.product_rating);
        pdToAllRnRArrow = pdRatingLayout.findViewById(R.id.arrowButton);
    }

    /**
     * Fills the standard layout's description and brand. A cosmetic product joins the trimmed
     * description with the trimmed getPackDescAndWeight value, for example "Lipstick" and "3 g"
     * give "Lipstick, 3 g", and the suffix is left out when that value is empty. Other products
     * use "%s, %s" with the untrimmed description and getWeightAndPackDesc. An empty description
     * hides the view.
     */
    public void setProductDesc(@NonNull ProductBB2 product, ProductViewHolderBB2 mViewHolder) {
        ExpandableTextViewBB2 txtDesc = findViewById(R.id.txtProductDesc);
        TextView txtBrand = mViewHolder.getTxtProductBrand();
        // The store icon is hidden on every bind of this row.
        mViewHolder.getImgStoreIcon().setVisibility(GONE);

        if (!TextUtils.isEmpty(product.getDescription())) {
            String desc = product.getDescription();
            if (product.isCosmeticProduct()) {
                StringBuilder name = new StringBuilder(desc.trim());
                if (!TextUtils.isEmpty(product.getPackDescAndWeight())) {
                    name.append(", ").append(product.getPackDescAndWeight().trim());
                }
                txtDesc.setText(name.toString());

            } else {
                txtDesc.setText(String.format("%s, %s", desc, product.getWeightAndPackDesc()));
            }
            txtDesc.setVisibility(VISIBLE);
        } else {
            txtDesc.setVisibility(GONE);
        }

        // A brand is shown only when it has a non-empty name. With the new brand CTA flag the
        // label reads "See more <name> products"; otherwise it is the bare name. A missing brand
        // hides the label.
        if (product.getBrandBB2() != null && !TextUtils.isEmpty(product.getBrandBB2().getName())) {
            if (isNewPDBrandCta){
                txtBrand.setText(String.format("See more %s products", product.getBrandBB2().getName()));
            } else {
                txtBrand.setText(product.getBrandBB2().getName());
            }
            txtBrand.setVisibility(VISIBLE);
            // The slug is checked on the product argument but read from mSelectedProductBB2; these
            // are the same object when called through setProductRow. It is stored as a view tag
            // under R.id.brand_slug.
            if (!TextUtils.isEmpty(product.getBrandBB2().getSlug())){
                LoggerBB2.d("inside","brand slug "+ mSelectedProductBB2.getBrandBB2().getSlug());
                txtBrand.setTag(R.id.brand_slug, mSelectedProductBB2.getBrandBB2().getSlug());
            }
        } else {
            txtBrand.setVisibility(GONE);
        }

        // The SKU always comes from the selected product, even when a different product is passed
        // in.
        txtDesc.setTag(R.id.sku_id, mSelectedProductBB2.getSkuId());

    }


    /**
     * Same as setProductDesc except for the brand label: with the new brand CTA flag it is the
     * plain brand name formatted through "%s", which matches the non-flag case.
     */
    public void setProductDescBBD(@NonNull ProductBB2 product, ProductViewHolderBB2 mViewHolder) {
        ExpandableTextViewBB2 txtDesc = findViewById(R.id.txtProductDesc);
        TextView txtBrand = mViewHolder.getTxtProductBrand();
        mViewHolder.getImgStoreIcon().setVisibility(GONE);

        if (!TextUtils.isEmpty(product.getDescription())) {
            String desc = product.getDescription();
            if (product.isCosmeticProduct()) {
                StringBuilder name = new StringBuilder(desc.trim());
                if (!TextUtils.isEmpty(product.getPackDescAndWeight())) {
                    name.append(", ").append(product.getPackDescAndWeight().trim());
                }
                txtDesc.setText(name.toString());

            } else {
                txtDesc.setText(String.format("%s, %s", desc, product.getWeightAndPackDesc()));
            }
            txtDesc.setVisibility(VISIBLE);
        } else {
            txtDesc.setVisibility(GONE);
        }

        if (product.getBrandBB2() != null && !TextUtils.isEmpty(product.getBrandBB2().getName())) {
            if (isNewPDBrandCta){
                txtBrand.setText(String.format("%s", product.getBrandBB2().getName()));
            } else {
                txtBrand.setText(product.getBrandBB2().getName());
            }
            txtBrand.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(product.getBrandBB2().getSlug())){
                LoggerBB2.d("inside","brand slug "+ mSelectedProductBB2.getBrandBB2().getSlug());
                txtBrand.setTag(R.id.brand_slug, mSelectedProductBB2.getBrandBB2().getSlug());
            }
        } else {
            txtBrand.setVisibility(GONE);
        }

        txtDesc.setTag(R.id.sku_id, mSelectedProductBB2.getSkuId());

    }


    /**
     * MRP is shown only when the product has a discount and the selected product's MRP is
     * non-empty. Double.parseDouble throws NumberFormatException if the MRP or selling price text
     * is not numeric.
     */
    public void setProductPrice(@NonNull ProductBB2 product, ProductViewDisplayDataHolderBB2 viewDataHolder,
                                boolean allowLargeFont, ProductViewHolderBB2 mViewHolder) {
        TextView txtSalePrice = mViewHolder.getTxtSalePrice();
        boolean hasOffer = product.isDiscountAvailable();
        Typeface regularSpanForAmount = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);

        TextView txtInclusiveTaxes = mViewHolder.getTxtInclusiveTaxes();
        TextView txtMrp = mViewHolder.getTxtMrp();
        if (hasOffer && !TextUtils.isEmpty(mSelectedProductBB2.getMrp())) {
            // show crossed out price
            String mrp = mSelectedProductBB2.getMrp();
            SpannableStringBuilder ssBuilder = BBUtilsBB2.asRupeeSpannableMRP(txtMrp.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(mrp)), viewDataHolder.getRupeeSpan());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough starts at offset 5 of the built text and runs to its end. The
            // regular typeface span then covers the whole text.
            ssBuilder.setSpan(strikethroughSpan, 5, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new CustomTypefaceSpanBB2("", regularSpanForAmount), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(ssBuilder);

            txtMrp.setVisibility(VISIBLE);
        } else {
            txtMrp.setVisibility(GONE);
        }

        // Set Per unit price
        TextView txtBaseUnitPerPrice = mViewHolder.getTxtBaseUnitPerPrice();
        if (txtBaseUnitPerPrice != null) {
            String basePerPrice = product.getFormattedBasePricePerUnitStr();
            // The per-unit price is wrapped as "(" + Rs symbol string + price + ")". It is hidden
            // when the product disallows it or the formatted value is empty. The whole block is
            // skipped if the view holder has no such view.
            if (product.canShowPricePerUnitOnPdPage() && !TextUtils.isEmpty(basePerPrice)) {
                txtBaseUnitPerPrice.setText("("+getContext().getString(R.string.Rs_symbol_characters)+basePerPrice+")");
                txtBaseUnitPerPrice.setVisibility(VISIBLE);
            } else {
                txtBaseUnitPerPrice.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(product.getSellingPrice())) {
            SpannableStringBuilder ssBuilder;
            // The discounted sale price uses asRupeeSpannable, while a price with no offer uses
            // the MRP-style builder.
            if (hasOffer) {
                ssBuilder = BBUtilsBB2.asRupeeSpannable(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())), viewDataHolder.getRupeeSpan());
            } else {
                ssBuilder = BBUtilsBB2.asRupeeSpannableMRP(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())), viewDataHolder.getRupeeSpan());
            }
            Typeface boldSpan = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);

            // allowLargeFont true sets the regular typeface and 14sp; false sets the bold typeface
            // and leaves the text size alone.
            if (allowLargeFont) {
                ssBuilder.setSpan(new CustomTypefaceSpanBB2("", regularSpanForAmount), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                ssBuilder.setSpan(new CustomTypefaceSpanBB2("", boldSpan), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtSalePrice.setVisibility(VISIBLE);
            txtSalePrice.setText(ssBuilder);
            // This is the view holder's inclusive-taxes view. It is only ever made visible here,
            // and it is not hidden when the selling price is empty.
            txtInclusiveTaxes.setVisibility(VISIBLE);
        } else {
            txtSalePrice.setVisibility(GONE);
        }


        TextView txtSavings = mViewHolder.getTxtPromoAddSavings();
        if (!TextUtils.isEmpty(product.getDiscountValue())) {
            txtSavings.setVisibility(VISIBLE);
            txtSavings.setText(product.getDiscountValue());
        } else {
            txtSavings.setVisibility(GONE);
        }

        // The field version of the inclusive-taxes label is hidden only when both the product's
        // selling price and the selected product's MRP are empty. In every other case it keeps the
        // VISIBLE state set by bindProductDetail.
        if (textInclusiveTaxes != null)
            if (TextUtils.isEmpty(product.getSellingPrice()) && TextUtils.isEmpty(mSelectedProductBB2.getMrp())) {
                textInclusiveTaxes.setVisibility(GONE);
            }
    }

    /**
     * BBD variant of setProductPrice with these differences: the MRP comes from the product
     * argument, asRupeeSysmbolSpannable builds the text, and the strikethrough covers the whole
     * MRP. The sale price is always bold at 16sp, and the textInclusiveTaxes field is never
     * touched.
     */
    public void setProductPriceBBD(ProductBB2 product, ProductViewHolderBB2 mViewHolder) {
        TextView txtSalePrice = mViewHolder.getTxtSalePrice();
        boolean hasOffer = product.isDiscountAvailable();
        Typeface regularSpanForAmount = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 0);
        Typeface boldSpan = FontHelperBB2.getTypeface(txtSalePrice.getContext(), 3);

        TextView txtInclusiveTaxes = mViewHolder.getTxtInclusiveTaxes();
        TextView txtMrp = mViewHolder.getTxtMrp();
        if (hasOffer && !TextUtils.isEmpty(product.getMrp())) {
            // show crossed out price
            String mrp = product.getMrp();
            SpannableStringBuilder ssBuilder = BBUtilsBB2.asRupeeSysmbolSpannable(txtMrp.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(mrp)), new CustomTypefaceSpanBB2(regularSpanForAmount));
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ssBuilder.setSpan(strikethroughSpan, 0, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new CustomTypefaceSpanBB2("", regularSpanForAmount), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtMrp.setText(ssBuilder);

            txtMrp.setVisibility(VISIBLE);
        } else {
            txtMrp.setVisibility(GONE);
        }


        // Set Per unit price
        TextView txtBaseUnitPerPrice = mViewHolder.getTxtBaseUnitPerPrice();
        if (txtBaseUnitPerPrice != null) {
            String basePerPrice = product.getFormattedBasePricePerUnitStr();
            if (product.canShowPricePerUnitOnPdPage() && !TextUtils.isEmpty(basePerPrice)) {
                txtBaseUnitPerPrice.setText("("+getContext().getString(R.string.Rs_symbol_characters)+basePerPrice+")");
                txtBaseUnitPerPrice.setVisibility(VISIBLE);
            } else {
                txtBaseUnitPerPrice.setVisibility(GONE);
            }
        }


        if (!TextUtils.isEmpty(product.getSellingPrice())) {
            SpannableStringBuilder ssBuilder;
            ssBuilder = BBUtilsBB2.asRupeeSysmbolSpannable(txtSalePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(product.getSellingPrice())), new CustomTypefaceSpanBB2("", boldSpan));
            ssBuilder.setSpan(new CustomTypefaceSpanBB2("", boldSpan), 0, ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSalePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtSalePrice.setVisibility(VISIBLE);
            txtSalePrice.setText(ssBuilder);
            txtInclusiveTaxes.setVisibility(VISIBLE);
        } else {
            txtSalePrice.setVisibility(GONE);
        }


        TextView txtSavings = mViewHolder.getTxtPromoAddSavings();
        if (!TextUtils.isEmpty(product.getDiscountValue())) {
            txtSavings.setVisibility(VISIBLE);
            txtSavings.setText(product.getDiscountValue());
        } else {
            txtSavings.setVisibility(GONE);
        }

    }

    /**
     * Runs only when the product has rating info with a non-empty average rating; otherwise the
     * whole rating layout is hidden. Review text cases: ratings 5 and reviews 3 use the combined
     * count string. Ratings 1 and reviews 2 join the single-rating and review-count strings with "
     * & ". Ratings 4 and reviews 0 use only the ratings count. Zero for both leaves the text
     * empty.
     */
    public void setProductRatingAndReviews(ProductBB2 product, ProductViewHolderBB2 mViewHolder) {
        if (product.hasRattingInfo() && !TextUtils.isEmpty(product.getRatingInfoBB2().getAvgRating())) {
            TextView txtProductRating = mViewHolder.getTxtProductRating();
            TextView txtRR = mViewHolder.getTxtProductRRInfo();
            int rtc = product.getRatingInfoBB2().getRatingCount();
            int rvc = product.getRatingInfoBB2().getReviewCount();
            String reviewText = "";
            // The combined string is used only when both counts exceed one; a count of exactly one
            // falls through to the singular strings below.
            if (rtc > 1 && rvc > 1) {
                reviewText = String.format(getContext().getString(R.string.product_reviews_count), rtc, rvc);
            } else if (rvc > 0) {
                if (rtc == 1) {
                    reviewText = String.format(getContext().getString(R.string.product_single_rating_small), rtc);
                } else if (rtc > 1) {
                    reviewText = String.format(getContext().getString(R.string.product_ratings_count_small), rtc);
                }
                reviewText = reviewText + " & ";
                if (rvc == 1) {
                    reviewText = reviewText + String.format(getContext().getString(R.string.product_single_review), rvc);
                } else {
                    reviewText = reviewText + String.format(getContext().getString(R.string.product_only_reviews_count), rvc);
                }

            } else if (rtc > 0) {
                if (rtc == 1) {
                    reviewText = String.format(getContext().getString(R.string.product_single_rating_small), rtc);
                } else if (rtc > 1) {
                    reviewText = String.format(getContext().getString(R.string.product_ratings_count_small), rtc);
                }
            }
            if (txtRR != null)  // Text should be Ratings & review Only
                txtRR.setText(reviewText);

            String rating = product.getRatingInfoBB2().getAvgRating();
            // Colours the badge as a side effect; the returned text is then set on the rating view
            // if the holder has one.
            String result = applyRatingUI(mViewHolder, mContext, rating);


            if (txtProductRating != null) {
                txtProductRating.setText(result);
            }

            pdRatingLayout.setVisibility(VISIBLE);
            // With a rating SKU but no listener set, neither the click handler nor the arrow is
            // changed from its previous state. Without a SKU, the arrow is hidden and any earlier
            // click handler is removed.
            if (!TextUtils.isEmpty(product.getRatingInfoBB2().getSkuId())) {
                if (clickListenerPdToAllRnR != null) {
                    pdRatingLayout.setOnClickListener(clickListenerPdToAllRnR);
                    pdRatingLayout.findViewById(R.id.arrowButton).setVisibility(View.VISIBLE);
                }
            } else {
                pdRatingLayout.findViewById(R.id.arrowButton).setVisibility(View.GONE);
                pdRatingLayout.setOnClickListener(null);
            }

            // When SdkHelper reports initialisation, the arrow is hidden even if the click
            // listener was attached above; the listener itself stays attached.
            if(SdkHelper.INSTANCE.isBB2Initialised(mViewHolder.itemView.getContext())){
                pdRatingLayout.findViewById(R.id.arrowButton).setVisibility(View.GONE);
            }
        } else {
            pdRatingLayout.setVisibility(View.GONE);
        }
    }
}
