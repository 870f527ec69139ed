/*
 * Holds the display and content settings for one page-builder section, as Gson reads them from
 * JSON, with each @SerializedName fixing the key apart from the Java field name. The constructor
 * sets only the section width and height. Every other value comes from Gson or from a setter, and
 * setters store their argument without any check. Getters return the stored value unchanged, so a
 * string whose key is absent reads back as null.
 */
package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

public class Meta {

    /**
     * Storefront and section sizes are plain ints, so callers cannot tell an absent key from an
     * explicit 0.
     */
    @SerializedName("storefront_width")
    private int storeFrontWidth;

    @SerializedName("storefront_height")
    private int storeFrontHeight;

    /**
     * The value starts at 1 only when an instance is built through the constructor below. The
     * class has no no-argument constructor, so Gson by default creates instances without running
     * any constructor or field initializer. A Gson-built object whose JSON lacks "count" therefore
     * holds 0 here.
     */
    @SerializedName("count")
    private int count = 1;

    /**
     * Same rule as count: the default of 1 holds for constructor-built instances, while a
     * Gson-built one missing "number_of_items" reads 0.
     */
    @SerializedName("number_of_items")
    private int numberOfItems = 1;

    @SerializedName("content_provider")
    private String contentProvider;

    /**
     * The Java name is singular but the JSON key is plural. Renaming the field keeps the wire
     * format, whereas editing the annotation changes which key is read.
     */
    @SerializedName("min_skus_to_enable")
    private int minSkuToEnable;

    @SerializedName("slug")
    private String slug;

    @SerializedName("source")
    private String source;

    @SerializedName("type")
    private String type;

    @SerializedName("section_view")
    private String sectionView;

    /**
     * Read from the "client_widget_view" key, even though the field and its accessors speak of a
     * widget type.
     */
    @SerializedName("client_widget_view")
    private String clientWidgetType;

    /**
     * Filled from "category_slug", so JSON producers must send the section slug under that key.
     */
    @SerializedName("category_slug")
    private String sectionSlug;

    @SerializedName("section_width")
    private int sectionWidth;

    @SerializedName("section_height")
    private int sectionHeight;

    /**
     * The two nested background objects stay null when the JSON omits them, so callers must check
     * before using them.
     */
    @SerializedName("bg_video")
    private SpotlightBgVideo bgSpotlightVideo;

    @SerializedName("bg_image")
    private SpotlightBgImage bgSpotlightImage;

    @SerializedName("carousel_deck_bgcolor")
    private String carouselDeckBackgroundColor;

    @SerializedName("sub_user_display_to")
    private String subUserDisplayTo;

    /**
     * Sets only the two section dimensions; the storefront sizes and every string and nested field
     * keep their defaults until a setter runs.
     */
    public Meta(int sectionWidth, int sectionHeight) {
        this.sectionWidth = sectionWidth;
        this.sectionHeight = sectionHeight;
    }

    public SpotlightBgImage getBgSpotlightImage() {
        return bgSpotlightImage;
    }

    public SpotlightBgVideo getBgSpotlightVideo() {
        return bgSpotlightVideo;
    }

    public String getCarouselDeckBackgroundColor() {
        return carouselDeckBackgroundColor;
    }

    public String getClientWidgetType() {
        return clientWidgetType;
    }

    public String getContentProvider() {
        return contentProvider;
    }

    public int getCount() {
        return count;
    }

    public int getMinSkuToEnable() {
        return minSkuToEnable;
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public String getSectionSlug() {
        return sectionSlug;
    }

    public String getSectionView() {
        return sectionView;
    }

    public int getSectionWidth() {
        return sectionWidth;
    }

    public String getSlug() {
        return slug;
    }

    public String getSource() {
        return source;
    }

    public int getStoreFrontHeight() {
        return storeFrontHeight;
    }

    public int getStoreFrontWidth() {
        return storeFrontWidth;
    }

    public String getSubUserDisplayTo() {
        return subUserDisplayTo;
    }

    public String getType() {
        return type;
    }

    public void setBgSpotlightImage(SpotlightBgImage bgSpotlightImage) {
        this.bgSpotlightImage = bgSpotlightImage;
    }

    public void setBgSpotlightVideo(SpotlightBgVideo bgSpotlightVideo) {
        this.bgSpotlightVideo = bgSpotlightVideo;
    }

    public void setCarouselDeckBackgroundColor(String carouselDeckBackgroundColor) {
        this.carouselDeckBackgroundColor = carouselDeckBackgroundColor;
    }

    public void setClientWidgetType(String clientWidgetType) {
        this.clientWidgetType = clientWidgetType;
    }

    public void setContentProvider(String contentProvider) {
        this.contentProvider = contentProvider;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMinSkuToEnable(int minSkuToEnable) {
        this.minSkuToEnable = minSkuToEnable;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public void setSectionSlug(String sectionSlug) {
        this.sectionSlug = sectionSlug;
    }

    public void setSectionView(String sectionView) {
        this.sectionView = sectionView;
    }

    public void setSectionWidth(int sectionWidth) {
        this.sectionWidth = sectionWidth;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStoreFrontHeight(int storeFrontHeight) {
        this.storeFrontHeight = storeFrontHeight;
    }

    public void setStoreFrontWidth(int storeFrontWidth) {
        this.storeFrontWidth = storeFrontWidth;
    }

    public void setSubUserDisplayTo(String subUserDisplayTo) {
        this.subUserDisplayTo = subUserDisplayTo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
