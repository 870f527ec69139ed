package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;

/**
 * Rendering settings of a bb2 section.
 */
public class RendererBB2 {

    @SerializedName("default_grid_rows")
    private int defaultGridRows;

    public int getDefaultGridRows() {
        return defaultGridRows;
    }
}
