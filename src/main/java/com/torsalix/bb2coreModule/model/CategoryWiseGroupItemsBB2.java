/*
 * Parcelable Gson model of one category name with its return and exchange items, so a group can be
 * passed between Android components. The parcel constructor reads the fields in the order
 * writeToParcel writes them: the name, then the typed item list.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.torsalix.bb2coreModule.model.returnexchange.ReturnExchangeItemBB2;
import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Returnable items of an order grouped under one category.
 */
public class CategoryWiseGroupItemsBB2 implements Parcelable {

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("items")
    private ArrayList<ReturnExchangeItemBB2> items;

    public CategoryWiseGroupItemsBB2() {
    }

    /**
     * Must read in the same order writeToParcel writes; swapping the two reads would misread the
     * parcel.
     */
    protected CategoryWiseGroupItemsBB2(Parcel in) {
        categoryName = in.readString();
        // Rebuilds each element through the item type's CREATOR; a list written as null comes back
        // null.
        items = in.createTypedArrayList(ReturnExchangeItemBB2.CREATOR);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<ReturnExchangeItemBB2> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeTypedList(items);
    }

    /**
     * Android uses this field to rebuild instances and arrays of them from a parcel.
     */
    public static final Creator<CategoryWiseGroupItemsBB2> CREATOR = new Creator<CategoryWiseGroupItemsBB2>() {
        @Override
        public CategoryWiseGroupItemsBB2 createFromParcel(Parcel in) {
            return new CategoryWiseGroupItemsBB2(in);
        }

        @Override
        public CategoryWiseGroupItemsBB2[] newArray(int size) {
            return new CategoryWiseGroupItemsBB2[size];
        }
    };
}
