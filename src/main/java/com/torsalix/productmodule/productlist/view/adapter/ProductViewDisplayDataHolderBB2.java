package com.torsalix.productmodule.productlist.view.adapter;

import android.graphics.Typeface;

import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;

/**
 * How the product cards of one list are drawn: fonts, the message handler, whether the member is
 * logged in, which basket controls show, the screen the list belongs to (ProductScreenDisplayType
 * values) and whether the cards are horizontal. Built once per list with its Builder and shared
 * by every card of it.
 */
public class ProductViewDisplayDataHolderBB2 {

    private Typeface commonTypeface;
    private Typeface novaMediumTypeface;
    private CustomTypefaceSpanBB2 rupeeSpan;
    private BigBasketMessageHandlerBB2 handler;
    private boolean loggedInMember;
    private boolean showBasketBtn;
    private boolean showShopListDeleteBtn;
    private boolean showQtyInput;
    private boolean useRadioButtonsForContextual;
    private boolean disableInBasketChildSwap;
    private boolean renderingHorizontalLayoutView;
    private int productScreenDisplayType;
    private int productViewType;

    private ProductViewDisplayDataHolderBB2() {
    }

    public Typeface getCommonTypeface() {
        return commonTypeface;
    }

    public Typeface getNovaMediumTypeface() {
        return novaMediumTypeface;
    }

    /**
     * The span that sets the rupee sign in the list's regular font.
     */
    public CustomTypefaceSpanBB2 getRupeeSpan() {
        return rupeeSpan;
    }

    public BigBasketMessageHandlerBB2 getHandler() {
        return handler;
    }

    public boolean isLoggedInMember() {
        return loggedInMember;
    }

    public boolean isShowBasketBtn() {
        return showBasketBtn;
    }

    public boolean isShowShopListDeleteBtn() {
        return showShopListDeleteBtn;
    }

    public boolean isShowQtyInput() {
        return showQtyInput;
    }

    public boolean isUseRadioButtonsForContextual() {
        return useRadioButtonsForContextual;
    }

    public boolean isDisableInBasketChildSwap() {
        return disableInBasketChildSwap;
    }

    public boolean isRenderingHorizontalLayoutView() {
        return renderingHorizontalLayoutView;
    }

    /**
     * Slim carousel cards (view type 131) are horizontal cards whose basket control shows only for
     * available products.
     */
    public boolean isSlimProductCarouselRenderingHorizontalLayoutView() {
        return renderingHorizontalLayoutView && productViewType == 131;
    }

    public int getProductScreenDisplayType() {
        return productScreenDisplayType;
    }

    public int getProductViewType() {
        return productViewType;
    }

    /**
     * The view type of the card being bound; the adapters set it before each bind.
     */
    public void setSetProductViewType(int productViewType) {
        this.productViewType = productViewType;
    }

    public static class Builder {

        private final ProductViewDisplayDataHolderBB2 holder = new ProductViewDisplayDataHolderBB2();

        public Builder setCommonTypeface(Typeface typeface) {
            holder.commonTypeface = typeface;
            holder.rupeeSpan = new CustomTypefaceSpanBB2(typeface);
            return this;
        }

        public Builder setNovaMediumTypeface(Typeface typeface) {
            holder.novaMediumTypeface = typeface;
            return this;
        }

        public Builder setHandler(BigBasketMessageHandlerBB2 handler) {
            holder.handler = handler;
            return this;
        }

        public Builder setLoggedInMember(boolean loggedInMember) {
            holder.loggedInMember = loggedInMember;
            return this;
        }

        public Builder setShowBasketBtn(boolean showBasketBtn) {
            holder.showBasketBtn = showBasketBtn;
            return this;
        }

        public Builder setShowShopListDeleteBtn(boolean showShopListDeleteBtn) {
            holder.showShopListDeleteBtn = showShopListDeleteBtn;
            return this;
        }

        public Builder showQtyInput(boolean showQtyInput) {
            holder.showQtyInput = showQtyInput;
            return this;
        }

        public Builder disableInBasketChildSwap(boolean disable) {
            holder.disableInBasketChildSwap = disable;
            return this;
        }

        public Builder setIsRenderingHorizontalLayoutView(boolean horizontal) {
            holder.renderingHorizontalLayoutView = horizontal;
            return this;
        }

        public Builder setProductViewType(int productViewType) {
            holder.setSetProductViewType(productViewType);
            return this;
        }

        public Builder setProductScreenDisplayType(int productScreenDisplayType) {
            holder.productScreenDisplayType = productScreenDisplayType;
            return this;
        }

        /**
         * Contextual choices of a card (pack sizes, combos) as radio buttons.
         */
        public Builder useRadioButtonsForContextual(boolean useRadioButtons) {
            holder.useRadioButtonsForContextual = useRadioButtons;
            return this;
        }

        public ProductViewDisplayDataHolderBB2 build() {
            return holder;
        }
    }
}
