package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The sections of a page builder screen, with the base URL their images load from.
 */
public class SectionInfoBB2 {

    @SerializedName("sections")
    private ArrayList<JavelinSection> sections;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    public ArrayList<JavelinSection> getSections() {
        return sections;
    }

    public void setBaseImageUrl(String baseImgUrl) {
        this.baseImgUrl = baseImgUrl;
    }
}
