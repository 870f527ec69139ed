package com.torsalix.bb2coreModule.commonsectionview.section;

import android.view.View;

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
}
