/*
 * Holds optional extra attributes of a product, each parsed by Gson from its own JSON key and
 * carried between Android components as a Parcelable. Five of the attributes share the
 * AdditionalInfoBB2 shape and one is a plain string. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR links the two for the framework.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Extra infos attached to a product.
 */
public class AdditionalAttrsBB2 implements Parcelable {

    /**
     * Null when the response has no "cosmetic" key, because Gson leaves absent fields at their
     * default. The same holds for every field here.
     */
    @SerializedName("cosmetic")
    private AdditionalInfoBB2 cosmeticAdditionalInfo;

    @SerializedName("sponsored")
    private AdditionalInfoBB2 sponsoredInfo;

    @SerializedName("citrusad")
    private AdditionalInfoBB2 citrusadInfo;

    @SerializedName("food_type")
    private AdditionalInfoBB2 foodTypeInfo;

    @SerializedName("bby_lod")
    private String bbyLod;

    @SerializedName("recommendation")
    private AdditionalInfoBB2 recommendationInfo;

    public AdditionalAttrsBB2() {
    }

    protected AdditionalAttrsBB2(Parcel in) {
        // Reads must match writeToParcel field for field: cosmetic, sponsored, citrusad, food
        // type, the bbyLod string, then recommendation. Reordering only one side would give each
        // value to the wrong field.
        cosmeticAdditionalInfo = in.readParcelable(AdditionalInfoBB2.class.getClassLoader());
        sponsoredInfo = in.readParcelable(AdditionalInfoBB2.class.getClassLoader());
        citrusadInfo = in.readParcelable(AdditionalInfoBB2.class.getClassLoader());
        foodTypeInfo = in.readParcelable(AdditionalInfoBB2.class.getClassLoader());
        bbyLod = in.readString();
        recommendationInfo = in.readParcelable(AdditionalInfoBB2.class.getClassLoader());
    }

    public AdditionalInfoBB2 getCosmeticAdditionalInfo() {
        return cosmeticAdditionalInfo;
    }

    public AdditionalInfoBB2 getSponsoredInfo() {
        return sponsoredInfo;
    }

    public AdditionalInfoBB2 getCitrusadInfo() {
        return citrusadInfo;
    }

    public AdditionalInfoBB2 getFoodTypeInfo() {
        return foodTypeInfo;
    }

    /**
     * The "bought by you" line: when the member last ordered the product.
     */
    public String getBbyLod() {
        return bbyLod;
    }

    /**
     * Set on a product listed as a recommendation.
     */
    public AdditionalInfoBB2 getRecommendationInfo() {
        return recommendationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records null, so a missing attribute comes back as null after
        // unparcelling.
        dest.writeParcelable(cosmeticAdditionalInfo, flags);
        dest.writeParcelable(sponsoredInfo, flags);
        dest.writeParcelable(citrusadInfo, flags);
        dest.writeParcelable(foodTypeInfo, flags);
        dest.writeString(bbyLod);
        dest.writeParcelable(recommendationInfo, flags);
    }

    public static final Creator<AdditionalAttrsBB2> CREATOR = new Creator<AdditionalAttrsBB2>() {
        @Override
        public AdditionalAttrsBB2 createFromParcel(Parcel in) {
            return new AdditionalAttrsBB2(in);
        }

        @Override
        public AdditionalAttrsBB2[] newArray(int size) {
            return new AdditionalAttrsBB2[size];
        }
    };
}
