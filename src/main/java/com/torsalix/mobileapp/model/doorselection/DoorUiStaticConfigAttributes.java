/*
 * Gson fills these fields by reflection from the snake_case keys named in each @SerializedName;
 * with no setters or constructor, the values come only from deserialized JSON, and a key missing
 * from the payload leaves its field null. The six colour strings form two sets of start, end and
 * font colour: one for the strip while checkout is enabled and one for while it is disabled.
 */
package com.torsalix.mobileapp.model.doorselection;

import com.google.gson.annotations.SerializedName;

/**
 * Static UI settings of a door, such as where back navigation from it leads and the colours of
 * the basket's free-delivery strip while checkout is enabled or disabled.
 */
public class DoorUiStaticConfigAttributes {
    /**
     * Mapped as a nested object, so back_navigation must arrive as a JSON object; it stays null
     * when the key is absent.
     */
    @SerializedName("back_navigation")
    private BackNavigation backNavigation;
    @SerializedName("checkout_enable_strip_start_colour")
    private String checkoutEnableStripStartColour;
    @SerializedName("checkout_enable_strip_end_colour")
    private String checkoutEnableStripEndColour;
    @SerializedName("checkout_enable_strip_font_colour")
    private String checkoutEnableStripFontColour;
    @SerializedName("checkout_disable_strip_start_colour")
    private String checkoutDisableStripStartColour;
    @SerializedName("checkout_disable_strip_end_colour")
    private String checkoutDisableStripEndtColour;
    @SerializedName("checkout_disable_strip_font_colour")
    private String checkoutDisableStripFontColour;

    public BackNavigation getBackNavigation() {
        return backNavigation;
    }

    public String getCheckoutEnableStripStartColour() {
        return checkoutEnableStripStartColour;
    }

    public String getCheckoutEnableStripEndColour() {
        return checkoutEnableStripEndColour;
    }

    public String getCheckoutEnableStripFontColour() {
        return checkoutEnableStripFontColour;
    }

    public String getCheckoutDisableStripStartColour() {
        return checkoutDisableStripStartColour;
    }

    public String getCheckoutDisableStripEndtColour() {
        return checkoutDisableStripEndtColour;
    }

    public String getCheckoutDisableStripFontColour() {
        return checkoutDisableStripFontColour;
    }

    /**
     * Holds only dest_type; a back_navigation object without that key gives a non-null
     * BackNavigation whose getDestType() returns null.
     */
    public static class BackNavigation {
        @SerializedName("dest_type")
        private String destType;

        public String getDestType() {
            return destType;
        }
    }
}
