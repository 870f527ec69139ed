/*
 * Holds the extra attributes of a section item, filled by Gson from the serialized keys and passed
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must always change together. Typed entries in the
 * info list are found by a case-insensitive match on their type. The cosmetic and recommendation
 * lookups keep their first non-null result in transient fields, so Gson neither reads nor writes
 * those caches.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionAdditionalAttrsBB2 implements Parcelable {

    @SerializedName("bby_lod")
    private String bbyLod;
    @SerializedName("bby_timestamp")
    private long bbyTimestamp;
    @SerializedName("display_order")
    private double displayOrder;
    @SerializedName("offer_score")
    private double offerScore;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("food_type")
    private String foodType;
    @SerializedName("info")
    private ArrayList<SectionAdditionalInfoBB2> info;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("source")
    private String source;

    /**
     * Reads in the same order writeToParcel writes. Adding, removing or reordering a field on only
     * one side shifts every later value. isNew comes back true for any nonzero byte.
     */
    public SectionAdditionalAttrsBB2(Parcel in) {
        bbyLod = in.readString();
        bbyTimestamp = in.readLong();
        displayOrder = in.readDouble();
        offerScore = in.readDouble();
        isNew = in.readByte() != 0;
        foodType = in.readString();
        // Pairs with writeTypedList and rebuilds each element through
        // SectionAdditionalInfoBB2.CREATOR, so the element order is kept.
        info = in.createTypedArrayList(SectionAdditionalInfoBB2.CREATOR);
        type = in.readString();
        name = in.readString();
        source = in.readString();
    }

    public static final Creator<SectionAdditionalAttrsBB2> CREATOR = new Creator<SectionAdditionalAttrsBB2>() {
        @Override
        public SectionAdditionalAttrsBB2 createFromParcel(Parcel in) {
            return new SectionAdditionalAttrsBB2(in);
        }

        @Override
        public SectionAdditionalAttrsBB2[] newArray(int size) {
            return new SectionAdditionalAttrsBB2[size];
        }
    };

    /**
     * Returns the first non-null entry whose type equals the argument, ignoring case. For example,
     * "RECO" matches an entry typed "reco". It returns null for an empty or null argument, a null
     * or empty list, or no match. When several entries share a type, only the earliest is ever
     * returned.
     */
    private SectionAdditionalInfoBB2 getAdditionalInfoBasedOnType(String type) {

        if (TextUtils.isEmpty(type)) {
            return null;
        } else {
            if (getInfo() != null && !getInfo().isEmpty()) {
                SectionAdditionalInfoBB2 info;
                for (SectionAdditionalInfoBB2 additionalInfoBB2 : getInfo()) {

                    if (additionalInfoBB2 != null
                            && !TextUtils.isEmpty(additionalInfoBB2.getType())
                            && additionalInfoBB2.getType().equalsIgnoreCase(type)) {
                        info = additionalInfoBB2;
                        return info;
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * These caches are never parcelled. After unparcelling they start null and are resolved again
     * from info on first use.
     */
    private transient SectionAdditionalInfoBB2 cosmeticAdditionalInfo;
    private transient SectionAdditionalInfoBB2 recommendationTagAdditionalInfo;

    /**
     * True when info holds an entry of type "parent_child_variant_type".
     */
    public boolean isCosmeticProduct() {
        return getCosmeticAdditionalInfo() != null;
    }

    /**
     * Also requires that entry's child SKU id list to be non-null and non-empty. An entry with an
     * empty list counts as cosmetic but without children.
     */
    public boolean cosmeticProductHasChildren() {
        SectionAdditionalInfoBB2 cosmeticInfo = getCosmeticAdditionalInfo();
        return cosmeticInfo != null
                && cosmeticInfo.getChildSkuIdsList() != null
                && !cosmeticInfo.getChildSkuIdsList().isEmpty();
    }

    /**
     * Resolves lazily and keeps only a found entry. When no matching type exists, the result stays
     * null and every call scans the list again.
     */
    public SectionAdditionalInfoBB2 getCosmeticAdditionalInfo() {
        if (cosmeticAdditionalInfo == null)
            cosmeticAdditionalInfo = getAdditionalInfoBasedOnType("parent_child_variant_type");
        return cosmeticAdditionalInfo;
    }

    /**
     * Uses the same lazy caching as the cosmetic lookup, keyed on the type "reco".
     */
    public SectionAdditionalInfoBB2 getRecommendationInfo() {
        if (recommendationTagAdditionalInfo == null)
            recommendationTagAdditionalInfo = getAdditionalInfoBasedOnType("reco");
        return recommendationTagAdditionalInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bbyLod);
        dest.writeLong(bbyTimestamp);
        dest.writeDouble(displayOrder);
        dest.writeDouble(offerScore);
        // Writes the boolean as a 1 or 0 byte, which the parcel constructor turns back by testing
        // for nonzero.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(foodType);
        dest.writeTypedList(info);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(source);
    }

    public static Creator<SectionAdditionalAttrsBB2> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    public String getBbyLod() {
        return bbyLod;
    }

    public long getBbyTimestamp() {
        return bbyTimestamp;
    }

    public double getDisplayOrder() {
        return displayOrder;
    }

    public String getFoodType() {
        return foodType;
    }

    public ArrayList<SectionAdditionalInfoBB2> getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public double getOfferScore() {
        return offerScore;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setBbyLod(String bbyLod) {
        this.bbyLod = bbyLod;
    }

    public void setBbyTimestamp(long bbyTimestamp) {
        this.bbyTimestamp = bbyTimestamp;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setInfo(ArrayList<SectionAdditionalInfoBB2> info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOfferScore(double offerScore) {
        this.offerScore = offerScore;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}
