package com.torsalix.bb2coreModule.javelin.entity.monolithsection;

import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items and images of one section, as a section data call returns them.
 */
public class SectionItemBaseMo {

    @SerializedName("section_items")
    private ArrayList<SectionItem> sectionItems;

    @SerializedName("section_images")
    private ArrayList<SectionItem> sectionImages;

    @SerializedName("section_type_and_view")
    private String sectionTypeAndViewType;

    @SerializedName("content_provider")
    private String contentProvider;

    @SerializedName("section_position_pb")
    private Integer sectionPositionPb;

    @SerializedName("javelin_base_image_url")
    private String javelinBaseImageUrl;

    public ArrayList<SectionItem> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(ArrayList<SectionItem> sectionItems) {
        this.sectionItems = sectionItems;
    }

    public ArrayList<SectionItem> getSectionImages() {
        return sectionImages;
    }

    public void setSectionImages(ArrayList<SectionItem> sectionImages) {
        this.sectionImages = sectionImages;
    }

    public String getSectionTypeAndViewType() {
        return sectionTypeAndViewType;
    }

    public void setContentProvider(String contentProvider) {
        this.contentProvider = contentProvider;
    }

    public void setSectionPositionPb(Integer sectionPositionPb) {
        this.sectionPositionPb = sectionPositionPb;
    }

    public void setJavelinBaseImageUrl(String javelinBaseImageUrl) {
        this.javelinBaseImageUrl = javelinBaseImageUrl;
    }

    public boolean hasSectionImageItems() {
        return sectionImages != null && !sectionImages.isEmpty();
    }

    /**
     * The storefront image shown at the left of a carousel's title, or null when there is none.
     */
    public SectionItem getSectionTitleImageInLeft() {
        if (sectionImages != null) {
            for (SectionItem item : sectionImages) {
                if ("storefront_image".equalsIgnoreCase(item.getImageType())) return item;
            }
        }
        return null;
    }
}
