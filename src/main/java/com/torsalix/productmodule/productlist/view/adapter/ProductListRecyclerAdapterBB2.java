/*
 * Turns a held list of product items, plus paging state, into rows: each item becomes a card whose
 * layout depends on its type, and getItemCount adds one extra row when the list is paged and
 * non-empty. The extra row's type comes from lastPageFetched, totalPages and mLoadingFailed. The
 * owner updates these through setters that do not notify, so it must also call a notify method or
 * setProduct to redraw. Binding the loading footer asks the InfiniteProductListCallback for the
 * next page, and tapping the retry footer asks it to retry. The attached RecyclerView is kept
 * between attach and detach so notifyToolTip can find a laid-out card.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.util.ProductEtaTooltip;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;

import java.util.List;

/**
 * The product list: one card per product item, and, while a paged list has pages left, a footer
 * that loads the next page (or offers a retry after a failed load); a fully loaded list ends with
 * a "that's all" row. Item types: 108, 109 and 217 are list rows (217 saved for later), 104 and
 * 300 basket rows, 114, 115, 118 and 131 horizontal cards (131 the slim card); 101 is the loading
 * footer, 105 the retry footer, -1000 the end row.
 */
public class ProductListRecyclerAdapterBB2 extends ProductImpressionRecyclerAdapterBB2<RecyclerView.ViewHolder> {

    public BaseViewModelBB2 viewModel;
    public List<AbstractProductItemBB2> products;
    public String baseImgUrl;
    public ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder;
    public String navigationCtx;
    public String mTabType;
    /**
     * Zero or less means the list is not paged, and getItemCount then adds no extra row.
     */
    public int totalPages;
    /**
     * Starts at 1, counting the first page as fetched. With totalPages 3 the extra row is a footer
     * at values 1 and 2 and becomes the end row at 3.
     */
    public int lastPageFetched = 1;
    public int lastPromoFetched;
    /**
     * When true, the extra row is the retry footer (105) instead of the loading footer (101). It
     * must be set back to false before another loading footer, and so another load request, can
     * appear.
     */
    public boolean mLoadingFailed;
    public OnOfferClickListenerBB2.Callback offerClickCallback;
    public ScreenContext screenContextTemp;
    public View.OnClickListener mSpecialityShopClickListener;
    public View.OnClickListener mPromoClickListener;
    public ViewBinderHelper viewBinderHelper;
    /**
     * Only stored and returned here; getItemCount counts the held list, not this value.
     */
    private int serverListSize;
    private boolean scrollUp;
    /**
     * Passed to every ProductViewBB2 built in onBindViewHolder.
     */
    private boolean partOfSdk;
    private InfiniteProductListCallback infiniteProductListCallback;
    /**
     * Set on attach and cleared on detach; notifyToolTip returns early while it is null.
     */
    private RecyclerView recyclerView;

    /**
     * An adapter without a list yet (a subclass fills it).
     */
    public ProductListRecyclerAdapterBB2() {
    }

    /**
     * The list is held by reference, not copied, so the owner's later changes to it appear only
     * after a notify call.
     */
    public ProductListRecyclerAdapterBB2(BaseViewModelBB2 viewModel, List<AbstractProductItemBB2> products,
                                         String baseImgUrl, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder,
                                         int serverListSize, String navigationCtx, String tabType, int totalPages) {
        this.viewModel = viewModel;
        this.products = products;
        this.baseImgUrl = baseImgUrl;
        this.productViewDisplayDataHolder = productViewDisplayDataHolder;
        this.serverListSize = serverListSize;
        this.navigationCtx = navigationCtx;
        this.mTabType = tabType;
        this.totalPages = totalPages;
    }

    public ProductListRecyclerAdapterBB2(BaseViewModelBB2 viewModel, List<AbstractProductItemBB2> products,
                                         String baseImgUrl, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder,
                                         int serverListSize, String navigationCtx, String tabType, int totalPages,
                                         ViewBinderHelper viewBinderHelper) {
        // Delegates all shared fields to the other constructor; only this one sets
        // viewBinderHelper, which otherwise stays null.
        this(viewModel, products, baseImgUrl, productViewDisplayDataHolder, serverListSize, navigationCtx, tabType, totalPages);
        this.viewBinderHelper = viewBinderHelper;
    }

    /**
     * Told to fetch the next page when the loading footer shows, and to retry after a failure.
     */
    public interface InfiniteProductListCallback {
        /**
         * Called on every bind of a loading footer, so a rebind of the same footer calls it again
         * for the same page.
         */
        void loadMoreProducts();

        /**
         * Called when the retry footer is tapped; nothing happens if no callback is set at that
         * moment.
         */
        void retryNextPage();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public List<AbstractProductItemBB2> getItems() {
        return products;
    }

