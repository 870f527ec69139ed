/*
 * Builds a popup window from a layout resource, styled and sized by a Builder, and shows it next
 * to an anchor view. Builder.show() calls build(), which runs the constructor to inflate and style
 * the content, then places the popup according to the builder's gravity. Each call makes a new
 * popup. The cancelable flag sets both outside touch and focus, so a cancelable tooltip also takes
 * key input while it shows.
 */
package com.torsalix.bb2coreModule.util.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A tooltip over a product card: the given layout in a popup above (gravity TOP) or below the
 * anchor, on a rounded background; it closes on a tap when asked to, and on a tap outside when
 * cancelable.
 */
public class ProductTooltip {

    private final PopupWindow popupWindow;
    private final View contentView;

    protected ProductTooltip(Builder builder) {
        // Inflated without a parent, so the resource's root layout params are not applied; the
        // size comes from the PopupWindow dimensions given below.
        contentView = LayoutInflater.from(builder.anchor.getContext()).inflate(builder.layoutResId, null);
        contentView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        contentView.setBackground(background);
        // A width or height of 0 (the default) or less means WRAP_CONTENT; a positive value is
        // taken as pixels.
        popupWindow = new PopupWindow(contentView,
                builder.contentViewWidth > 0 ? builder.contentViewWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.contentViewHeight > 0 ? builder.contentViewHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            // A tap anywhere on the content that no child view consumes closes the popup.
            contentView.setOnClickListener(v -> dismiss());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void show(View anchor, int gravity) {
        // An anchor that is not attached to a window has no token and the popup can't be shown, so
        // the call returns; the tooltip is built but never shown.
        if (anchor.getWindowToken() == null) return;
        if (gravity == Gravity.TOP) {
            // Measured before showing so that its height is known. showAsDropDown puts the popup
            // under the anchor's bottom edge, and the negative offset lifts it by the anchor's
            // height plus its own. Example: an anchor 48 px high and content 120 px high give an
            // offset of -168, so the popup's bottom sits on the anchor's top.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + contentView.getMeasuredHeight()));
        } else {
            // Any gravity other than TOP, including the BOTTOM default, puts the popup right under
            // the anchor, lined up with its left edge.
            popupWindow.showAsDropDown(anchor);
        }
    }

    public static class Builder {
        protected final View anchor;
        protected final int layoutResId;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int contentViewWidth;
        private int contentViewHeight;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int backgroundColor;
        /**
         * BOTTOM unless setGravity is called; only TOP changes where the popup goes.
         */
        private int gravity = Gravity.BOTTOM;

        public Builder(View anchor, @LayoutRes int layoutResId) {
            this.anchor = anchor;
            this.layoutResId = layoutResId;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * The popup draws no arrow; its size is taken for the callers' sake.
         */
        public Builder setArrowHeight(float arrowHeight) {
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            return this;
        }

        public Builder setArrowBackgroundColor(int color) {
            return this;
        }

        public Builder setContentViewWidth(int width) {
            this.contentViewWidth = width;
            return this;
        }

        public Builder setContentViewHeight(int height) {
            this.contentViewHeight = height;
            return this;
        }

        public Builder setContentViewGravity(int gravity) {
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * The parent is never dimmed.
         */
        public Builder setDimmedParentView(boolean dimmed) {
            return this;
        }

        /**
         * Creates the popup without showing it; show() is the public way to get one.
         */
        protected ProductTooltip build() {
            return new ProductTooltip(this);
        }

        public ProductTooltip show() {
            // Each call builds a new popup, so calling it twice gives two tooltips; the caller
            // keeps the returned one to dismiss it.
            ProductTooltip tooltip = build();
            tooltip.show(anchor, gravity);
            return tooltip;
        }
    }
}
