/*
 * Carries the parameters for a page-builder section or item, mapped to and from JSON by Gson
 * through the serialized keys. Setters store their argument unchanged and getters return it, so
 * the object adds no validation and no derived values. Numeric values other than count are boxed
 * Integers, which lets a missing value stay null instead of turning into 0.
 */
package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, so a new Param starts with count 0 and every
 * other field null until Gson or a setter fills it.
 */
public class Param {

    /**
     * Primitive, so it cannot be null: an absent key and an explicit 0 both read back as 0.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("slug")
    private String slug;

    @SerializedName("source")
    private String source;

    @SerializedName("type")
    private String type;

    /**
     * Kept apart from pageSlug below: the "page" and "page_slug" keys land in different fields,
     * and neither is ever filled from the other.
     */
    @SerializedName("page")
    private String page;

    @SerializedName("section_type")
    private String sectionType;

    /**
     * Boxed, so an absent value is null. A caller that unboxes getSectionWidth(),
     * getSectionHeight(), getPosition() or getSectionId() into an int gets a NullPointerException
     * when the value was never set.
     */
    @SerializedName("section_width")
    private Integer sectionWidth;

    @SerializedName("section_height")
    private Integer sectionHeight;

    @SerializedName("metadata_type")
    private String metadataType;

    @SerializedName("system_section_item_slug")
    private String systemSectionItemSlug;

    @SerializedName("section_items_type")
    private String sectionItemsType;

    @SerializedName("position")
    private Integer position;

    @SerializedName("page_slug")
    private String pageSlug;

    /**
     * These snake_case Java names match their JSON keys and their accessor names. The annotation
     * still fixes the key, so renaming the field alone would not change the JSON.
     */
    @SerializedName("storefront_image_item_slug")
    private String storefront_image_item_slug;

    @SerializedName("background_banner_image_slug")
    private String background_banner_image_slug;

    @SerializedName("section_id")
    private Integer sectionId;

    @SerializedName("device_type")
    private String deviceType;

    private String pdSlugId;

    public String getBackground_banner_image_slug() {
        return background_banner_image_slug;
    }

    public int getCount() {
        return count;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMetadataType() {
        return metadataType;
    }

    public String getPage() {
        return page;
    }

    public String getPageSlug() {
        return pageSlug;
    }

    public String getPdSlugId() {
        return pdSlugId;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getSectionHeight() {
        return sectionHeight;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getSectionItemsType() {
        return sectionItemsType;
    }

    public String getSectionType() {
        return sectionType;
    }

    public Integer getSectionWidth() {
        return sectionWidth;
    }

    public String getSlug() {
        return slug;
    }

    public String getSource() {
        return source;
    }

    public String getStorefront_image_item_slug() {
        return storefront_image_item_slug;
    }

    public String getSystemSectionItemSlug() {
        return systemSectionItemSlug;
    }

    public String getType() {
        return type;
    }

    public void setBackground_banner_image_slug(String background_banner_image_slug) {
        this.background_banner_image_slug = background_banner_image_slug;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMetadataType(String metadataType) {
        this.metadataType = metadataType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSlug(String pageSlug) {
        this.pageSlug = pageSlug;
    }

    public void setPdSlugId(String pdSlugId) {
        this.pdSlugId = pdSlugId;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSectionHeight(Integer sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionItemsType(String sectionItemsType) {
        this.sectionItemsType = sectionItemsType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setSectionWidth(Integer sectionWidth) {
        this.sectionWidth = sectionWidth;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStorefront_image_item_slug(String storefront_image_item_slug) {
        this.storefront_image_item_slug = storefront_image_item_slug;
    }

    public void setSystemSectionItemSlug(String systemSectionItemSlug) {
        this.systemSectionItemSlug = systemSectionItemSlug;
    }

    public void setType(String type) {
        this.type = type;
    }
}
