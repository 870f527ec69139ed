package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

/**
 * One item of a bb2 section: its title and where it leads.
 */
public class SectionItemBB2 {

    @SerializedName("title")
    private Text title;

    @SerializedName("destination")
    private DestinationInfo destinationInfo;

    public Text getTitle() {
        return title;
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    /**
     * A text of a section.
     */
    public static class Text {

        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
