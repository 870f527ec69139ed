package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One sort option of a listing tab; the selected one is the sort in force.
 */
public class OptionBB2 {

    @SerializedName("display_name")
    private String sortName;

    @SerializedName("slug")
    private String sortSlug;

    @SerializedName("is_selected")
    private boolean selected;

    public String getSortName() {
        return sortName;
    }

    public String getSortSlug() {
        return sortSlug;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
