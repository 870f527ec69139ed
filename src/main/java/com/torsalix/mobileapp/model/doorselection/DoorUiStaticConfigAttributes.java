package com.torsalix.mobileapp.model.doorselection;

import com.google.gson.annotations.SerializedName;

/**
 * Static UI settings of a door, such as where back navigation from it leads.
 */
public class DoorUiStaticConfigAttributes {
    @SerializedName("back_navigation")
    private BackNavigation backNavigation;

    public BackNavigation getBackNavigation() {
        return backNavigation;
    }

    public static class BackNavigation {
        @SerializedName("dest_type")
        private String destType;

        public String getDestType() {
            return destType;
        }
    }
}
