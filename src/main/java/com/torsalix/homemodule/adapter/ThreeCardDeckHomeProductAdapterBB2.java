/*
 * Extends the shared product list adapter for a card deck whose last product item is a footer
 * label with an expanded flag. getItemViewType maps each position to a view type.
 * onCreateViewHolder and onBindViewHolder handle the footer label type themselves and pass every
 * other type to the parent, and shrinkProducts trims the list back to a chosen position. Paging
 * state inherited from the parent (total pages, pages and promos fetched, the loading-failed flag)
 * decides what the positions past the loaded products show. On a non-dynamic screen, one extra
 * position past the products is counted for that view.
 */
package com.torsalix.homemodule.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductDeckFooterLabelBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.viewholder.FixedLayoutViewHolderBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.interfaces.listener.ProductDeckFooterClickListenerBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.List;

/**
 * Card deck product adapter with a footer label that expands and shrinks the product list.
 */
public class ThreeCardDeckHomeProductAdapterBB2<T extends AppOperationAwareBB2> extends ProductListRecyclerAdapterBB2 {
    public static final int VIEW_TYPE_STORE = 115;

    private ProductDeckFooterClickListenerBB2 productDeckFooterClickListener;
    private RecyclerView recyclerView;
    private List<AbstractProductItemBB2> extraProducts;
    private RendererBB2 renderer;
    private boolean isDynamicScreen;

    public static final int VIEW_TYPE_MORE_LABEL = 114;

    /**
     * Passes the list and section data to the parent, then stores the screen flag and the
     * RecyclerView, which shrinkProducts later uses for scrolling.
     */
    public ThreeCardDeckHomeProductAdapterBB2(HomePageFragmentViewModelBB2 oFragment,
                                              boolean isDynamicScreen,
                                              List<AbstractProductItemBB2> products, String sectionId, int sectionPosition,
                                              ProductViewDisplayDataHolderBB2 viewDataHolder, String titleNameForAnalytics,
                                              String boxAttribute, int pop, int pos, RecyclerView recyclerView) {
        super(oFragment, products, sectionId, viewDataHolder, sectionPosition,
                titleNameForAnalytics, boxAttribute, pop);
        initialiseInstanceVariables(isDynamicScreen, recyclerView);
    }

    /**
     * Leaves the RecyclerView and footer listener unset, so shrinkProducts depends on the other
     * constructor.
     */
    public ThreeCardDeckHomeProductAdapterBB2() {
        super();
    }

    private void initialiseInstanceVariables(boolean isDynamicScreen, RecyclerView recyclerView) {
        init(isDynamicScreen, recyclerView);
    }

    private void init(boolean isDynamicScreen, RecyclerView recyclerView) {
        this.isDynamicScreen = isDynamicScreen;
        // Created once and shared by every footer holder and by its retry text.
        if (productDeckFooterClickListener == null) {
            productDeckFooterClickListener = new ProductDeckFooterClickListenerBB2();
        }
        this.recyclerView = recyclerView;
    }

    @Override
    public void setLoadingFailed(boolean isFailed) {
        super.setLoadingFailed(isFailed);
    }

    public void setNewSectionData() {
    }

    @Override
    public void setLastPromoFetched(int lastPromoFetched) {
        // Feeds the promo count that getItemViewType adds to the pages fetched.
        this.lastPromoFetched = lastPromoFetched;
    }

    @Override
    public List<AbstractProductItemBB2> getItems() {
        return super.getItems();
    }

    public void notifyMeOnSuccess() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The branches are tried in order, so the all-fetched end view wins over the loading
        // check. Only positions below products.size() read an item type from getItems(). Example:
        // with 3 total pages, 3 pages and 1 promo fetched, 3 + 1 > 3, so any position past the
        // products gets 104, or -1000 on a dynamic screen.
        List<AbstractProductItemBB2> items = getItems();

        // All pages fetched: past the last product only the end view remains
        if (getTotalProductsSize() > 0
                && position >= getTotalProductsSize()
                && totalPages > 0
                && lastPageFetched + lastPromoFetched > totalPages)
            return isDynamicScreen ? -1000 : 104;

