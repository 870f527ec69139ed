/*
 * Holds the attributes of one product impression for analytics, mapped to snake_case JSON names
 * through Gson @SerializedName. An instance is filled either from a ProductBB2 plus its placement
 * on the page, or from raw SKU and price values. Getters substitute EnumAttribute placeholders for
 * missing text or non-positive positions and write them back into the fields.
 * getProductImpressionList and toString build their output through those getters, so both always
 * see the placeholders.
 */
package com.torsalix.bb2coreModule.database.analytics.productImpression.model;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductImpressionData {

    /**
     * Gson reads these fields directly under the annotated names, so serialized JSON holds
     * placeholders only for fields whose getters have already run.
     */
    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("unit_mrp")
    private String unitMrp;

    @SerializedName("unit_sp")
    private String unitSp;

    @SerializedName("status")
    private String availabilityStatus;

    @SerializedName("express")
    private boolean express;

    @SerializedName("eta")
    private String eta;

    @SerializedName("in_page_context")
    private String inPageContext;

    @SerializedName("in_page_position")
    private int inPagePosition;

    @SerializedName("section_item_name")
    private String sectionItemName;

    @SerializedName("section_item_position")
    private int sectionItemPosition;

    @SerializedName("sku_position")
    private int skuPosition;

    @SerializedName("ad_tag")
    private String adTag;

    @SerializedName("rating")
    private String rating;

    @SerializedName("impression_count")
    private int impressionCount;

    @SerializedName("asset_id")
    private String assetId;

    /**
     * When productBB2 is null nothing is assigned and every field keeps its default (null, 0 or
     * false). Otherwise eta and express come from the availability object when present, adTag only
     * from sponsored products that carry sponsor info, and rating only when the average rating is
     * non-empty. assetId is null either way.
     */
    public ProductImpressionData(ProductBB2 productBB2, String inPageContext,
                                 int inPagePosition, String sectionItemName, int sectionItemPosition,
                                 int skuPosition, int impressionCount) {
        if (productBB2 != null) {
            String eta = null;
            boolean express = false;
            String adTag = null;
            String rating = null;
            if (productBB2.getProductAvailabilityBB2() != null) {
                eta = productBB2.getProductAvailabilityBB2().getShortEta();
                express = productBB2.getProductAvailabilityBB2().getShowExpress();
            }
            if (productBB2.isSponsoredTypeProduct() && productBB2.getSponsoredTypeInfo() != null) {
                adTag = productBB2.getSponsoredTypeInfo().getLabel();
            }
            if (productBB2.getRatingInfoBB2() != null && !TextUtils.isEmpty(productBB2.getRatingInfoBB2().getAvgRating())) {
                rating = productBB2.getRatingInfoBB2().getAvgRating();
            }


            this.skuId = productBB2.getSkuId();
            this.unitMrp = productBB2.getMrp();
            this.unitSp = productBB2.getSellingPrice();
            this.availabilityStatus = productBB2.getAvailabilityStatus();
            this.express = express;
            this.eta = eta;
            this.inPageContext = inPageContext;
            this.inPagePosition = inPagePosition;
            this.sectionItemName = sectionItemName;
            this.sectionItemPosition = sectionItemPosition;
            this.skuPosition = skuPosition;
            this.adTag = adTag;
            this.rating = rating;
            this.impressionCount = impressionCount;
            this.assetId = null;
        }
    }

    /**
     * Builds an impression without a product object: status is fixed to "A", express stays false,
     * and eta, adTag, rating and assetId stay null, so their getters yield placeholders.
     */
    public ProductImpressionData(String skuId, String unitMrp, String unitSp,
                                 String inPageContext, int inPagePosition, String sectionItemName,
                                 int sectionItemPosition, int skuPosition, int impressionCount) {
        this.skuId = skuId;
        this.unitMrp = unitMrp;
        this.unitSp = unitSp;
        this.availabilityStatus = "A";
        this.inPageContext = inPageContext;
        this.inPagePosition = inPagePosition;
        this.sectionItemName = sectionItemName;
        this.sectionItemPosition = sectionItemPosition;
        this.skuPosition = skuPosition;
        this.impressionCount = impressionCount;
    }

    /**
     * impressionCount gets no placeholder, so a count of 0 is reported as 0.
     */
    public int getImpressionCount() {
        return impressionCount;
    }

    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    /**
     * DEFAULT_TEXT stands in for absent strings and DEFAULT_POSITION for positions of zero or
     * below; getRating turns DEFAULT_POSITION into the text "-1".
     */
    public interface EnumAttribute {

        String DEFAULT_TEXT = "$";
        int DEFAULT_POSITION = -1;
    }

    /**
     * Like the other text getters, this replaces a null or empty value with "$" and stores it, so
     * the field itself changes after the first call.
     */
    public String getAdTag() {
        if (TextUtils.isEmpty(adTag)) {
            adTag = EnumAttribute.DEFAULT_TEXT;
        }
        return adTag;
    }

    public String getAssetId() {
        if (TextUtils.isEmpty(assetId)) {
            assetId = EnumAttribute.DEFAULT_TEXT;
        }
        return assetId;
    }

    public String getAvailabilityStatus() {
        if (TextUtils.isEmpty(availabilityStatus)) {
            availabilityStatus = EnumAttribute.DEFAULT_TEXT;
        }
        return availabilityStatus;
    }

    public String getEta() {
        if (TextUtils.isEmpty(eta)) {
            eta = EnumAttribute.DEFAULT_TEXT;
        }
        return eta;
    }

    /**
     * express has no placeholder and is output as true or false.
     */
    public boolean getExpress() {
        return express;
    }

    public String getInPageContext() {
        if (TextUtils.isEmpty(inPageContext)) {
            inPageContext = EnumAttribute.DEFAULT_TEXT;
        }
        return inPageContext;
    }

    /**
     * Zero and negative positions both become -1 (a position of 0 is reported as -1), and the
     * replacement is stored in the field.
     */
    public int getInPagePosition() {
        if (inPagePosition <= 0) {
            inPagePosition = EnumAttribute.DEFAULT_POSITION;
        }
        return inPagePosition;
    }

    /**
     * A missing rating becomes the string "-1", not "$" as with the other text attributes.
     */
    public String getRating() {
        if (TextUtils.isEmpty(rating)) {
            rating = String.valueOf(EnumAttribute.DEFAULT_POSITION);
        }
        return rating;
    }

    public String getSectionItemName() {
        if (TextUtils.isEmpty(sectionItemName)) {
            sectionItemName = EnumAttribute.DEFAULT_TEXT;
        }
        return sectionItemName;
    }

    public int getSectionItemPosition() {
        if (sectionItemPosition <= 0) {
            sectionItemPosition = EnumAttribute.DEFAULT_POSITION;
        }
        return sectionItemPosition;
    }

    public String getSkuId() {
        if (TextUtils.isEmpty(skuId)) {
            skuId = EnumAttribute.DEFAULT_TEXT;
        }
        return skuId;
    }

    public int getSkuPosition() {
        if (skuPosition <= 0) {
            skuPosition = EnumAttribute.DEFAULT_POSITION;
        }
        return skuPosition;
    }

    public String getUnitMrp() {
        if (TextUtils.isEmpty(unitMrp)) {
            unitMrp = EnumAttribute.DEFAULT_TEXT;
        }
        return unitMrp;
    }

    public String getUnitSp() {
        if (TextUtils.isEmpty(unitSp)) {
            unitSp = EnumAttribute.DEFAULT_TEXT;
        }
        return unitSp;
    }

    /**
     * sku_id:unit_mrp:unit_sp:status:express:eta:in_page_context:in_page_position:
     * section_item_name:section_item_position:sku_position:ad_tag:rating:impression_count:asset_id
     */
    public ArrayList<String> getProductImpressionList() {
        // Emits 15 entries, each prefixed with its 1-based place in the order listed above. For a
        // product with a null skuId, express false, skuPosition 0 and no rating, the entries
        // include "1:$", "5:false", "11:-1" and "13:-1".
        ArrayList<String> impressionStrings = new ArrayList<>();
        impressionStrings.add("1:" + getSkuId());
        impressionStrings.add("2:" + getUnitMrp());
        impressionStrings.add("3:" + getUnitSp());
        impressionStrings.add("4:" + getAvailabilityStatus());
        impressionStrings.add("5:" + getExpress());
        impressionStrings.add("6:" + getEta());
        impressionStrings.add("7:" + getInPageContext());
        impressionStrings.add("8:" + getInPagePosition());
        impressionStrings.add("9:" + getSectionItemName());
        impressionStrings.add("10:" + getSectionItemPosition());
        impressionStrings.add("11:" + getSkuPosition());
        impressionStrings.add("12:" + getAdTag());
        impressionStrings.add("13:" + getRating());
        impressionStrings.add("14:" + getImpressionCount());
        impressionStrings.add("15:" + getAssetId());
        return impressionStrings;
    }

    @Override
    public String toString() {
        // Goes through the getters, so calling it also stores placeholders into any empty fields.
        return "ProductImpressionData{" +
                "skuId='" + getSkuId() + '\'' +
                ", unitMrp='" + getUnitMrp() + '\'' +
                ", unitSp='" + getUnitSp() + '\'' +
                ", status='" + getAvailabilityStatus() + '\'' +
                ", express='" + getExpress() + '\'' +
                ", eta='" + getEta() + '\'' +
                ", inPageContext='" + getInPageContext() + '\'' +
                ", inPagePosition=" + getInPagePosition() +
                ", sectionItemName='" + getSectionItemName() + '\'' +
                ", sectionItemPosition=" + getSectionItemPosition() +
                ", skuPosition=" + getSkuPosition() +
                ", adTag='" + getAdTag() + '\'' +
                ", rating='" + getRating() + '\'' +
                ", impressionCount=" + getImpressionCount() +
                ", assetId='" + getAssetId() + '\'' +
                '}';
    }
}
