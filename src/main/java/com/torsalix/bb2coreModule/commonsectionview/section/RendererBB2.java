package com.torsalix.bb2coreModule.commonsectionview.section;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.google.gson.annotations.SerializedName;

/**
 * Rendering settings of a bb2 section. Its view helpers are those of the page builder's Renderers.
 */
public class RendererBB2 {

    @SerializedName("default_grid_rows")
    private int defaultGridRows;

    /**
     * The section's look, such as "offer-deck".
     */
    @SerializedName("style")
    private String style;

    public int getDefaultGridRows() {
        return defaultGridRows;
    }

    public String getStyle() {
        return style;
    }

    public static void setMargin(View view, int sectionMarginDp, boolean addMarginStart, boolean addMarginTop,
                                 boolean addMarginEnd, boolean addMarginBottom, boolean hasTopMargin) {
        Renderers.setMargin(view, sectionMarginDp, addMarginStart, addMarginTop, addMarginEnd, addMarginBottom, hasTopMargin);
    }

    public static void setRenderingForTextView(View view, boolean doNotAddMargin, boolean doNotAddPadding) {
        Renderers.setRenderingForTextView(view, doNotAddMargin, doNotAddPadding);
    }

    /**
     * Margin and padding of a section's view. A RendererBB2 carries no margin or padding of its
     * own, so the values passed are used as given (as Renderers does with no renderer).
     */
    public static void setRendererForSection(View view, RendererBB2 renderer, boolean addMarginStart, boolean addMarginTop,
                                             boolean addMarginEnd, boolean addMarginBottom, int sectionMarginDp, int sectionPaddingDp) {
        Renderers.setRendererForSection(view, null, addMarginStart, addMarginTop, addMarginEnd, addMarginBottom,
                sectionMarginDp, sectionPaddingDp);
    }

    /**
     * Margin and padding of a section item's view; as setRendererForSection, the values passed
     * are used as given.
     */
    public static void setRendererForSectionItem(View view, RendererBB2 renderer, int sectionMarginDp, boolean addMarginStart,
                                                 boolean addMarginTop, boolean addMarginEnd, boolean addMarginBottom,
                                                 int sectionPaddingDp, boolean hasZeroMargin, boolean hasTopMargin) {
        Renderers.setRendererForSectionItem(view, null, sectionMarginDp, addMarginStart, addMarginTop, addMarginEnd,
                addMarginBottom, sectionPaddingDp, hasZeroMargin, hasTopMargin);
    }

    /** A rounded rectangle of the colour, with a border of the stroke colour and width. */
    public static GradientDrawable applyBackgroundDrawable(@ColorInt int bgColor, @ColorInt int strokeColor, int strokeWidth, int radius) {
        return Renderers.applyBackgroundDrawable(bgColor, strokeColor, strokeWidth, radius);
    }
}
