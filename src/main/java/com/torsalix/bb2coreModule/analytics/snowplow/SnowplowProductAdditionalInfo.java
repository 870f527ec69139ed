/*
 * Carries extra details for a product's analytics event: a listing position, an additional-info
 * array and string, and an ATB event screen type, each read and written through plain accessors.
 * The nested types supply allowed values: "PD" for the screen type, and a pack-size bottom-sheet
 * prefix for additionalInfo2.
 */
package com.torsalix.bb2coreModule.analytics.snowplow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SnowplowProductAdditionalInfo {
    /**
     * Stays -1 until setScreenListingPosition runs. The other fields remain null until their
     * setters are called.
     */
    private int screenListingPosition = -1;
    private String [] additionalInfo1;
    private String additionalInfo2;
    private String atbEventScreenType;

    public int getScreenListingPosition() {
        return screenListingPosition;
    }

    /**
     * Stores the caller's array reference rather than a copy, so later changes to that array show
     * through getAdditionalInfo1.
     */
    public void setAdditionalInfo1(String[] additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public void setAtbEventScreenType(String atbEventScreenType) {
        this.atbEventScreenType = atbEventScreenType;
    }

    public void setScreenListingPosition(int screenListingPosition) {
        this.screenListingPosition = screenListingPosition;
    }

    public String[] getAdditionalInfo1() {
        return additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return additionalInfo2;
    }

    public String getAtbEventScreenType() {
        return atbEventScreenType;
    }

    public static class ATBEventScreenType {
        public static final String ATB_EVENT_SCREEN_TYPE_PD = "PD";

        /**
         * SOURCE retention means the compiler discards this annotation, so it marks parameters,
         * fields or locals only for readers and source tools. It declares no elements.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
        public @interface Behavior {
        }
    }

    public interface AdditionalInfo2{
        /**
         * The value includes a trailing colon as part of the constant.
         */
        String PACK_SIZE_SELECTED_BOTTOM_SHEET = "sizeSelectBottomSh:";
    }

}
