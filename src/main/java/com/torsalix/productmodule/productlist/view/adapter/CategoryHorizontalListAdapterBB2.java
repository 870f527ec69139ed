/*
 * Shows the view model's quick filters as a row of tappable cards. The adapter keeps no list of
 * its own: the item count, each bound item and each tapped item are all looked up in the view
 * model by position. A flag read once from SdkHelper at construction picks both the inflated
 * layout and the selected and unselected styling, so the two always match. A tap goes through the
 * holder's click listener, which checks connectivity and then asks the view model to apply that
 * filter; setData only forces a full rebind.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

public class CategoryHorizontalListAdapterBB2 extends RecyclerView.Adapter<CategoryHorizontalListAdapterBB2.ProductCategoryViewHolder>{
    /**
     * Only stored and returned through its getter and setter; nothing in the binding code reads
     * it.
     */
    private String fallbackHeaderTitle;
    public ProductListFragmentViewModelBB2 getViewModel() {
        return viewModel;
    }
    /**
     * All lookups (getQuickFilterCount, getQuickFilter, applyQuickFilter) go through this object,
     * so it must be set before the adapter is attached.
     */
    public ProductListFragmentViewModelBB2 viewModel;
    /**
     * Read once in the constructor, so a later change in SDK state does not affect this adapter's
     * layouts or colours.
     */
    private boolean isBBdInitialized = false;

    @Override
    public int getItemCount() {
        // Positions 0 to count minus 1 are later passed to getQuickFilter during binding and
        // clicks.
        return getViewModel().getQuickFilterCount();
    }

    public CategoryHorizontalListAdapterBB2(ProductListFragmentViewModelBB2 viewModel, Context cxt){
        this.viewModel = viewModel;
        // The context is only used to read the flag; it is not kept.
        isBBdInitialized = SdkHelper.INSTANCE.isBB2Initialised(cxt);
    }

    @Override
    public void onBindViewHolder(ProductCategoryViewHolder holder, int position) {
        QuickFilters.Value quickFilter = getViewModel().getQuickFilter(position);
        TextView catName = holder.getTxtCategoryName();
        CardView cardView = holder.getCardView();

        // A holder without a title view is left unbound. A filter with an empty name hides its
        // card, so a recycled view does not show the text and colours from its previous item.
        if (catName == null) {
            return;
        }
        if (TextUtils.isEmpty(quickFilter.getName())) {
            cardView.setVisibility(View.INVISIBLE);
            return;
        }
        cardView.setVisibility(View.VISIBLE);

        // Adds one extra pixel between lines at normal (1.0) line height.
        catName.setLineSpacing(1.0f, 1.0f);

        quickFilter.getNavigation();
        // True for every position after the first, and for the first one when it has a slug. For
        // example, position 0 with slug "fruits" takes the highlighted path, while position 0 with
        // an empty slug takes the else branch.
        boolean doCategoryHighlight = false;

        // A first element without a slug gets its own styling; all others are shown as normal.
        if(position != 0 || !TextUtils.isEmpty(quickFilter.getSlug()))
        {
            doCategoryHighlight = true;

            // Clickability, white background and elevation are set again on each bind because a
            // recycled card may still be grey, flat and unclickable from the other branch.
            cardView.setClickable(true);
            catName.setText(quickFilter.getName());
            cardView.setCardBackgroundColor(ContextCompat.getColor(catName.getContext(),R.color.white));
            cardView.setCardElevation(2.0f);
        }
        if (doCategoryHighlight) {
            if (quickFilter.isSelected()) {
                // With the flag set, the state is shown by the card's border drawable plus the
                // text colour. Without it, only the text colour changes and the white background
                // from above remains.
                if(isBBdInitialized){
                    cardView.setBackgroundResource(R.drawable.bbd_category_border_selected);
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(),R.color.bbd_category_border_selected_text));
                }else {
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.checkout_view_bg_color));
                }
            } else {
                if(isBBdInitialized) {
                    cardView.setBackgroundResource(R.drawable.bbd_category_border_non_selected);
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.bbd_category_border_non_selected_text));
                }else {
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.horizontal_category));
                }
            }
        }else{
            // The text is set here as well because this branch skips the block above.
            catName.setText(quickFilter.getName());
            if(isBBdInitialized) {
                if (quickFilter.isSelected()) {
                    cardView.setBackgroundResource(R.drawable.bbd_category_border_selected);
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.bbd_category_border_selected_text));
                } else {
                    cardView.setBackgroundResource(R.drawable.bbd_category_border_non_selected);
                    catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.bbd_category_border_non_selected_text));
                }
            }else {
                // Without the flag, a first item with no slug is drawn grey and flat and cannot be
                // tapped. That state stays on the view until a later bind resets it.
                cardView.setCardBackgroundColor(ContextCompat.getColor(catName.getContext(), R.color.grey_d0));
                catName.setTextColor(ContextCompat.getColor(catName.getContext(), R.color.black_de0));
                cardView.setCardElevation(0.0f);
                cardView.setClickable(false);
            }
        }
    }

    @Override
    public ProductCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            // Both layouts must contain the ids productCategory and title, which the holder looks
            // up.
            if(isBBdInitialized)
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_category_layout_bb2_sdk, parent, false);
            else
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_category_layout_bb2, parent, false);
        return new ProductCategoryViewHolder(v);
    }

    public void setData(){

        // Takes no arguments. Every item is rebound and re-read from the view model.
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) class, so onClick can reach the adapter's view model. Views are looked up
     * lazily and then cached.
     */
    public class ProductCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView productCategoryCardView;
        private TextView txtCategoryName;

        public ProductCategoryViewHolder(View itemView) {
            super(itemView);
            if(productCategoryCardView==null) {
                // The holder itself is the listener, so a tap acts on whatever position it is
                // bound to at that moment.
                productCategoryCardView = itemView.findViewById(R.id.productCategory);
                productCategoryCardView.setOnClickListener(this);
            }
        }

        public CardView getCardView(){
            if(productCategoryCardView==null) {
                productCategoryCardView = itemView.findViewById(R.id.productCategory);
            }
            return productCategoryCardView;
        }

        public TextView getTxtCategoryName(){
            if(txtCategoryName==null) {
                txtCategoryName = itemView.findViewById(R.id.title);
                // The typeface is applied only on the first lookup, so once per holder rather than
                // on every bind.
                txtCategoryName.setTypeface(FontHelperBB2.getNovaMedium(itemView.getContext()));
            }
            return txtCategoryName;
        }

        @Override
        public void onClick(View view) {
            if(view == null)
                return;

            // When offline, a toast is shown and the current filter is left as it is.
            if (!BBUtilsBB2.isInternetAvailable(view.getContext())) {
               BBUtilsBB2.showInternetUnavailableToast(view.getContext());
                return;
            }
            // The position is read at tap time, so it follows any changes to the data made since
            // the bind.
            QuickFilters.Value quickFilter = getViewModel().getQuickFilter(getAdapterPosition());
            if (quickFilter == null) {
                return;
            }
            // The filter's name is handed over first, then the view model applies the filter.
            SP.setReferrerInPageContext(quickFilter.getName());
            viewModel.applyQuickFilter(quickFilter);
        }
    }

    /**
     * @return the fallbackHeaderTitle
     */
    @Nullable
    public String getFallbackHeaderTitle() {
        return fallbackHeaderTitle;
    }

    /**
     * @param fallbackHeaderTitle the fallbackHeaderTitle to set
     */
    public void setFallbackHeaderTitle(@Nullable String fallbackHeaderTitle) {
        this.fallbackHeaderTitle = fallbackHeaderTitle;
    }
}
