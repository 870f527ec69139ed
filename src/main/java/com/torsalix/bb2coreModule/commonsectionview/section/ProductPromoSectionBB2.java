/*
 * Holds one product deck as Gson reads it from the section JSON: its product and promo id lists,
 * its view-more item and a flag. SectionBB2.setSectionState writes each deck's download state
 * here, choosing the deck by its position.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product deck of a bb2 section.
 */
public class ProductPromoSectionBB2 {

    @SerializedName("product_additional_info")
    private ProductAdditionalInfoBB2 productAdditionalInfo;

    @SerializedName("promo_additional_info")
    private PromoAdditionalInfoBB2 promoAdditionalInfo;

    @SerializedName("product_deck_view_more")
    private SectionItemBB2 productDeckViewMore;

    @SerializedName("is_sb_or_rec")
    private boolean sbOrRec;

    /**
     * Gson skips transient fields when reading and writing. So neither field comes from the JSON,
     * the map starts empty, and looking up a position with no entry gives null.
     */
    private transient int downloadState;
    private transient HashMap<Integer, ArrayList<AbstractProductItemBB2>> cachedAbstractProductItems = new HashMap<>();

    public ProductAdditionalInfoBB2 getProductAdditionalInfo() {
        return productAdditionalInfo;
    }

    public PromoAdditionalInfoBB2 getPromoAdditionalInfo() {
        return promoAdditionalInfo;
    }

    public SectionItemBB2 getProductDeckViewMore() {
        return productDeckViewMore;
    }

    public boolean isSbOrRec() {
        return sbOrRec;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public ArrayList<AbstractProductItemBB2> getAbstractProductFromCachedMap(int componentPosition) {
        return cachedAbstractProductItems.get(componentPosition);
    }
}