            // positions past the loaded products show the loading or failure state
        else if (position >= products.size()) {
            // With the failure flag set this gives 105. Otherwise it gives 101 only while pages
            // plus promos fetched are still below the total, as with 1 + 1 against 3 pages. It
            // gives -1000 once they equal it, as with 2 + 1 against 3.
            return mLoadingFailed ?
                    105 :
                    totalPages > 0 && lastPageFetched + lastPromoFetched < totalPages
                            ? 101 : -1000;
        } else if (items.get(position).getType() == 103
                || items.get(position).getType() == 121
                || items.get(position).getType() == 102) {
            // Type 103 is remapped to 108, while 102 and 121 keep their values.
            if (items.get(position).getType() == 102) {
                return 102;
            } else if (items.get(position).getType() == 121) {
                return 121;
            } else if (items.get(position).getType() == 103) {
                return 108;
            }

            return 113;
        } else {
            // Any other type passes through unchanged, so an item of type VIEW_TYPE_MORE_LABEL
            // reaches the footer label branch of onBindViewHolder.
            return items.get(position).getType();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 104:
                // Visibility is set on every bind, hidden on a dynamic screen and shown otherwise,
                // so a recycled holder never keeps an earlier state.
                FixedLayoutViewHolderBB2 gettingThereViewHolder = (FixedLayoutViewHolderBB2) holder;
                if (isDynamicScreen) {
                    gettingThereViewHolder.getItemView().setVisibility(View.GONE);
                } else {
                    gettingThereViewHolder.getItemView().setVisibility(View.VISIBLE);
                }
                break;
            case VIEW_TYPE_MORE_LABEL:
                ProductDeckFooterLabelBB2 footerLabel = (ProductDeckFooterLabelBB2) getItems().get(position);
                // The expanded flag is read from the model item on each bind, because holders are
                // recycled between positions.
                Boolean isExpanded = footerLabel.isExpanded();
                ProductDeckFooterLabelViewHolder productDeckFooterLabelView = (ProductDeckFooterLabelViewHolder) holder;
                productDeckFooterLabelView.itemView.setVisibility(View.VISIBLE);
                // The state, and below it the position, are stored as tags on the item view that
                // the shared click listener receives.
                productDeckFooterLabelView.itemView.setTag(R.id.isExpanded, isExpanded);
                if (isExpanded) {
                    productDeckFooterLabelView.footerTitle.setVisibility(View.GONE);
                    productDeckFooterLabelView.footerToggledTitle.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(footerLabel.getToggledTitle())) {
                        productDeckFooterLabelView.footerToggledTitle.setText(footerLabel.getToggledTitle());
                    }
                } else {
                    // Only a collapsed label stores its extra products and the label itself as
                    // tags.
                    productDeckFooterLabelView.itemView.setTag(R.id.sku_id, footerLabel.getViewMoreProducts());
                    productDeckFooterLabelView.itemView.setTag(R.id.show_more, footerLabel);
                    productDeckFooterLabelView.footerToggledTitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(footerLabel.getTitle())) {
                        productDeckFooterLabelView.footerTitle.setVisibility(View.VISIBLE);
                        productDeckFooterLabelView.footerTitle.setText(footerLabel.getTitle());
                    } else {
                        productDeckFooterLabelView.footerTitle.setVisibility(View.GONE);
                    }
                }
                productDeckFooterLabelView.itemView.setOnClickListener(productDeckFooterClickListener);
                productDeckFooterLabelView.itemView.setTag(R.id.pos, position);
                productDeckFooterLabelView.txtErrorRetry.setOnClickListener(productDeckFooterClickListener);
                Object rValue = productDeckFooterLabelView.itemView.getTag(R.id.default_margin_id);
                // A positive Integer margin tag gives the footer the rounded bottom drawable
                // without resetting its padding. A missing, non-Integer or zero tag gives a plain
                // white background.
                if (rValue instanceof Integer && (int) rValue > 0) {
                    BBUtilsBB2.setViewBackgroundWithoutResettingPadding(productDeckFooterLabelView.productDeckFooterLabel, R.drawable.bottom_corner_bg);
                } else {
                    productDeckFooterLabelView.productDeckFooterLabel.
                            setBackgroundColor(ContextCompat
                                    .getColor(productDeckFooterLabelView.productDeckFooterLabel.getContext(), R.color.white));
                }
                break;
            default:
                // Every other view type, including the end and loading views, is bound by the
                // parent.
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // Only the footer label is inflated here; every other type is created by the parent.
        if (viewType == VIEW_TYPE_MORE_LABEL) {
            v = inflater.inflate(R.layout.product_deck_footer_label, parent, false);
            vh = new ProductDeckFooterLabelViewHolder(v);
        } else {
            vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // The extra position on a non-dynamic screen lies at products.size(), so getItemViewType
        // sends it to the end or loading branch.
        return isDynamicScreen ? products.size() : products.size() + 1;
    }

    private void setExpandedState(boolean isExpanded) {
        // Requires the last element of products to be the footer label; any other item there fails
        // the cast.
        ProductDeckFooterLabelBB2 productDeckFooterLabel = (ProductDeckFooterLabelBB2) products.get(products.size() - 1);
        productDeckFooterLabel.setExpanded(isExpanded);
    }

    private void setFooterVisibility(View view, int vCollapsedTxt, int vExpandedTxt) {
        ProgressBar progressBarListLoading = view.findViewById(R.id.progressBarListLoading);
        TextView footerToggledTitle = view.findViewById(R.id.footerToggledTitle);
        TextView footerTitle = view.findViewById(R.id.footerTitle);
        if (progressBarListLoading != null)
            progressBarListLoading.setVisibility(View.GONE);
        if (footerTitle != null)
            footerTitle.setVisibility(vExpandedTxt);
        if (footerToggledTitle != null)
            footerToggledTitle.setVisibility(vCollapsedTxt);
    }

    /**
     * Collapses the deck to the items up to position, plus the footer label. A null view returns
     * before anything changes.
     */
    public void shrinkProducts(int position, View view) {
        if (view == null)
            return;
        // Marks the footer collapsed so that its next bind shows the collapsed title.
        setExpandedState(false);

        int removeCount = products.size() - position - 1; // items after position plus footerLabel view
        List<AbstractProductItemBB2> extraProducts = products;
        // The range stops before the last index, so the footer label stays: for 10 items at
        // position 2 it clears indices 3 to 8. The clear changes products in place, since
        // extraProducts refers to the same list.
        extraProducts.subList(position + 1, products.size() - 1).clear();

        removeCount -= 1; // the footerLabel is kept
        products = extraProducts;
        // The notified count is the number removed, for example 6 for 10 items at position 2.
        notifyItemRangeRemoved(position + 1, removeCount);
        // Relies on the RecyclerView from the full constructor, and scrolls back to the item the
        // deck was shrunk at.
        recyclerView.smoothScrollToPosition(position);

        // Hides the progress bar and toggled title and shows the main title at once, without
        // waiting for a rebind.
        setFooterVisibility(view, View.GONE, View.VISIBLE);
    }

    @Override
    public boolean isRecyclerViewItemsRendingInVertical() {
        // Tells the parent that this adapter's items are not laid out vertically.
        return false;
    }
}
