/*
 * Carries a type string and a list of child sku ids. Gson fills them from JSON, and the class is
 * Parcelable so it can travel between Android components.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One kind of extra info attached to a section's product (a cosmetic's variants, a
 * recommendation tag).
 */
public class SectionAdditionalInfoBB2 implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("child_sku_ids")
    private ArrayList<String> childSkuIdsList;

    /**
     * Reads the fields in the same order writeToParcel writes them: the type, then the string
     * list. Changing one order without the other misreads the parcel.
     */
    protected SectionAdditionalInfoBB2(Parcel in) {
        type = in.readString();
        childSkuIdsList = in.createStringArrayList();
    }

    public static final Creator<SectionAdditionalInfoBB2> CREATOR = new Creator<SectionAdditionalInfoBB2>() {
        @Override
        public SectionAdditionalInfoBB2 createFromParcel(Parcel in) {
            return new SectionAdditionalInfoBB2(in);
        }

        @Override
        public SectionAdditionalInfoBB2[] newArray(int size) {
            // Gives an array of the asked size whose slots are all null, as Parcelable.Creator
            // requires.
            return new SectionAdditionalInfoBB2[size];
        }
    };

    public String getType() {
        return type;
    }

    public ArrayList<String> getChildSkuIdsList() {
        return childSkuIdsList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeStringList(childSkuIdsList);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
