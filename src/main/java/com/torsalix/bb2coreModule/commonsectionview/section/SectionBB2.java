/*
 * Models one section of a bb2 screen, either as Gson reads it or as the constructor builds it from
 * a title, description, type, items, more item and id. Besides getters, it checks whether the type
 * is a product list and picks the first section image as the left title image. It also passes a
 * deck's download state to that deck in promoProductItems, and fixes a header placeholder at the
 * start of a row list.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.DummyAbstractItemBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Source;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A section of a bb2 screen: its type, items, images and product decks.
 */
public class SectionBB2 {

    @SerializedName("section_type")
    private String sectionType;

    @SerializedName("section_id")
    private int sectionId;

    @SerializedName("rendering_id")
    private int renderingId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("section_items")
    private ArrayList<SectionItemBB2> sectionItems;

    @SerializedName("section_images")
    private ArrayList<SectionItemBB2> sectionImages;

    @SerializedName("more")
    private SectionItemBB2 more;

    @SerializedName("promo_product_items")
    private ArrayList<ProductPromoSectionBB2> promoProductItems;

    @SerializedName("is_section_mem_specific")
    private boolean isSectionMemSpecific;

    /**
     * Where the section's items come from; kept so that a stored page reads back as a page builder
     * page whose sections are fetched.
     */
    @SerializedName("meta")
    private Meta meta;

    @SerializedName("source")
    private Source source;

    /**
     * It has no SerializedName but is not transient, so Gson still reads and writes it under its
     * field name.
     */
    private boolean childApiPending;

    /**
     * Fields the constructor does not take, such as renderingId, promoProductItems and
     * sectionImages, keep their defaults of 0, false or null.
     */
    public SectionBB2(String title, String description, String sectionType, ArrayList<SectionItemBB2> sectionItems,
                      SectionItemBB2 more, int sectionId) {
        this.title = title;
        this.description = description;
        this.sectionType = sectionType;
        this.sectionItems = sectionItems;
        this.more = more;
        this.sectionId = sectionId;
    }

    public boolean getIsSectionMemSpecific() {
        return isSectionMemSpecific;
    }

    public String getSectionType() {
        return sectionType;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getRenderingId() {
        return renderingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<SectionItemBB2> getSectionItemsBB2() {
        return sectionItems;
    }

    public SectionItemBB2 getMoreSectionItemBB2() {
        return more;
    }

    public ArrayList<ProductPromoSectionBB2> getPromoProductItems() {
        return promoProductItems;
    }

    /**
     * Same product-list types as JavelinSection.isPLSection.
     */
    public boolean isPLSection() {
        // The constant comes first in each equals, so a null sectionType gives false rather than
        // throwing.
        return "promo_product_widget".equals(sectionType) || "product_list".equals(sectionType)
                || "speciality_store_card".equals(sectionType);
    }

    public boolean hasSectionImageItems() {
        return sectionImages != null && !sectionImages.isEmpty();
    }

    /**
     * Only the first section image is used; this gives null when the list is null or empty.
     */
    public SectionItemBB2 getSectionTitleImageInLeft() {
        return hasSectionImageItems() ? sectionImages.get(0) : null;
    }

    public void setChildApiPending(boolean childApiPending) {
        this.childApiPending = childApiPending;
    }

    public void setSectionState(int componentPosition, int sectionState) {
        // Does nothing when there are no decks. Otherwise componentPosition must be a valid index
        // (for example 2 with three decks), or get throws IndexOutOfBoundsException.
        if (promoProductItems != null && !promoProductItems.isEmpty()) {
            promoProductItems.get(componentPosition).setDownloadState(sectionState);
        }
    }

    /**
     * Puts a header placeholder at index 0, replacing one already there (as JavelinSection does).
     */
    public ArrayList<AbstractProductItemBB2> getSectionHeaderAsAbstractItem(ArrayList<AbstractProductItemBB2> absItemList) {
        // A fresh placeholder is made on each call. The list passed in is changed in place and
        // returned, so it must not be null.
        DummyAbstractItemBB2 newItem = new DummyAbstractItemBB2(89);
        // Replacing a placeholder already at index 0 keeps repeated calls from stacking headers:
        // [P, a] stays two items, while [a] becomes [P, a].
        if (!absItemList.isEmpty() && absItemList.get(0) instanceof DummyAbstractItemBB2) {
            absItemList.set(0, newItem);
        } else {
            absItemList.add(0, newItem);
        }
        return absItemList;
    }

    /**
     * A bb2 section's more item has no footer row of its own, so the list is returned as is.
     */
    public ArrayList<AbstractProductItemBB2> addMoreSectionItem(ArrayList<AbstractProductItemBB2> absItemList, String gaPrefix, ScreenContext prevScreenContext) {
        return absItemList;
    }
}
