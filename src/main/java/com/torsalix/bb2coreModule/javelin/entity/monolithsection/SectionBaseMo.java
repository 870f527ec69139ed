/*
 * Gson target for a section data answer. Any field whose key is missing stays null.
 */
package com.torsalix.bb2coreModule.javelin.entity.monolithsection;

import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of a monolith section data call: the items of each section by section id.
 */
public class SectionBaseMo {

    /**
     * Keyed by section id as a string. Look-ups for sections the answer did not include return
     * null.
     */
    @SerializedName("sections")
    private HashMap<String, SectionItemBaseMo> sections;

    @SerializedName("base_image_url")
    private String baseImageUrl;

    @SerializedName("tabs")
    private ArrayList<Tab> tabs;

    public HashMap<String, SectionItemBaseMo> getSections() {
        return sections;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }
}
