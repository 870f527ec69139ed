/*
 * Extends the product carousel adapter for slim product cards. Items of type 131 keep that value
 * as their view type, and their CardView background is set before the base class binds them. The
 * color comes from the section meta's carousel deck background color, parsed with
 * Color.parseColor. The white color resource is used instead when that value is missing, fails to
 * parse or parses to 0. The adapter also gives the view-more item a slim-specific width and a
 * fixed top margin before the base class binds it.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CarouselViewMoreViewHolderBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductCarouselViewMoreAbstractItemBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.List;

/***
 * Product carousel adapter with slim product cards whose background color can come from the section meta
 */
public class SlimProductCarouselRecyclerAdapterBB2 extends ProductCarouselRecyclerAdapterBB2 {

    /**
     * Set only by the full constructor. With the shorter constructor it stays null, and every slim
     * card gets the white fallback.
     */
    private JavelinSection javelinSection;
    public SlimProductCarouselRecyclerAdapterBB2(BaseViewModelBB2 baseViewModel, SectionInfoBB2 sectionInfoBB2, JavelinSection javelinSection, List<AbstractProductItemBB2> abstractProductItemList, AppOperationAwareBB2 activity, String bbTrailEventRef,
                                                 String bbTrailEventAction, ProductViewDisplayDataHolderBB2 displayDataHolderBB2,
                                                 int productOrLayoutResId) {
        super(baseViewModel, sectionInfoBB2, javelinSection, abstractProductItemList, activity, bbTrailEventRef,
                bbTrailEventAction, displayDataHolderBB2, productOrLayoutResId);

        this.javelinSection = javelinSection;
    }

    public SlimProductCarouselRecyclerAdapterBB2(BaseViewModelBB2 baseViewModel, List<AbstractProductItemBB2> abstractProductItemList,
                                                 AppOperationAwareBB2 activity, String bbTrailEventRef, String bbTrailEventAction,
                                                 ProductViewDisplayDataHolderBB2 displayDataHolderBB2) {
        super(baseViewModel, abstractProductItemList, activity, bbTrailEventRef, bbTrailEventAction, displayDataHolderBB2);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 131 is passed through as its own view type so onBindViewHolder can recognise slim
        // cards. Other types use the parent's mapping.
        AbstractProductItemBB2 item = productItems.get(position);
        if (item.getType() == 131)
            return 131;
        else
            return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The background is applied before the base bind, and only when the holder is a product
        // holder whose layout has a CardView with this id.
        if (holder.getItemViewType() == 131) {
            if (holder instanceof ProductViewHolderBB2) {
                ProductViewHolderBB2 productViewHolder = (ProductViewHolderBB2) holder;
                View v = productViewHolder.itemView.findViewById(R.id.slimProductCarouselView);
                if (v instanceof CardView) {
                    CardView view = (CardView) v;
                    // The color is recomputed on every bind from the section meta, using the base
                    // class's context field.
                    int backgroundColorToApplyOnProductCarousel = getBackgroundColorToApplyOnProductCarousel(context);
                    view.setCardBackgroundColor(backgroundColorToApplyOnProductCarousel);
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }

    private @ColorInt
    int getBackgroundColorToApplyOnProductCarousel(Context context) {
        int backgroundColorToApplyOnProductCarousel;
        // Any exception, such as the IllegalArgumentException Color.parseColor throws for an
        // unknown color string, results in white.
        try {
            String carouselDeckBackgroundColor = null;
            if (javelinSection != null && javelinSection.getMeta() != null)
                carouselDeckBackgroundColor = javelinSection.getMeta().getCarouselDeckBackgroundColor();
            if (!TextUtils.isEmpty(carouselDeckBackgroundColor))
                backgroundColorToApplyOnProductCarousel = Color.parseColor(carouselDeckBackgroundColor);
            else
                backgroundColorToApplyOnProductCarousel = ContextCompat.getColor(context, R.color.white);
        } catch (Exception ex) {
            backgroundColorToApplyOnProductCarousel = ContextCompat.getColor(context, R.color.white);
        }

        // A parsed 0, for example from "#00000000", which is fully transparent, is also replaced
        // by white.
        if (backgroundColorToApplyOnProductCarousel == 0)
            backgroundColorToApplyOnProductCarousel = ContextCompat.getColor(context,
                    R.color.white);
        return backgroundColorToApplyOnProductCarousel;
    }

    @Override
    public int getViewMoreItemWidth() {
        // The view-more item takes its width from a slim-specific dimension instead of the base
        // class's value.
        return context.getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_view_more_layout_default_width);
    }

    @Override
    public void onBindViewMoreForProductCarousel(Context context, CarouselViewMoreViewHolderBB2 viewMoreViewHolderBB2, ProductCarouselViewMoreAbstractItemBB2 viewMoreAbstractItemBB2) {
        if (context == null || viewMoreViewHolderBB2 == null || viewMoreAbstractItemBB2 == null) {
            return;
        }
        View viewMoreContainer = viewMoreViewHolderBB2.getViewMoreContainer();
        if (viewMoreContainer != null) {
            ViewGroup.LayoutParams layoutParams = viewMoreContainer.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Only the top margin changes, to dimen_10. The left, right and bottom margins are
                // kept, and the container's padding is zeroed.
                int slimMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, slimMarginTop, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                viewMoreContainer.setPadding(0,0,0,0);
                // The layout params are set again so the margin change takes effect on this view.
                viewMoreContainer.setLayoutParams(marginLayoutParams);
            }
        }
        // The base class then binds the view-more content into the adjusted container.
        super.onBindViewMoreForProductCarousel(context, viewMoreViewHolderBB2, viewMoreAbstractItemBB2);
    }
}
