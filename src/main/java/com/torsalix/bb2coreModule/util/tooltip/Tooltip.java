/*
 * Puts a caller-supplied view and a plain rectangular arrow view in a vertical LinearLayout and
 * shows it in a PopupWindow next to an anchor. By default it also dims the anchor's root view
 * through TooltipUtil while it shows. The Builder collects the options. Builder.show() runs the
 * private constructor, which styles the content and assembles the layout, and then the private
 * show(), which places the popup. The dim applied in show() is cleared by the popup's dismiss
 * listener before the caller's OnDismissListener runs.
 */
package com.torsalix.bb2coreModule.util.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A tooltip: the given view in a popup above (gravity TOP) or below the anchor, on a rounded
 * background with an arrow towards the anchor. It closes on a tap when asked to, on a tap outside
 * when cancelable; while it shows, the screen behind it is dimmed unless asked not to be.
 */
public class Tooltip {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Passed to TooltipUtil.applyDim for the root view behind a dimmed tooltip.
     */
    private static final float DIM_AMOUNT = 0.3f;

    private final PopupWindow popupWindow;
    private final View anchor;
    private final View container;
    private final int gravity;
    private final int margin;
    private final boolean dimmedParentView;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        margin = builder.margin;
        dimmedParentView = builder.dimmedParentView;

        // The caller's own view is styled in place: its background is replaced, and so is its
        // padding when setPadding was called.
        View content = builder.contentView;
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        content.setBackground(background);
        // Without setPadding the content keeps the padding it already had.
        if (builder.padding != null) {
            content.setPadding(builder.padding[0], builder.padding[1], builder.padding[2], builder.padding[3]);
        }

        // The arrow is a plain rectangle in the background color, arrowWidth wide and arrowHeight
        // high, cut down to whole pixels; with the default sizes of 0 it takes no space.
        View arrow = new View(anchor.getContext());
        arrow.setBackgroundColor(builder.backgroundColor);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout layout = new LinearLayout(anchor.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent and addView throws otherwise, so the content is first
        // detached from any parent it has.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The arrow goes on the side that faces the anchor: below the content when the tooltip is
        // above the anchor, and above the content otherwise.
        if (gravity == Gravity.TOP) {
            layout.addView(content);
            layout.addView(arrow, arrowParams);
        } else {
            layout.addView(arrow, arrowParams);
            layout.addView(content);
        }
        container = layout;

        // The popup always wraps its content; this class has no size settings.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            // The listener is on the whole layout, arrow included.
            layout.setOnClickListener(v -> dismiss());
        }
        OnDismissListener onDismissListener = builder.onDismissListener;
        // The popup calls this on every dismissal, so the dim is cleared whichever way the tooltip
        // closed.
        popupWindow.setOnDismissListener(() -> {
            if (dimmedParentView) {
                TooltipUtil.clearDim(anchor.getRootView());
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    private Tooltip show() {
        // With a detached anchor nothing is shown and no dim is applied, but the tooltip is still
        // returned and isShowing() reports false.
        if (anchor.getWindowToken() == null) {
            return this;
        }
        if (gravity == Gravity.TOP) {
            // Example: an anchor 48 px high, a container 130 px high including the arrow, and a
            // margin of 8 give a y offset of -186, which leaves 8 px between the arrow's end and
            // the anchor's top.
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + container.getMeasuredHeight() + margin));
        } else {
            // The popup goes below the anchor, margin pixels under its bottom edge; a negative
            // margin overlaps the anchor.
            popupWindow.showAsDropDown(anchor, 0, margin);
        }
        if (dimmedParentView) {
            // The dim is applied only after the popup is shown, so there is always a popup whose
            // dismissal clears it.
            TooltipUtil.applyDim(anchor.getRootView(), DIM_AMOUNT);
        }
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private final View contentView;
        private boolean cancelable;
        private boolean dismissOnClick;
        /**
         * The screen is dimmed unless setDimmedParentView(false) is called.
         */
        private boolean dimmedParentView = true;
        private float cornerRadius;
        private float arrowHeight;
        private float arrowWidth;
        private int backgroundColor;
        private int gravity = Gravity.BOTTOM;
        private int margin;
        private int[] padding;
        private OnDismissListener onDismissListener;

        public Builder(View anchor, View contentView) {
            this.anchor = anchor;
            this.contentView = contentView;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setDimmedParentView(boolean dimmedParentView) {
            this.dimmedParentView = dimmedParentView;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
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
         * The gap between the anchor and the arrow, in pixels; negative to overlap the anchor.
         */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            // Stored in the order left, top, right, bottom, which is the index order the
            // constructor reads.
            this.padding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Tooltip show() {
            // Each call builds and shows a new tooltip.
            return new Tooltip(this).show();
        }
    }
}
