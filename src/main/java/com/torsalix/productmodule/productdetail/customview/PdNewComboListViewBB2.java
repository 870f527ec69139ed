/*
 * Builds a product page's combo section. setComboProducts clears earlier content, stores the
 * product, its combo info and an optional click listener in fields, and creates one bordered
 * vertical container. generateComboList then inflates one cell per combo item into that container,
 * filling name, image, struck-through MRP, sale price, per-unit price and savings. addComboSaving
 * appends a totals row and attaches the container to this view. Both helpers read the fields set
 * by setComboProducts, so they run only after it and in that order, since only the second attaches
 * the container.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ComboInfoBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ComboItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.productmodule.R;

import java.util.List;

public class PdNewComboListViewBB2 extends LinearLayout {

    /**
     * Context and inflater are set once in init; the other three fields are replaced on each
     * setComboProducts call and read by both builders.
     */
    private Context context;
    private LayoutInflater inflater;
    private ComboInfoBB2 comboInfoBB2;
    private OnClickListener productItemClickListener;
    private ProductBB2 parentProductBB2;

    /**
     * Each standard view constructor ends in init, so creation from code or from XML gets the same
     * orientation and inflater.
     */
    public PdNewComboListViewBB2(Context context) {
        super(context);
        init();
    }

    public PdNewComboListViewBB2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PdNewComboListViewBB2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        this.context = this.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds one cell per combo item to viewParent without attaching viewParent itself. A null list
     * returns at once, leaving only the totals row, and an empty list adds no cells.
     */
    private void generateComboList(ViewGroup viewParent) {
        Typeface typeFaceFF = FontHelperBB2.getNova(viewParent.getContext());
        List<ComboItemBB2> comboItemListBB2 = comboInfoBB2.getComboItemListBB2();
        if (comboItemListBB2 == null) return;

        int i = 0;
        for (ComboItemBB2 itemBB2 : comboItemListBB2) {
            // Inflating against this with attachToRoot false gives the cell layout params but
            // leaves it detached, so it can be added to viewParent below.
            View comboItemView = inflater.inflate(R.layout.uiv5_pd_comboview_cell_bb2, this, false);
            TextView txtProductName = comboItemView.findViewById(R.id.txtProductName);
            TextView txtProductMrp = comboItemView.findViewById(R.id.txtMrp);
            TextView txtBaseUnitPerPrice = comboItemView.findViewById(R.id.txtBaseUnitPerPrice);
            TextView txtProductSalePrice = comboItemView.findViewById(R.id.txtSalePrice);
            ImageView productImage = comboItemView.findViewById(R.id.img);
            TextView comboSavings = comboItemView.findViewById(R.id.comboSavings);
            TextView txtDashLineText = comboItemView.findViewById(R.id.dashLineText);

            // For three items this is 2, so only the third cell hides its dash line; INVISIBLE
            // keeps the line's space.
            final int sizeOfComboItem = comboItemListBB2.size() - 1;

            if (i == sizeOfComboItem) {
                txtDashLineText.setVisibility(View.INVISIBLE);
            }

            // incase of no mrp price for a combo item
            boolean isMrpAndSpEqual = false;
            // Equality needs both prices, else the flag stays false and the MRP shows whenever its
            // string is present. The prices are compared as doubles, so "100" and "100.00" count
            // as equal and the MRP is hidden. A non-numeric string makes parseDouble throw
            // NumberFormatException.
            if (TextUtils.isEmpty(itemBB2.getMrp()) || TextUtils.isEmpty(itemBB2.getSellPrice())) {
                isMrpAndSpEqual = false;
            } else {
                isMrpAndSpEqual =
                        Double.parseDouble(itemBB2.getMrp()) == Double.parseDouble(itemBB2.getSellPrice());
            }

            // base qty and price per unit
            if (txtBaseUnitPerPrice != null) {
                String pricePerUnitBB2 = itemBB2.getFormattedBasePricePerUnit();
                // The per-unit price shows only when the parent product allows it and the item has
                // a value. The text is "(" plus the currency string resource, the value and ")";
                // every other case sets GONE.
                if (parentProductBB2 != null && parentProductBB2.canShowPricePerUnitOnPdPageComboView()) {
                    if (!TextUtils.isEmpty(pricePerUnitBB2)) {
                        String pricePerString = "(" +
                                getContext().getString(R.string.Rs_symbol_characters) +
                                pricePerUnitBB2 + ")";
                        txtBaseUnitPerPrice.setText(pricePerString);
                        txtBaseUnitPerPrice.setVisibility(View.VISIBLE);
                    } else {
                        txtBaseUnitPerPrice.setVisibility(View.GONE);
                    }
                } else {
                    txtBaseUnitPerPrice.setVisibility(View.GONE);
                }
            }

            if (!isMrpAndSpEqual && !TextUtils.isEmpty(itemBB2.getMrp())) {
                SpannableStringBuilder sp = BBUtilsBB2.asRupeeSpannableMRP(
                        txtProductMrp.getContext(),
                        BBUtilsBB2.formatAsMoney(Double.parseDouble(itemBB2.getMrp())),
                        new CustomTypefaceSpanBB2(typeFaceFF)
                );
                // The strikethrough runs from offset 5 to the end of the asRupeeSpannableMRP text,
                // then one typeface span covers all of it.
                sp.setSpan(new StrikethroughSpan(), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new CustomTypefaceSpanBB2("", typeFaceFF), 0, sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtProductMrp.setText(sp);
                txtProductMrp.setVisibility(View.VISIBLE);
            } else {
                txtProductMrp.setVisibility(View.GONE);
            }

            // A missing sale price leaves the view as inflated. A present one resets its layout
            // params to wrap-content both ways before setting the text.
            if (!TextUtils.isEmpty(itemBB2.getSellPrice())) {
                SpannableStringBuilder spSp = BBUtilsBB2.asRupeeSpannable(
                        txtProductSalePrice.getContext(),
                        Double.parseDouble(itemBB2.getSellPrice()),
                        typeFaceFF
                );
                spSp.setSpan(new CustomTypefaceSpanBB2("", typeFaceFF), 0,
                        spSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtProductSalePrice.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                txtProductSalePrice.setText(spSp);

            }

            // The description only decides whether the line shows. The text shown comes from
            // getComboProductQuantityDiscAndWeight, and INVISIBLE keeps the cell's layout when the
            // description is empty.
            if (!TextUtils.isEmpty(itemBB2.getDescription())) {
                txtProductName.setText(itemBB2.getComboProductQuantityDiscAndWeight());
            } else {
                txtProductName.setVisibility(View.INVISIBLE);
            }

            // Builds the image address from the parent product's base image URL, so
            // parentProductBB2 must be non-null here.
            BBUtilsBB2.displayAsyncImage(productImage,
                    itemBB2.getComboItemImageUrl(parentProductBB2.getBaseImgUrl()));

            if (!TextUtils.isEmpty(itemBB2.getDiscountValue())) {
                comboSavings.setText(itemBB2.getDiscountValue());
                comboSavings.setVisibility(View.VISIBLE);
            } else {
                comboSavings.setVisibility(View.GONE);
            }

            // All cells share one listener, so the SKU stored under the sku_id tag key is what
            // tells it which item was tapped. Items without a SKU get no click handling.
            if (productItemClickListener != null && !TextUtils.isEmpty(itemBB2.getSkuId())) {
                comboItemView.setTag(R.id.sku_id, itemBB2.getSkuId());
                comboItemView.setOnClickListener(productItemClickListener);
            }
            viewParent.addView(comboItemView);
            i++;
        }
    }

    /**
     * Builds the totals row from the combo's total MRP, total sale price and saving message. It
     * appends the row after the item cells, then attaches viewParent to this view.
     */
    private void addComboSaving(ViewGroup viewParent) {
        Typeface typeFaceFF = FontHelperBB2.getNova(viewParent.getContext());
        Typeface typeFaceMedium = FontHelperBB2.getNovaMedium(viewParent.getContext());

        View savingView = inflater.inflate(R.layout.uiv5_pd_comboview_container_bb2, this, false);
        TextView txtProductMrp = savingView.findViewById(R.id.txtMrp);
        TextView txtProductSalePrice = savingView.findViewById(R.id.txtSalePrice);
        TextView comboSavings = savingView.findViewById(R.id.comboSavings);

        //adding fonts
        txtProductMrp.setTypeface(FontHelperBB2.getNovaLight(context));
        txtProductSalePrice.setTypeface(FontHelperBB2.getNova(context));
        comboSavings.setTypeface(typeFaceMedium);

        String sumOfMrpPriceBB2 = comboInfoBB2.getTotalMrp();
        String totalSpPriceBB2 = comboInfoBB2.getTotalSp();
        String totalSavingPriceBB2 = comboInfoBB2.getTotalSavingMsg();

        boolean isMrpAndSpEqual;
        // Same rule as per item: the struck-through total MRP hides only when both totals are
        // present and numerically equal.
        if (TextUtils.isEmpty(sumOfMrpPriceBB2) || TextUtils.isEmpty(totalSpPriceBB2)) {
            isMrpAndSpEqual = false;
        } else {
            isMrpAndSpEqual = Double.parseDouble(sumOfMrpPriceBB2) == Double.parseDouble(totalSpPriceBB2);
        }


        if (!isMrpAndSpEqual && !TextUtils.isEmpty(sumOfMrpPriceBB2)) {
            SpannableStringBuilder sp = BBUtilsBB2.asRupeeSpannableMRP(
                    txtProductMrp.getContext(),
                    BBUtilsBB2.formatAsMoney(Double.parseDouble(sumOfMrpPriceBB2)),
                    new CustomTypefaceSpanBB2(typeFaceFF)
            );
            sp.setSpan(new StrikethroughSpan(), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new CustomTypefaceSpanBB2("", typeFaceFF), 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtProductMrp.setText(sp);
            txtProductMrp.setVisibility(View.VISIBLE);
        } else {
            txtProductMrp.setVisibility(View.GONE);
        }

        // With no total sale price, spSp stays null and setText(null) empties the view without
        // hiding it.
        SpannableStringBuilder spSp = null;
        if (!TextUtils.isEmpty(totalSpPriceBB2)) {
            spSp = BBUtilsBB2.asRupeeSpannable(
                    txtProductSalePrice.getContext(),
                    Double.parseDouble(totalSpPriceBB2),
                    typeFaceFF
            );
            spSp.setSpan(new CustomTypefaceSpanBB2("", typeFaceFF), 0,
                    spSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtProductSalePrice.setText(spSp);

        comboSavings.setText(totalSavingPriceBB2);
        if (!TextUtils.isEmpty(totalSavingPriceBB2)) {
            comboSavings.setText(totalSavingPriceBB2);
            comboSavings.setVisibility(View.VISIBLE);
        } else {
            comboSavings.setVisibility(View.GONE);
        }

        viewParent.addView(savingView);

        // savingView was just added, so the count is at least one and the container is always
        // attached here.
        if (viewParent.getChildCount()>0){
            this.addView(viewParent);
        }
    }

    /**
     * Rebuilds the section for productBB2, which must be non-null since its combo info is read at
     * once. removeAllViews runs first so repeated calls replace the section instead of stacking
     * copies.
     */
    public void setComboProducts(ProductBB2 productBB2, OnClickListener onClickListener) {
        this.removeAllViews();
        parentProductBB2 = productBB2;
        comboInfoBB2 = productBB2.getComboInfoBB2();
        productItemClickListener = onClickListener;

        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.pd_combo_parentview_background);
        // getDimension returns pixels as a float; the cast truncates it, so 27.5 becomes 27, which
        // is then used as the container's bottom margin.
        int dimenBb2 = (int) getResources().getDimension(R.dimen.margin_10);

        LayoutParams comboParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        comboParam.setMargins(0, 0, 0, dimenBb2);

        linearLayout.setLayoutParams(comboParam);

        // Items go in first because addComboSaving appends the totals row last and attaches the
        // container.
        generateComboList(linearLayout);
        addComboSaving(linearLayout);

    }
}
