/*
 * A Gson model of one recipe card; each field is filled from the JSON key named in its
 * SerializedName, and no value is checked or converted.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

/**
 * A recipe card: its name, picture, cooking time in minutes and the page it opens.
 */
public class PdRecipeItemBB2 {

    @SerializedName("name")
    private String recipeName;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * The cooking time stays the string the JSON sends; nothing here parses it.
     */
    @SerializedName("cooking_time")
    private String cookingTime;

    @SerializedName("destination")
    private DestinationInfo destinationInfo;

    public String getRecipeName() {
        return recipeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * False for a null or empty URL.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }
}
