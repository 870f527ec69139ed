/*
 * Shows each value of a QuickFilters object as a tappable card with its name, and passes taps to
 * the hosting activity. A card's highlight colour comes from that value's own isSelected flag at
 * bind time. The int selectedPosition field only decides whether a repeated tap is ignored, and
 * getSelectedPosition scans the flags rather than reading that field. A tap redraws the previously
 * flagged row and the tapped row, stores the new index and calls renderSmartBasketFragment, but
 * only when the adapter's context is that activity. updateTabsInfo swaps in new data and rebinds
 * every row.
 */
package com.torsalix.productmodule.smartBasket.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2;

public class SBQuickFilterRecyclerAdapterBB2 extends RecyclerView.Adapter<SBQuickFilterRecyclerAdapterBB2.SBTabCategoryViewHolderBB2> {

    private Context context;
    private QuickFilters catSelectionTabs;
    private int selectedPosition;
    /**
     * Holds the face returned by getNovaMedium; each holder applies it once, when its title view
     * is first looked up.
     */
    private Typeface typefaceNovaSemiBold;

    public SBQuickFilterRecyclerAdapterBB2(Context context, QuickFilters catSelectionTabs, int selectedPosition) {
        this.context = context;
        this.catSelectionTabs = catSelectionTabs;
        this.typefaceNovaSemiBold = FontHelperBB2.getNovaMedium(context);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the first index whose isSelected flag is set, so the earliest flagged value wins:
     * flags [false, true, true] give 1. Returns 0 when nothing is flagged or the values are null
     * or empty.
     */
    public int getSelectedPosition() {
        if (catSelectionTabs != null && catSelectionTabs.getValues() != null && !catSelectionTabs.getValues().isEmpty()) {
            for (int i = 0; i < catSelectionTabs.getValues().size(); i++) {
                if (catSelectionTabs.getValues().get(i).isSelected()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The position argument is ignored; with no flagged value this returns the first value's name.
     */
    public String getSelectedTabName(int position) {
        if (catSelectionTabs.getValues() != null && !catSelectionTabs.getValues().isEmpty()) {
            return catSelectionTabs.getValues().get(getSelectedPosition()).getName();
        }else {
            return "";
        }
    }

    /**
     * Null filters are accepted and make getItemCount report zero rows.
     */
    public void updateTabsInfo(@Nullable QuickFilters catSelectionTabs, int selectedPosition) {
        this.catSelectionTabs = catSelectionTabs;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SBTabCategoryViewHolderBB2 holder, int position) {
        TextView tvTitle = holder.getTvTitle();
        QuickFilters.Value value = catSelectionTabs.getValues().get(position);
        if (value != null) {
            String title = value.getName();
            if (tvTitle != null && !TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setLineSpacing(1.0F, 1.0F);
                if (value.isSelected()) {
                    tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.product_category_selected_text_color));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.grey_4a));
                }
            }
        }
    }

    @NonNull
    @Override
    public SBTabCategoryViewHolderBB2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.product_category_layout, parent, false);
        return new SBTabCategoryViewHolderBB2(itemView);
    }

    public QuickFilters getCatSelectionTabs() {
        return catSelectionTabs;
    }

    @Override
    public int getItemCount() {
        return catSelectionTabs != null && catSelectionTabs.getValues() != null ?
                catSelectionTabs.getValues().size() : 0;
    }

    public class SBTabCategoryViewHolderBB2 extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView productCategory;
        private TextView tvTitle;

        public SBTabCategoryViewHolderBB2(View itemView) {
            super(itemView);
            if (productCategory == null) {
                productCategory = itemView.findViewById(R.id.productCategory);
                productCategory.setOnClickListener(this);
            }
        }

        public TextView getTvTitle() {
            if (tvTitle == null) {
                // Looked up lazily and cached in the holder, so the typeface is set once per
                // inflated view.
                tvTitle = itemView.findViewById(R.id.title);
                tvTitle.setTypeface(typefaceNovaSemiBold);
            }
            return tvTitle;
        }

        @Override
        public void onClick(View v) {
            if(context instanceof SmartBasketDyfRecommendedListActivityBB2) {
                int position = getAdapterPosition();
                // getAdapterPosition gives -1 while the row has no adapter position, so such taps
                // are dropped. Tapping the current selection is ignored except for tab 0: with
                // selectedPosition 2, tapping 2 does nothing, but with selectedPosition 0, tapping
                // 0 still reaches the activity.
                if (position > -1 && (position != selectedPosition || position == 0)) {
                    // Refreshes the row flagged in the model, found by scanning, before the field
                    // is overwritten.
                    notifyItemChanged(getSelectedPosition());
                    selectedPosition = position;
                    notifyItemChanged(position);
                    QuickFilters.Value value = catSelectionTabs.getValues().get(selectedPosition);
                    ((SmartBasketDyfRecommendedListActivityBB2) context).renderSmartBasketFragment(value, selectedPosition, catSelectionTabs.getValues().size());
                }
            }
        }
    }
}
