package com.torsalix.bb2coreModule.javelin.entity.monolithsection;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Answer of a monolith section data call: the items of each section by section id.
 */
public class SectionBaseMo {

    @SerializedName("sections")
    private HashMap<String, SectionItemBaseMo> sections;

    public HashMap<String, SectionItemBaseMo> getSections() {
        return sections;
    }
}
