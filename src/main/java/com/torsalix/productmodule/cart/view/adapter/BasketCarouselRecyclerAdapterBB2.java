/*
 * Adapts the parent product list adapter to a horizontal basket carousel that mixes product rows
 * with view-more footers. getItemViewType keeps the types 110, 119, 305, 215 and 216 and maps
 * everything else to 104. onCreateViewHolder and onBindViewHolder then branch on the same types.
 * Types 110 and 305 become footers, 119, 215 and 216 become carousel product rows, and all other
 * types go to the parent. Once the setters have stored widget-specific values, the impression
 * getters return those values instead of the parent's.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.BasketViewMoreAbstractItemBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.interfaces.BasketAdapterViewType;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.saveforlater.view.activity.SaveForLaterActivityBB2;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;

import java.util.List;

public class BasketCarouselRecyclerAdapterBB2 extends ProductListRecyclerAdapterBB2 implements BasketAdapterViewType {

    /**
     * Category name of the selected tab, stored by setSelectedTabCategoryName. When it is
     * non-empty, it replaces the parent's impression section item name.
     */
    private String mSelectedTabCategoryName;
    /**
     * Zero-based position, where -1 means unset. The getter reports it one-based, so a stored 0 is
     * reported as 1.
     */
    private int mProductImpressionsInPagePosition = -1;
    /**
     * Zero-based position, where -1 means unset. The getter adds one in the same way as the
     * in-page position.
     */
    private int mProductImpressionSectionItemPosition = -1;
    /**
     * Widget type key. It selects the impression page context and is reported as the section type.
     */
    private String mBasketCarouselWidgetType;


    /**
     * Passes products.size() to the parent as the total count, along with the fixed values "all"
     * and 0, so products must not be null.
     */
    public BasketCarouselRecyclerAdapterBB2(ShowCartViewModelBB2 showCartViewModel, List<AbstractProductItemBB2> products,
                                            String imgUrl, String navigationCtx, ProductViewDisplayDataHolderBB2 displayDataHolder,
                                            ViewBinderHelper viewBinderHelper, String basketCarouselWidgetType) {
        super(showCartViewModel, products, imgUrl, displayDataHolder, products.size(), navigationCtx, "all", 0, viewBinderHelper);
        this.mBasketCarouselWidgetType = basketCarouselWidgetType;
    }

    /**
     * Same setup as the other constructor, but it accepts any BaseViewModelBB2 and passes no
     * ViewBinderHelper.
     */
    public BasketCarouselRecyclerAdapterBB2(BaseViewModelBB2 baseViewModel, List<AbstractProductItemBB2> products,
                                            String imgUrl, String navigationCtx, ProductViewDisplayDataHolderBB2 displayDataHolder, String basketCarouselWidgetType) {
        super(baseViewModel, products, imgUrl, displayDataHolder, products.size(), navigationCtx, "all", 0);
        this.mBasketCarouselWidgetType = basketCarouselWidgetType;
    }

    @Override
    public int getItemCount() {
        // A null product list counts as zero items instead of throwing.
        int size = 0;

        if (products != null) {
            size = products.size();
        }

        return size;
    }

    @Override
    public void setProduct(List products) {
        super.setProduct(products);
    }

    /**
     * Returns the adapter's own list reference, so changes made by the caller are seen by the
     * adapter.
     */
    public List<AbstractProductItemBB2> getProductList() {
        return products;
    }

    @Override
    public boolean isRecyclerViewItemsRendingInVertical() {
        return false;
    }

    @Override
    public int getTotalProductsSize() {
        return super.getTotalProductsSize();
    }

    @Override
    public boolean canTrackProductImpressionsEvent() {
        return true;
    }

    @Override
    public String getProductImpressionInPageContext() {
        if (!TextUtils.isEmpty(mBasketCarouselWidgetType)) {
            if ("basket_carousel_sfl_widget".equalsIgnoreCase(mBasketCarouselWidgetType)) {
                return "saved-for-later";
            } else if ("basket_carousel_dyf_widget".equalsIgnoreCase(mBasketCarouselWidgetType)) {
                return "DYF";
            } else if ("basket_carousel_missed_some_thing_widget".equalsIgnoreCase(mBasketCarouselWidgetType)) {
                return "missed-something";
            }
        }
        return super.getProductImpressionInPageContext();
    }

    @Override
    public String getProductImpressionSectionType() {
        if (!TextUtils.isEmpty(mBasketCarouselWidgetType)) {
            return mBasketCarouselWidgetType;
        }
        return super.getProductImpressionSectionType();
    }

    /**
     * Stores a zero-based position. Any negative value makes the getter return the parent's value
     * again.
     */
    public void setProductImpressionsInPagePosition(int position) {
        mProductImpressionsInPagePosition = position;
    }

    @Override
    public int getProductImpressionsInPagePosition() {
        if (mProductImpressionsInPagePosition > -1) {
            return mProductImpressionsInPagePosition + 1;
        }
        return super.getProductImpressionsInPagePosition();
    }

    public void setProductImpressionSectionItemPosition(int position) {
        mProductImpressionSectionItemPosition = position;
    }

    @Override
    public int getProductImpressionSectionItemPosition() {
        if (mProductImpressionSectionItemPosition > -1) {
            return mProductImpressionSectionItemPosition + 1;
        }
        return super.getProductImpressionSectionItemPosition();
    }

    public void setSelectedTabCategoryName(String selectedTabCategoryName) {
        mSelectedTabCategoryName = selectedTabCategoryName;
    }

    @Override
    public String getProductImpressionSectionItemName() {
        if (!TextUtils.isEmpty(mSelectedTabCategoryName)) {
            return mSelectedTabCategoryName;
        }
        return super.getProductImpressionSectionItemName();
    }

    /**
     * Passes the screen context to the parent's setScreenContextTemp.
     */
    public void updateBasketOperationTaskScreenContext(ScreenContext screenContext) {
        setScreenContextTemp(screenContext);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= products.size()) {
            return -1;
        }
        AbstractProductItemBB2 abstractProductItemBB2 = products.get(position);
        if (abstractProductItemBB2 == null) {
            return 104;
        }
        // carousel-specific types are kept, everything else is shown as a regular product row
        return abstractProductItemBB2.getType() == 110 || abstractProductItemBB2.getType() == 119
                || abstractProductItemBB2.getType() == 305
                || abstractProductItemBB2.getType() == 215
                || abstractProductItemBB2.getType() == 216 ? abstractProductItemBB2.getType() : 104;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 110:
            case 305:
                // Types 110 and 305 share the view-more footer layout.
                View basketSribbleContainerProductView = LayoutInflater.from(parent.getContext()).inflate(R.layout.basket_carosuel_view_more_layout, parent, false);
                ViewAllProductsViewHolder basketScribbleOfferProductViewHolder = new ViewAllProductsViewHolder(basketSribbleContainerProductView);
                viewHolder = basketScribbleOfferProductViewHolder;
                break;
            case 119:
            case 215:
            case 216:
                // Types 119, 215 and 216 share the carousel product row layout. The row is wired
                // to the view model and to the parent's speciality-shop and promo click listeners.
                View product5ViewItemRightArrowDec5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.uiv5_sku5_vertical_or_sfl_dyf_carousel_product_row_bb2, parent, false);
                ProductViewHolderBB2 productViewHolder = new ProductViewHolderBB2(product5ViewItemRightArrowDec5, viewModel);
                productViewHolder.setSpecialityShopIconClickListener(mSpecialityShopClickListener);
                productViewHolder.setPromoClickListener(mPromoClickListener);
                viewHolder = productViewHolder;
                break;
            default:
                // Type 104, -1 and any other type are built by the parent adapter.
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The only entry that fails this check is null, which was mapped to type 104. Its
        // parent-built holder is hidden instead of bound.
        if (!(products.get(position) instanceof AbstractProductItemBB2)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Recycled holders may have been hidden by an earlier bind, so visibility is restored
        // first.
        holder.itemView.setVisibility(View.VISIBLE);
        // Branches on the holder's own type, so each cast below matches the holder class that
        // onCreateViewHolder created for that type.
        int type = holder.getItemViewType();
        ViewAllProductsViewHolder viewAllProductsViewHolder;
        AbstractProductItemBB2 abstractProductItemBB2 = products.get(position);

        switch (type) {
            case 110:
            case 305:
                viewAllProductsViewHolder = (ViewAllProductsViewHolder) holder;
                bindViewAllProductsView(viewAllProductsViewHolder, abstractProductItemBB2, type);
                break;
            case 119:
            case 215:
            case 216:

                // A product-row type whose item is not a NormalProductItemBB2 has no product to
                // show, so its row is hidden.
                if (!(abstractProductItemBB2 instanceof NormalProductItemBB2)) {
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }

                holder.itemView.setVisibility(View.VISIBLE);
                ProductBB2 product = ((NormalProductItemBB2) abstractProductItemBB2).getProductBB2();
                // One display data holder serves every row, so this row's type is written into it
                // before it is passed to setProductView.
                if (productViewDisplayDataHolder != null) {
                    productViewDisplayDataHolder.setSetProductViewType(type);
                }
                ProductViewHolderBB2 productViewHolder = (ProductViewHolderBB2) holder;
                // Saved-for-later and DYF products hide the basket delete progress view.
                if (product.getProductType() == ProductBB2.PRODUCT_TYPE.SFL || product.getProductType() == ProductBB2.PRODUCT_TYPE.DYF) {
                    productViewHolder.getBasketItemDeleteProgressView().setVisibility(View.GONE);
                }
                ProductViewBB2 productView = new ProductViewBB2(productViewHolder);
                productViewHolder.setProduct(product);
                productViewHolder.setOfferClickCallback(offerClickCallback);
                productViewHolder.setScreenContextTemp(screenContextTemp);

                productView.setProductView(product, baseImgUrl, productViewDisplayDataHolder, false, navigationCtx, mTabType, isBbyType(), abstractProductItemBB2);
                // Records an impression for each product row as it is bound, at its adapter
                // position.
                updateProductImpressionEvent(holder.itemView.getContext(), product, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    private void bindViewAllProductsView(ViewAllProductsViewHolder viewAllProductsViewHolder,
                                         AbstractProductItemBB2 abstractProductItemBB2, int type) {
        if (abstractProductItemBB2 instanceof BasketViewMoreAbstractItemBB2) {
            BasketViewMoreAbstractItemBB2 basketCarouselViewAllItem = (BasketViewMoreAbstractItemBB2) abstractProductItemBB2;
            TextView txtTitle = viewAllProductsViewHolder.getTxtFooterTitle();
            TextView txtDescription = viewAllProductsViewHolder.getTxtDescription();
            Context context = viewAllProductsViewHolder.itemView.getContext();
            // An empty item title falls back to the R.string.viewAll text.
            String title = !TextUtils.isEmpty(basketCarouselViewAllItem.getTitle()) ? basketCarouselViewAllItem.getTitle() : context.getString(R.string.viewAll);
            String description = null;
            // type 110 is the "did you forget" footer, every other footer leads to saved-for-later
            if (type == 110) {
                description = !TextUtils.isEmpty(basketCarouselViewAllItem.getDescription()) ? basketCarouselViewAllItem.getDescription() : context.getString(R.string.did_you_forget_items);
            } else {
                description = !TextUtils.isEmpty(basketCarouselViewAllItem.getDescription()) ? basketCarouselViewAllItem.getDescription()
                        : context.getString(R.string.saved_for_later_items);
            }

            if (txtTitle != null) {
                txtTitle.setText(title);
                txtTitle.setVisibility(View.VISIBLE);
                // Tags the footer view with its type under sfl_dyf_footer_click_id.
                viewAllProductsViewHolder.itemView.setTag(R.id.sfl_dyf_footer_click_id, type);
                // The click listener is attached only when the title view exists.
                viewAllProductsViewHolder.itemView.setOnClickListener(view -> {
                    if (context == null) {
                        return;
                    }
                    // Uses the item's raw title, which may be empty even when the shown title has
                    // fallen back to the default.
                    SP.setReferrerInPageContext(basketCarouselViewAllItem.getTitle());
                    // Rebuilds the current screen context from its existing attributes, with the
                    // section item name set to "viewall".
                    SP.setCurrentScreenContext(ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs()).sectionItemName("viewall").build());
                    if (type == 110) {
                        Intent intent = new Intent(context, SmartBasketDyfRecommendedListActivityBB2.class);
                        context.startActivity(intent);
                    } else {
                        // Type 110 starts the DYF list directly. Any other type opens
                        // saved-for-later with fragmentCode 50, started for result with request
                        // code 1335.
                        Intent intent = new Intent(context, SaveForLaterActivityBB2.class);
                        intent.putExtra("fragmentCode", 50);
                        ((AppCompatActivity) context).startActivityForResult(intent, 1335);
                    }
                });
            }
            // With an empty description, the description view keeps whatever state it had before.
            if (txtDescription != null && !TextUtils.isEmpty(description)) {
                txtDescription.setVisibility(View.VISIBLE);
                txtDescription.setText(description);
            }
        }
    }

    /**
     * Footer holder that looks up its two text views on the first getter call and caches them.
     */
    public static class ViewAllProductsViewHolder extends RecyclerView.ViewHolder {


        private TextView txtViewMoreTitle;


        private TextView txtDescription;

        public TextView getTxtDescription() {
            if (txtDescription == null) {
                txtDescription = itemView.findViewById(R.id.txtDescription);
            }
            return txtDescription;
        }

        public TextView getTxtFooterTitle() {
            if (txtViewMoreTitle == null) {
                txtViewMoreTitle = itemView.findViewById(R.id.txtViewMore);
            }
            return txtViewMoreTitle;
        }

        public ViewAllProductsViewHolder(View itemView) {
            super(itemView);
        }


    }


}
