/*
 * Renders the same combo section as PdNewComboListViewBB2, one cell per combo item plus a totals
 * row inside a bordered container. It keeps its own private copies of the fields, init and both
 * builders. Because the parent's fields and helpers are private, the overriding setComboProducts
 * here fills and reads only these copies. The parent's constructor runs the parent's init first,
 * then this class's init sets its own context and inflater. Within a call the order is unchanged:
 * the fields are stored, then generateComboList runs before addComboSaving, which attaches the
 * container.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.Log;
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

public class PdNewComboListViewBBD extends PdNewComboListViewBB2 {

    /**
     * These shadow the parent's private fields of the same names. This class's init and
     * setComboProducts fill them, and this class never writes the parent's copies.
     */
    private Context context;
    private LayoutInflater inflater;
    private ComboInfoBB2 comboInfoBB2;
    private OnClickListener productItemClickListener;
    private ProductBB2 parentProductBB2;

    /**
     * super runs the parent's own init, then this init fills the subclass's context and inflater.
     */
    public PdNewComboListViewBBD(Context context) {
        super(context);
        init();
    }

    public PdNewComboListViewBBD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PdNewComboListViewBBD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Private, so it does not override the parent's init; both run during construction.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        this.context = this.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Renders items the same way as the parent, but reads this class's comboInfoBB2, inflater and
     * listener. A null list returns with no cells.
     */
    private void generateComboList(ViewGroup viewParent) {
        Typeface BB_FF_Nova = FontHelperBB2.getNova(viewParent.getContext());
        List<ComboItemBB2> comboItemListBB2 = comboInfoBB2.getComboItemListBB2();
        if (comboItemListBB2 == null) return;

        int i = 0;
        for (ComboItemBB2 itemBB2 : comboItemListBB2) {
            View comboItemView = inflater.inflate(R.layout.uiv5_pd_comboview_cell_bb2, this, false);
            TextView txtProductName = comboItemView.findViewById(R.id.txtProductName);
            TextView txtProductMrp = comboItemView.findViewById(R.id.txtMrp);
            TextView txtBaseUnitPerPrice = comboItemView.findViewById(R.id.txtBaseUnitPerPrice);
            TextView txtProductSalePrice = comboItemView.findViewById(R.id.txtSalePrice);
            ImageView productImage = comboItemView.findViewById(R.id.img);
            TextView comboSavings = comboItemView.findViewById(R.id.comboSavings);
            TextView txtDashLineText = comboItemView.findViewById(R.id.dashLineText);

            // Last index: with four items it is 3, so only the fourth cell's dash line becomes
            // INVISIBLE and its space is kept.
            final int sizeOfComboItem = comboItemListBB2.size() - 1;

            if (i == sizeOfComboItem) {
                txtDashLineText.setVisibility(View.INVISIBLE);
            }

            // incase of no mrp price for a combo item
            boolean isMrpAndSpEqual = false;
            // A comparison needs both prices. As doubles, "49.5" equals "49.50", which hides the
            // MRP, while a non-numeric value throws NumberFormatException.
            if (TextUtils.isEmpty(itemBB2.getMrp()) || TextUtils.isEmpty(itemBB2.getSellPrice())) {
                isMrpAndSpEqual = false;
            } else {
                isMrpAndSpEqual =
                        Double.parseDouble(itemBB2.getMrp()) == Double.parseDouble(itemBB2.getSellPrice());
            }

            // base qty and price per unit
            if (txtBaseUnitPerPrice != null) {
                String pricePerUnitBB2 = itemBB2.getFormattedBasePricePerUnit();
                // The per-unit text appears only if the parent product permits it and the item has
                // a formatted value; otherwise the view is GONE.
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
                        new CustomTypefaceSpanBB2(BB_FF_Nova)
                );
                // Strikethrough from offset 5 to the end, then a typeface span over the whole MRP
                // text.
                sp.setSpan(new StrikethroughSpan(), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new CustomTypefaceSpanBB2("", BB_FF_Nova), 0, sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtProductMrp.setText(sp);
                txtProductMrp.setVisibility(View.VISIBLE);
            } else {
                txtProductMrp.setVisibility(View.GONE);
            }

            // Without a sale price the view keeps its inflated text and layout params.
            if (!TextUtils.isEmpty(itemBB2.getSellPrice())) {
                SpannableStringBuilder spSp = BBUtilsBB2.asRupeeSpannable(
                        txtProductSalePrice.getContext(),
                        Double.parseDouble(itemBB2.getSellPrice()),
                        BB_FF_Nova
                );
                spSp.setSpan(new CustomTypefaceSpanBB2("", BB_FF_Nova), 0,
                        spSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtProductSalePrice.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                txtProductSalePrice.setText(spSp);

            }

            // An empty description hides the name with INVISIBLE. Otherwise the text from
            // getComboProductQuantityDiscAndWeight is shown, not the description.
            if (!TextUtils.isEmpty(itemBB2.getDescription())) {
                txtProductName.setText(itemBB2.getComboProductQuantityDiscAndWeight());
            } else {
                txtProductName.setVisibility(View.INVISIBLE);
            }

            // parentProductBB2 is dereferenced here, so setComboProducts must have received a
            // non-null product.
            BBUtilsBB2.displayAsyncImage(productImage,
                    itemBB2.getComboItemImageUrl(parentProductBB2.getBaseImgUrl()));

            if (!TextUtils.isEmpty(itemBB2.getDiscountValue())) {
                comboSavings.setText(itemBB2.getDiscountValue());
                comboSavings.setVisibility(View.VISIBLE);
            } else {
                comboSavings.setVisibility(View.GONE);
            }

            // The sku_id tag lets the single shared listener identify the tapped item. Cells get
            // no click handler when there is no listener or no SKU.
            if (productItemClickListener != null && !TextUtils.isEmpty(itemBB2.getSkuId())) {
                comboItemView.setTag(R.id.sku_id, itemBB2.getSkuId());
                comboItemView.setOnClickListener(productItemClickListener);
            }
            viewParent.addView(comboItemView);
            i++;
        }
    }

    /**
     * Appends a totals row built from this class's comboInfoBB2, then attaches the container to
     * this view.
     */
    private void addComboSaving(ViewGroup viewParent) {
        Typeface BB_FF_Nova = FontHelperBB2.getNova(viewParent.getContext());
        Typeface BB_FF_Medium = FontHelperBB2.getNovaMedium(viewParent.getContext());

        View savingView = inflater.inflate(R.layout.uiv5_pd_comboview_container_bb2, this, false);
        TextView txtProductMrp = savingView.findViewById(R.id.txtMrp);
        TextView txtProductSalePrice = savingView.findViewById(R.id.txtSalePrice);
        TextView comboSavings = savingView.findViewById(R.id.comboSavings);

        //adding fonts
        txtProductMrp.setTypeface(FontHelperBB2.getNovaLight(context));
        txtProductSalePrice.setTypeface(FontHelperBB2.getNova(context));
        comboSavings.setTypeface(BB_FF_Medium);

        // Totals arrive as strings. An empty total MRP hides the struck-through row, and an empty
        // total sale price skips parsing.
        String sumOfMrpPriceBB2 = comboInfoBB2.getTotalMrp();
        String totalSpPriceBB2 = comboInfoBB2.getTotalSp();
        String totalSavingPriceBB2 = comboInfoBB2.getTotalSavingMsg();

        boolean isMrpAndSpEqual;
        if (TextUtils.isEmpty(sumOfMrpPriceBB2) || TextUtils.isEmpty(totalSpPriceBB2)) {
            isMrpAndSpEqual = false;
        } else {
            isMrpAndSpEqual = Double.parseDouble(sumOfMrpPriceBB2) == Double.parseDouble(totalSpPriceBB2);
        }


        if (!isMrpAndSpEqual && !TextUtils.isEmpty(sumOfMrpPriceBB2)) {
            SpannableStringBuilder sp = BBUtilsBB2.asRupeeSpannableMRP(
                    txtProductMrp.getContext(),
                    BBUtilsBB2.formatAsMoney(Double.parseDouble(sumOfMrpPriceBB2)),
                    new CustomTypefaceSpanBB2(BB_FF_Nova)
            );
            sp.setSpan(new StrikethroughSpan(), 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new CustomTypefaceSpanBB2("", BB_FF_Nova), 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtProductMrp.setText(sp);
            txtProductMrp.setVisibility(View.VISIBLE);
        } else {
            txtProductMrp.setVisibility(View.GONE);
        }

        // spSp stays null when the total is empty, and setText(null) shows empty text while
        // keeping the view visible.
        SpannableStringBuilder spSp = null;
        if (!TextUtils.isEmpty(totalSpPriceBB2)) {
            spSp = BBUtilsBB2.asRupeeSpannable(
                    txtProductSalePrice.getContext(),
                    Double.parseDouble(totalSpPriceBB2),
                    BB_FF_Nova
            );
            spSp.setSpan(new CustomTypefaceSpanBB2("", BB_FF_Nova), 0,
                    spSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtProductSalePrice.setText(spSp);

        comboSavings.setText(totalSavingPriceBB2);
        // An empty saving message hides the view with GONE.
        if (!TextUtils.isEmpty(totalSavingPriceBB2)) {
            comboSavings.setText(totalSavingPriceBB2);
            comboSavings.setVisibility(View.VISIBLE);
        } else {
            comboSavings.setVisibility(View.GONE);
        }

        viewParent.addView(savingView);

        // Always true here, since savingView was just added to viewParent.
        if (viewParent.getChildCount()>0){
            this.addView(viewParent);
        }
    }

    /**
     * Overrides the public entry so this class's own builders run; the parent's setComboProducts
     * is not called, and each call first calls Log.d.
     */
    @Override
    public void setComboProducts(ProductBB2 productBB2, OnClickListener onClickListener) {
        Log.d("dev_user","ontrack");
        // Clearing first keeps repeated calls from stacking combo sections.
        this.removeAllViews();
        parentProductBB2 = productBB2;
        comboInfoBB2 = productBB2.getComboInfoBB2();
        productItemClickListener = onClickListener;

        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.pd_combo_parentview_background);
        // The pixel value is truncated to an int and used as the container's bottom margin.
        int dimenBb2 = (int) getResources().getDimension(R.dimen.margin_10);

        LayoutParams comboParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        comboParam.setMargins(0, 0, 0, dimenBb2);

        linearLayout.setLayoutParams(comboParam);

        // Order matters: cells first, then the totals row, whose builder attaches the container.
        generateComboList(linearLayout);
        addComboSaving(linearLayout);

    }
}
