/*
 * Describes one product deck that Gson fills from JSON. The product lists and the download state
 * are transient, so Gson neither reads nor writes them. The lists live in two maps keyed by
 * component position, a live one and a cache, which the caller fills and reads independently.
 * Parcelling carries only the title, description, sbOrRec flag and download state, so the section
 * items, deck type and promo are null after a round trip.
 */
package com.torsalix.bb2coreModule.javelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductPromoSectionBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product deck of a page builder section: its header item, its view-more item, the product
 * items per component position and their download state.
 */
public class ProductPromoSectionPageBuilder implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("section_item")
    private SectionItem sectionItem;

    @SerializedName("product_deck_view_more")
    private SectionItem productDeckViewMore;

    @SerializedName("is_sb_or_rec")
    private boolean sbOrRec;

    /**
     * The smart basket list the deck shows (the short-list type), for smart basket decks.
     */
    @SerializedName("deck_type")
    private String deckType;

    /**
     * The promo a product carousel tab shows.
     */
    @SerializedName("product_promo_info")
    private ProductPromoSectionBB2 productPromoObj;

    /**
     * Defaults to 0. The meaning of each value is set by the callers that store it.
     */
    private transient int downloadState;
    /**
     * Initialised at declaration, so the map is non-null after the no-arg constructor, which Gson
     * uses, and after unparcelling. After unparcelling it is empty.
     */
    private transient HashMap<Integer, ArrayList<AbstractProductItemBB2>> abstractProductItems = new HashMap<>();
    private transient HashMap<Integer, ArrayList<AbstractProductItemBB2>> cachedAbstractProductItems = new HashMap<>();

    public ProductPromoSectionPageBuilder() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one method
     * must be mirrored in the other.
     */
    protected ProductPromoSectionPageBuilder(Parcel in) {
        title = in.readString();
        description = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        sbOrRec = in.readByte() != 0;
        downloadState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByte((byte) (sbOrRec ? 1 : 0));
        dest.writeInt(downloadState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductPromoSectionPageBuilder> CREATOR = new Creator<ProductPromoSectionPageBuilder>() {
        @Override
        public ProductPromoSectionPageBuilder createFromParcel(Parcel in) {
            return new ProductPromoSectionPageBuilder(in);
        }

        @Override
        public ProductPromoSectionPageBuilder[] newArray(int size) {
            return new ProductPromoSectionPageBuilder[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public SectionItem getSectionItem() {
        return sectionItem;
    }

    public SectionItem getProductDeckViewMore() {
        return productDeckViewMore;
    }

    public void setProductDeckViewMore(SectionItem productDeckViewMore) {
        this.productDeckViewMore = productDeckViewMore;
    }

    public String getDeckType() {
        return deckType;
    }

    public ProductPromoSectionBB2 getProductPromoObj() {
        return productPromoObj;
    }

    public boolean isSbOrRec() {
        return sbOrRec;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public ArrayList<AbstractProductItemBB2> getAbstractProductItemsList(int componentPosition) {
        // Returns null when no list was stored for that position, as HashMap.get does.
        return abstractProductItems.get(componentPosition);
    }

    public void setAbstractProductItems(ArrayList<AbstractProductItemBB2> items, int componentPosition) {
        // Replaces any list stored earlier for the same position and keeps the caller's list by
        // reference.
        abstractProductItems.put(componentPosition, items);
    }

    public ArrayList<AbstractProductItemBB2> getAbstractProductFromCachedMap(int componentPosition) {
        // The cache map is separate from the live one, so writing either map leaves the other
        // unchanged.
        return cachedAbstractProductItems.get(componentPosition);
    }

    public void setAbstractProductItemsInCache(ArrayList<AbstractProductItemBB2> items, int componentPosition) {
        cachedAbstractProductItems.put(componentPosition, items);
    }
}
