package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

/**
 * One screen of a page builder response: its sections and the base URL of their images.
 */
public class Screen {

    @SerializedName("id")
    private int id;

    @SerializedName("section_info")
    private SectionInfoBB2 sectionInfo;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    public int getId() {
        return id;
    }

    public SectionInfoBB2 getSectionInfo() {
        return sectionInfo;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public void setSectionInfo(SectionInfoBB2 sectionInfo) {
        this.sectionInfo = sectionInfo;
    }
}
