/*
 * Holds the analytics attributes Gson reads from a section item's JSON under the snake_case keys
 * below. Campaign, asset, tracking, slide, image position and the boxed page-builder position come
 * only from JSON, since they have no setters. The content provider and the section and item
 * positions can also be set by the caller before the impression is sent.
 */
package com.torsalix.bb2coreModule.javelin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Analytics attributes of a section item, sent with its impression events.
 */
public class AnalyticsAttr {

    @SerializedName("campaign")
    private String campaign;

    @SerializedName("section_position")
    private String sectionPosition;

    @SerializedName("content_provider")
    private String contentProvider;

    /**
     * A primitive int, so an absent key leaves 0, which cannot be told apart from a real first
     * position.
     */
    @SerializedName("section_ui_position")
    private int sectionUiPosition;

    @SerializedName("section_item_ui_position")
    private int sectionItemUiPosition;

    /**
     * Boxed, so an absent key leaves null, and callers can tell "not sent" apart from position 0.
     */
    @SerializedName("section_position_pb")
    private Integer sectionPositionPb;

    @SerializedName("section_image_position")
    private int sectionImagePosition;

    @SerializedName("slide_id")
    private String slideId;

    @SerializedName("asset_id")
    private String assetId;

    @SerializedName("tracking_id")
    private String trackingId;

    public String getCampaign() {
        return campaign;
    }

    /**
     * Kept as a String, unlike the int UI positions, and it overwrites whatever the JSON held.
     */
    public void setSectionPosition(String sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public void setContentProvider(String contentProvider) {
        this.contentProvider = contentProvider;
    }

    public void setSectionUiPosition(int sectionUiPosition) {
        this.sectionUiPosition = sectionUiPosition;
    }

    /**
     * Overwrites the JSON value, so the item's place as laid out on screen replaces any position
     * the server sent.
     */
    public void setSectionItemUiPosition(int sectionItemUiPosition) {
        this.sectionItemUiPosition = sectionItemUiPosition;
    }

    public Integer getSectionPositionPb() {
        return sectionPositionPb;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getContentProvider() {
        return contentProvider;
    }

    public int getSectionUiPosition() {
        return sectionUiPosition;
    }

    /**
     * The banner image's place in its section (banner impressions send it).
     */
    public int getSectionImagePosition() {
        return sectionImagePosition;
    }

    public String getSectionPosition() {
        return sectionPosition;
    }

    /**
     * The slide of a banner that is not Javelin's (MoEngage inbox banners).
     */
    public String getSlideId() {
        return slideId;
    }
}
