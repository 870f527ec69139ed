/*
 * Request entry that Gson serializes under the snake_case keys below. Callers fill it through
 * setters.
 */
package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import com.google.gson.annotations.SerializedName;

/**
 * One section asked for in a javelin request.
 */
public class SectionRequestData {

    /**
     * Height, width, section id and banner count are primitive ints, so each is always written, as
     * 0 when unset.
     */
    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    @SerializedName("sec_id")
    private int secId;

    /**
     * Boxed, so while unset it stays null and Gson's default null skipping leaves sec_pos out of
     * the JSON.
     */
    @SerializedName("sec_pos")
    private Integer secPos;

    @SerializedName("sec_type")
    private String secType;

    @SerializedName("no_of_banners")
    private int noOfBanners;

    /**
     * A String, so like sec_type it is left out of the JSON while null.
     */
    @SerializedName("section_view")
    private String sectionView;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public void setSecPos(Integer secPos) {
        this.secPos = secPos;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public void setNoOfBanners(int noOfBanners) {
        this.noOfBanners = noOfBanners;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getSecId() {
        return secId;
    }

    public Integer getSecPos() {
        return secPos;
    }

    public String getSecType() {
        return secType;
    }

    public int getNoOfBanners() {
        return noOfBanners;
    }

    public String getSectionView() {
        return sectionView;
    }

    public void setSectionView(String sectionView) {
        this.sectionView = sectionView;
    }
}