    /**
     * Replaces the reference and redraws every row, which also recomputes the extra row from the
     * current paging state.
     */
    public void setProduct(List<AbstractProductItemBB2> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as 0, so getItemCount is 0 and no footer or end row appears.
     */
    public int getTotalProductsSize() {
        return getItems() != null ? getItems().size() : 0;
    }

    public int getServerListSize() {
        return serverListSize;
    }

    public void setServerListSize(int serverListSize) {
        this.serverListSize = serverListSize;
    }

    /**
     * Does not notify: the extra row keeps its old type until it is rebound or the adapter is
     * notified.
     */
    public void setLastPageFetched(int lastPageFetched) {
        this.lastPageFetched = lastPageFetched;
    }

    public void setLastPromoFetched(int lastPromoFetched) {
        this.lastPromoFetched = lastPromoFetched;
    }

    /**
     * Like setLastPageFetched, this does not notify the adapter.
     */
    public void setLoadingFailed(boolean loadingFailed) {
        this.mLoadingFailed = loadingFailed;
    }

    public void setInfiniteProductListCallback(InfiniteProductListCallback callback) {
        this.infiniteProductListCallback = callback;
    }

    public void setOfferClickedCallback(OnOfferClickListenerBB2.Callback offerClickCallback) {
        this.offerClickCallback = offerClickCallback;
    }

    public void setScreenContextTemp(ScreenContext screenContextTemp) {
        this.screenContextTemp = screenContextTemp;
    }

    public void setPartOfSdk(boolean partOfSdk) {
        this.partOfSdk = partOfSdk;
    }

    public void setScrollUp(boolean scrollUp) {
        this.scrollUp = scrollUp;
    }

    @Override
    public boolean isScrollUp() {
        return scrollUp;
    }

    @Override
    public boolean canTrackProductImpressionsEvent() {
        return canTrackProductImpressionsEvent;
    }

    /**
     * The comparison ignores case, and a null tab type gives false.
     */
    public boolean isBbyType() {
        return "bby".equalsIgnoreCase(mTabType);
    }

    /**
     * Always true here and given to each product card holder at creation; a subclass can override
     * it.
     */
    public boolean isRecyclerViewItemsRendingInVertical() {
        return true;
    }

    @Override
    public int getItemCount() {
        // For example, 20 products with totalPages 3 give 21 rows, the same 20 with totalPages 0
        // give 20, and an empty list gives 0 whatever totalPages is.
        int size = getTotalProductsSize();
        // One footer row while pages are left, or the end row under a fully paged list.
        return totalPages > 0 && size > 0 ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra row can sit at or past the list size. With 20 items, position 20,
        // lastPageFetched 2 and totalPages 3 give 101, or 105 after a failure; lastPageFetched 3
        // gives -1000.
        if (position >= getTotalProductsSize()) {
            if (lastPageFetched < totalPages) {
                return mLoadingFailed ? 105 : 101;
            }
            return -1000;
        }
        // Otherwise the row type is the item's own type, which decides the card layout below.
        return getItems().get(position).getType();
    }

    /**
     * These four types use the carousel row layout; every other product type, list or basket, uses
     * the list row layout.
     */
    private static boolean isHorizontalCard(int viewType) {
        return viewType == 114 || viewType == 115 || viewType == 118 || viewType == 131;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 101:
                return new LoadingFooterViewHolder(inflater.inflate(R.layout.uiv4_list_loading_footer_bb2, parent, false));
            case 105:
                View retry = inflater.inflate(R.layout.uiv4_list_retry_footer_bb2, parent, false);
                // The callback field is read at tap time, so a callback set after this holder was
                // created is still used.
                retry.setOnClickListener(v -> {
                    if (infiniteProductListCallback != null) infiniteProductListCallback.retryNextPage();
                });
                return new LoadingFooterViewHolder(retry);
            case -1000:
                return new ThatsAllFolksViewHolder(inflater.inflate(R.layout.uiv4_thats_all_folks_bb2, parent, false));
            default:
                int layout = isHorizontalCard(viewType) ? R.layout.uiv5_product_carousel_row_bb2
                        : R.layout.uiv5_product_list_row_bb2;
                ProductViewHolderBB2 holder = new ProductViewHolderBB2(inflater.inflate(layout, parent, false), viewModel);
                // These values are copied into the holder only when it is created, so listeners
                // changed later reach new holders only.
                holder.setIsRecyclerViewItemsRendingInVertical(isRecyclerViewItemsRendingInVertical());
                holder.setSpecialityShopIconClickListener(mSpecialityShopClickListener);
                holder.setPromoClickListener(mPromoClickListener);
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the type stored in the holder, which matches the type chosen for this position when
        // the holder was made.
        int viewType = holder.getItemViewType();
        if (viewType == 101) {
            // The footer shows only while another page is due; showing it asks for that page.
            if (infiniteProductListCallback != null) infiniteProductListCallback.loadMoreProducts();
            return;
        }
        // The retry footer needs no binding, because its tap listener was attached at creation.
        if (viewType == 105) {
            return;
        }
        if (viewType == -1000) {
            ThatsAllFolksViewHolder thatsAllFolks = (ThatsAllFolksViewHolder) holder;
            thatsAllFolks.getThatsAllFolksTextView().setText(R.string.thats_all_folks);
            // With exactly one product, the end row's container is hidden, so a single card is not
            // followed by "that's all".
            thatsAllFolks.getThatsAllFolksContainer().setVisibility(getTotalProductsSize() == 1 ? View.GONE : View.VISIBLE);
            return;
        }
        // Rows whose holder is not a product card, or whose item is not a NormalProductItemBB2,
        // get no binding here.
        if (!(holder instanceof ProductViewHolderBB2) || !(getItems().get(position) instanceof NormalProductItemBB2)) {
            return;
        }
        AbstractProductItemBB2 productItem = getItems().get(position);
        ProductBB2 product = ((NormalProductItemBB2) productItem).getProductBB2();
        ProductViewHolderBB2 productViewHolder = (ProductViewHolderBB2) holder;
        if (productViewDisplayDataHolder != null) {
            // The display holder is shared by every card of the list, so it is given this card's
            // view type just before setProductView reads it. For example,
            // isSlimProductCarouselRenderingHorizontalLayoutView is true only while this is 131.
            productViewDisplayDataHolder.setSetProductViewType(viewType);
        }
        // These holder fields are set before a ProductViewBB2 is built around the holder and asked
        // to draw the product.
        productViewHolder.setNavigationCtx(navigationCtx);
        productViewHolder.setProduct(product);
        productViewHolder.setOfferClickCallback(offerClickCallback);
        productViewHolder.setScreenContextTemp(screenContextTemp);
        ProductViewBB2 productView = new ProductViewBB2(productViewHolder);
        productView.setPartOfSDK(partOfSdk);
        // the client binding shows the CTAs the product lists
        productView.setCtaList(product);
        productView.setProductView(product, baseImgUrl, productViewDisplayDataHolder, false, navigationCtx, mTabType,
                isBbyType(), productItem);
        // A sponsored (Citrus) product reports its first impression to the ad service.
        if (!product.isProductSeen() && product.isCitrusAdTypeProduct()
                && viewModel instanceof ProductListFragmentViewModelBB2) {
            ((ProductListFragmentViewModelBB2) viewModel).updateImpressionForCitrus(product.getCitrusProductAdId());
        }
        // Runs on every bind of a product card, with the card's adapter position.
        updateProductImpressionEvent(holder.itemView.getContext(), product, position);
    }

    /**
     * Shows the message as a tooltip over the basket control of the product's card, when that
     * card is laid out. Returns whether it showed, or the given value when it did not.
     */
    public Boolean notifyToolTip(String productId, String message, boolean toolTipShown) {
        // Returns the caller's own value unchanged when the list is detached, the id is empty or
        // there is no list.
        if (recyclerView == null || TextUtils.isEmpty(productId) || getItems() == null) {
            return toolTipShown;
        }
        for (int i = 0; i < getItems().size(); i++) {
            AbstractProductItemBB2 item = getItems().get(i);
            // Cards are matched by the product's SKU id, and only the first match is used.
            if (!(item instanceof NormalProductItemBB2)
                    || !productId.equals(((NormalProductItemBB2) item).getProductBB2().getSkuId())) {
                continue;
            }
            // This is null when the matching row is not laid out, and the method then stops
            // without showing a tooltip.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (!(holder instanceof ProductViewHolderBB2)) {
                return toolTipShown;
            }
            View anchor = ((ProductViewHolderBB2) holder).getBasketOperationControl();
            // Falls back to the whole card when it has no basket control.
            if (anchor == null) {
                anchor = holder.itemView;
            }
            new ProductEtaTooltip.Builder(anchor, R.layout.uiv5_sku5_eta_tooltip, message)
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setCornerRadius(TooltipUtil.dpToPx(3))
                    .setArrowHeight(TooltipUtil.dpToPx(8))
                    .setArrowWidth(TooltipUtil.dpToPx(16))
                    .setBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.transparent))
                    .setArrowBackgroundColor(ContextCompat.getColor(anchor.getContext(), R.color.backgroundBottom))
                    .setGravity(Gravity.TOP)
                    .setDimmedParentView(false)
                    .show();
            return true;
        }
        // No card's product matched the id.
        return toolTipShown;
    }

    /**
     * The loading and retry footers.
     */
    public static class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no state; both footer layouts use it.
         */
        public LoadingFooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The row under a fully loaded list.
     */
    public static class ThatsAllFolksViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up on the first getter call and then cached for later binds.
         */
        private View thatsAllFolksContainer;
        private TextView thatsAllFolksTextView;

        public ThatsAllFolksViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getThatsAllFolksContainer() {
            if (thatsAllFolksContainer == null) {
                thatsAllFolksContainer = itemView.findViewById(R.id.layoutThatsAllFolks);
            }
            return thatsAllFolksContainer;
        }

        public TextView getThatsAllFolksTextView() {
            if (thatsAllFolksTextView == null) {
                thatsAllFolksTextView = itemView.findViewById(R.id.txtThatsAllFolks);
            }
            return thatsAllFolksTextView;
        }
    }
}
