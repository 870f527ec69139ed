/*
 * Describes one section as Gson reads it. It can nest a further javelin answer of the same type in
 * javelinData. It carries three item lists, section_items, section_images and items, and any of
 * them may be null. Link and image base URLs also come from JSON. Setters let the caller merge
 * values in afterwards. flutterSection is transient, so JSON never touches it; it is attached by
 * the caller.
 */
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

    /**
     * Boxed, so an absent key leaves null instead of 0.
     */
    @SerializedName("section_position_pb")
    private Integer sectionPositionPb;

    /**
     * Has a setter so the caller can copy in the base URL from the javelin answer, which item
     * images are then built against.
     */
    @SerializedName("javelin_base_image_url")
    private String javelinBaseImageUrl;

    @SerializedName("items")
    private ArrayList<SectionItem> items;

    /**
     * Nested answer of the same type; it stays null when the key is absent.
     */
    @SerializedName("javelin_data")
    private SectionItemBaseMo javelinData;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("final_string")
    private String finalString;

    @SerializedName("base_image_url")
    private String baseImageUrl;

    @SerializedName("base_url")
    private String baseUrl;

    @SerializedName("deep_link_url")
    private String deepLinkUrl;

    @SerializedName("mobile_url")
    private String mobileUrl;

    @SerializedName("mobile_deeplink_url")
    private String mobileDeeplinkUrl;

    @SerializedName("background_colour")
    private String backgroundColour;

    /**
     * False when the key is absent.
     */
    @SerializedName("random_banner")
    private boolean randomBanner;

    /**
     * The class has an implicit no-arg constructor, so Gson runs this initialiser, and a missing
     * should_render key leaves the section renderable.
     */
    @SerializedName("should_render")
    private boolean shouldRender = true;

    /**
     * A Flutter section's data as the Flutter side answered it.
     */
    private transient Object flutterSection;

    /**
     * Lets the caller hide a section after parsing, whatever the JSON said.
     */
    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }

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
        // False both for a missing list and for an empty one.
        return sectionImages != null && !sectionImages.isEmpty();
    }

    /**
     * The storefront image shown at the left of a carousel's title, or null when there is none.
     */
    public SectionItem getSectionTitleImageInLeft() {
        // Returns the first match only, comparing case-insensitively. Calling equalsIgnoreCase on
        // the constant also handles a null image type.
        if (sectionImages != null) {
            for (SectionItem item : sectionImages) {
                if ("storefront_image".equalsIgnoreCase(item.getImageType())) return item;
            }
        }
        // Reached when there is no image list or no storefront image in it.
        return null;
    }

    public String getJavelinBaseImageUrl() {
        return javelinBaseImageUrl;
    }

    public ArrayList<SectionItem> getItems() {
        return items;
    }

    public SectionItemBaseMo getJavelinData() {
        return javelinData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getFinalString() {
        return finalString;
    }

    public void setFinalString(String finalString) {
        this.finalString = finalString;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getMobileDeeplinkUrl() {
        return mobileDeeplinkUrl;
    }

    public String getBackgroundColour() {
        return backgroundColour;
    }

    public void setBackgroundColour(String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public boolean isRandomBanner() {
        return randomBanner;
    }

    public boolean isShouldRender() {
        return shouldRender;
    }

    public Object getFlutterSection() {
        return flutterSection;
    }

    public void setFlutterSection(Object flutterSection) {
        // Accepts any object. The caller must know which type it stored.
        this.flutterSection = flutterSection;
    }
}
