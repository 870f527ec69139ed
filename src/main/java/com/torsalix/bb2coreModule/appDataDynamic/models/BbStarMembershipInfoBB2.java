/*
 * Gson fills this read-only holder from the header API's membership block. Missing keys leave the
 * strings null and both flags false.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * Membership programme state of the member, from the header API.
 */
public class BbStarMembershipInfoBB2 {
    /**
     * False when the key is absent, which reads the same as a non-member.
     */
    @SerializedName("is_bbstar_member")
    private boolean isBbStarMember;
    @SerializedName("know_more_text")
    private String knowMoreText;
    @SerializedName("priority_slots_msg")
    private String prioritySlotsMsg;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    /**
     * Also false when the key is absent, so a missing value is treated as no free slot.
     */
    @SerializedName("is_slot_available")
    private boolean isSlotAvailable;

    public boolean isBbStarMember() {
        return isBbStarMember;
    }

    public String getKnowMoreText() {
        return knowMoreText;
    }

    public String getPrioritySlotsMsg() {
        return prioritySlotsMsg;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Whether a delivery slot kept for members is free.
     */
    public boolean isSlotAvailable() {
        return isSlotAvailable;
    }
}
