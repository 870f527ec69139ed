/*
 * Turns a list of product variants into dropdown rows, and adds one trailing combo row when the
 * current product carries combo destination info. getCount and getItemViewType decide which
 * positions are product rows and which is the combo row. getView inflates a layout per view type
 * and tags the view with that type, so a recycled view is reused only for a matching row; it then
 * binds through bindProductView or bindComboView. Product rows show the pack size and rupee prices
 * as styled spans, plus an availability label, and are highlighted when their pack description
 * matches the current product's. setCurrentProduct replaces the product that drives both the combo
 * check and the highlight.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.productmodule.R;

import java.util.List;

public class ProductListSpinnerAdapterBB2 extends BaseAdapter {
    private List<ProductBB2> mProductArrayList;
    /**
     * Shared by every row and handed to BBUtilsBB2.asRupeeSpannable each time a price span is
     * built.
     */
    private final CustomTypefaceSpanBB2 rupeeSpan;
    public int unSelectedTextColor;
    public int selectedTextColor;
    public Typeface typeFaceNovaMedium;
    public Typeface typefaceNovaRegular;
    /**
     * The current product; getCount dereferences it, so it must be non-null before the adapter is
     * first measured.
     */
    private ProductBB2 productBB2;
    private List<ProductBB2> productArrayList;
    private ProductBB2 currentProduct;
    public Context ctx;
    public String tabName;

    /**
     * These values also serve as view tags under R.id.menu_type, so a recycled row can be matched
     * to its layout.
     */
    public final int VIEW_TYPE_PRODUCT = 1;
    public final int VIEW_TYPE_COMBO = 2;

    public ProductListSpinnerAdapterBB2(Context context, List<ProductBB2> mProductArrayList,
                                        CustomTypefaceSpanBB2 rupeeSpan, ProductBB2 productBB2) {
        this.mProductArrayList = mProductArrayList;
        this.productBB2 = productBB2;
        ctx = context;
        this.rupeeSpan = rupeeSpan;
        unSelectedTextColor = ContextCompat.getColor(context, R.color.grey_4d);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
        typeFaceNovaMedium = FontHelperBB2.getTypeface(context, 3);
        typefaceNovaRegular = FontHelperBB2.getTypeface(context, 0);
    }

    @Override
    public int getCount() {
        // With three variants and combo destination info present this returns 4, and position 3
        // becomes the combo row; without that info it returns 3.
        return productBB2.getComboInfoBB2() != null && productBB2.getComboInfoBB2().getDestinationInfo() != null ? mProductArrayList.size() + 1 : mProductArrayList.size();
    }

    /**
     * Valid only for positions below the list size; the combo position has no list entry, which is
     * why getView never calls this for combo rows.
     */
    public ProductBB2 getItem(int position) {
        return mProductArrayList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SpinnerDropDownViewHolder viewHolder;

        // -1 matches neither view type, so a null or untagged convertView always leads to
        // inflation.
        int type = -1;

        if (convertView != null)
            if (convertView.getTag(R.id.menu_type) != null)
                type = (int) convertView.getTag(R.id.menu_type);

        // Inflate when the recycled view was built for the other row type, since the two layouts
        // hold different children.
        if (viewType != type) {

            if (viewType == VIEW_TYPE_PRODUCT) {
                LayoutInflater li = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.product_spinner_dropdown_row_bb2,
                        parent, false);
            } else {

                LayoutInflater li = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.product_combo_spinner_dropdown_row_bb2,
                        parent, false);
            }
            // The holder goes in the default tag and the view type in R.id.menu_type, and the next
            // call reads both before reusing the view.
            viewHolder = new SpinnerDropDownViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.menu_type, viewType);
        } else {
            // Same layout as before, so the holder's cached child views still point into this row.
            viewHolder = (SpinnerDropDownViewHolder) convertView.getTag();
        }

        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                bindProductView(viewHolder, getItem(position));
                break;
            case VIEW_TYPE_COMBO:
                bindComboView(viewHolder);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the combo row; e.g. size 3 makes position 3
        // combo, and getCount allows at most one such position.
        if (position > mProductArrayList.size() - 1) {
            return VIEW_TYPE_COMBO;
        }
        return VIEW_TYPE_PRODUCT;
    }

    private void bindComboView(SpinnerDropDownViewHolder viewHolder) {
        // The combo row is counted only when getCount saw both combo info and destination info, so
        // this row relies on the current product still having them.
        DestinationInfo destinationInfo = productBB2.getComboInfoBB2().getDestinationInfo();
        if (viewHolder != null && destinationInfo != null)
            viewHolder.getTxtProductComboMore().setText(destinationInfo.getDisplayName());
    }

    private void bindProductView(SpinnerDropDownViewHolder viewHolder, ProductBB2 item) {
        LinearLayout layoutHolder = viewHolder.getLayoutHolder();
        TextView txtProductPkgSize = viewHolder.getTxtProductPkgSize();

        SpannableStringBuilder pkgSizeSpannableString = new SpannableStringBuilderCompatBB2().append(item.getWeightAndPackDesc(), typefaceNovaRegular, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder mrpSpannableString = null;
        // The MRP is shown only for discounted items with a non-empty MRP; Double.parseDouble
        // throws NumberFormatException on non-numeric text.
        if (item.isDiscountAvailable() && !TextUtils.isEmpty(item.getMrp())) {
            mrpSpannableString = BBUtilsBB2.asRupeeSpannable(txtProductPkgSize.getContext(), Double.parseDouble(item.getMrp()), rupeeSpan);
            // Struck through, regular weight and grey, so the MRP reads as the old price next to
            // the selling price.
            mrpSpannableString.setSpan(new StrikethroughSpan(), 0, mrpSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mrpSpannableString.setSpan(new CustomTypefaceSpanBB2("", typefaceNovaRegular), 0, mrpSpannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mrpSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.grey_8f)), 0,
                    mrpSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SpannableStringBuilder sellingPriceSpannableString = null;
        // Built whenever a selling price exists, in the medium typeface so it stands out against
        // the MRP.
        if (!TextUtils.isEmpty(item.getSellingPrice())) {
            sellingPriceSpannableString = BBUtilsBB2.asRupeeSpannable(txtProductPkgSize.getContext(), Double.parseDouble(item.getSellingPrice()), rupeeSpan);
            sellingPriceSpannableString.setSpan(
                    new CustomTypefaceSpanBB2("", typeFaceNovaMedium), 0, sellingPriceSpannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Rows are matched on the pack description string, not on object identity, so every
        // variant sharing the current product's description is highlighted.
        if (productBB2.getWeightAndPackDesc().equals(item.getWeightAndPackDesc())) {
            layoutHolder.setBackgroundResource(R.drawable.pack_size_dialog_selected_back);
            txtProductPkgSize.setTextColor(selectedTextColor);
            // TextUtils.isEmpty treats null as empty, so this also skips items that got no MRP
            // span.
            if (!TextUtils.isEmpty(mrpSpannableString)) {
                // Set after the grey span added above on the same range, so the selected row's MRP
                // is drawn in white.
                mrpSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.white)), 0,
                        mrpSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(sellingPriceSpannableString)) {
                sellingPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.white)), 0,
                        sellingPriceSpannableString.length(),
                        0);
            }
            pkgSizeSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.white)), 0,
                    pkgSizeSpannableString.length(), 0);
        } else {
            // Unselected rows use the plain clickable background and grey text, resetting any
            // highlight left on a recycled view.
            layoutHolder.setBackgroundResource(R.drawable.clickable_white);
            txtProductPkgSize.setTextColor(unSelectedTextColor);
            pkgSizeSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.grey_4a)), 0,
                    pkgSizeSpannableString.length(),
                    0);
            if (!TextUtils.isEmpty(mrpSpannableString)) {
                mrpSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.grey_8f)), 0,
                        mrpSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(sellingPriceSpannableString))
                sellingPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.grey_1a)), 0,
                        sellingPriceSpannableString.length(),
                        0);
        }

        // With pack 1 kg, MRP 120 and selling price 100 this builds "1 kg - 120  100", with both
        // prices formatted by asRupeeSpannable and 120 struck through; with no MRP shown it builds
        // "1 kg - 100".
        SpannableStringBuilder mergedSpannableString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mrpSpannableString)) {
            mergedSpannableString.append(item.getWeightAndPackDesc()).
                    append(" - ").
                    append(mrpSpannableString);
            if (sellingPriceSpannableString != null) {
                mergedSpannableString.append("  ").append(sellingPriceSpannableString);
            }
        } else if (!BBUtilsBB2.isEmpty(item.getSellingPrice())) {
            mergedSpannableString.append(item.getWeightAndPackDesc());
            mergedSpannableString.append(" - ");
            mergedSpannableString.append(sellingPriceSpannableString);
        }

        // When neither price was available the row falls back to the bare pack description.
        if (!TextUtils.isEmpty(mergedSpannableString)) {
            txtProductPkgSize.setText(mergedSpannableString);
        } else {
            txtProductPkgSize.setText(item.getWeightAndPackDesc());
        }

        // Codes are compared case-insensitively: O maps to out of stock, NA to not available and N
        // to not for sale; any other or empty code hides the label.
        String productCardStatus = item.getAvailabilityStatus();

        TextView tvAvailability = viewHolder.getTvAvailability();
        if (tvAvailability != null) {
            String status = null;
            if (!TextUtils.isEmpty(productCardStatus)) {
                if (productCardStatus.equalsIgnoreCase("O"))
                    status = ctx.getString(R.string.out_of_stock);
                else if (productCardStatus.equalsIgnoreCase("NA"))
                    status = ctx.getString(R.string.product_status_not_available);
                else if (productCardStatus.equalsIgnoreCase("N"))
                    status = ctx.getString(R.string.not_for_sale);
            }
            if (!TextUtils.isEmpty(status)) {
                tvAvailability.setVisibility(View.VISIBLE);
                tvAvailability.setText(status);
            } else
                tvAvailability.setVisibility(View.GONE);
        }
    }

    /**
     * Changes which row is highlighted and whether a combo row is counted; nothing here notifies
     * observers, so visible rows change only when the adapter is redrawn.
     */
    public void setCurrentProduct(ProductBB2 product) {
        this.productBB2 = product;
    }

    /**
     * An inner class, so its getters can read the adapter's typefaces. Each getter looks up its
     * child view on first use, caches it, and applies its typeface at that moment.
     */
    public class SpinnerDropDownViewHolder {

        private View itemView;
        private TextView txtProductPkgSize;
        private TextView txtProductComboMore;
        private LinearLayout layoutHolder;
        private TextView tvAvailability;

        public SpinnerDropDownViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public LinearLayout getLayoutHolder() {
            // Lookup happens once per holder; later calls return the cached view, so each holder
            // must stay with the row it was created for.
            if (layoutHolder == null) {
                layoutHolder = (LinearLayout) itemView.findViewById(R.id.layoutHolder);
            }
            return layoutHolder;
        }

        public TextView getTvAvailability() {
            if (tvAvailability == null) {
                tvAvailability = (TextView) itemView
                        .findViewById(R.id.tvAvailability);
                // The typeface is set once at lookup rather than on every bind, because the holder
                // is reused across bindings.
                tvAvailability.setTypeface(typefaceNovaRegular);
            }
            return tvAvailability;
        }

        public TextView getTxtProductComboMore() {
            if (txtProductComboMore == null) {
                txtProductComboMore = (TextView) itemView.findViewById(R.id.txtProductComboMore);
                // Only the combo layout is expected to contain this view, and bindComboView is its
                // only caller.
                txtProductComboMore.setTypeface(typeFaceNovaMedium);
            }
            return txtProductComboMore;
        }

        public TextView getTxtProductPkgSize() {
            if (txtProductPkgSize == null) {
                txtProductPkgSize = (TextView) itemView
                        .findViewById(R.id.txtProductPkgSize);
                txtProductPkgSize.setTypeface(typefaceNovaRegular);
            }
            return txtProductPkgSize;
        }
    }
}
