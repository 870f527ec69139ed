package com.torsalix.mobileapp.model.doorselection;

import com.google.gson.annotations.SerializedName;

/**
 * Title and description of the door selection screen, from the header API.
 */
public class DoorUi {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
