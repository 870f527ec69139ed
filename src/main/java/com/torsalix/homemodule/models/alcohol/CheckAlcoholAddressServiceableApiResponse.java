package com.torsalix.homemodule.models.alcohol;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the alcohol serviceability check of an address: the dialog texts for a complete and for
 * a partial address, and the age verification page info.
 */
public class CheckAlcoholAddressServiceableApiResponse {

    @SerializedName("address_complete_message")
    private AddressCompleteMessage addressCompleteMessage;

    @SerializedName("address_partial_message")
    private String addressPartialMessage;

    @SerializedName("age_verification_page_info")
    private AlcoholAgeVerificationPageInfo alcoholAgeVerificationPageInfo;

    public AddressCompleteMessage getAddressCompleteMessage() {
        return addressCompleteMessage;
    }

    public String getAddressPartialMessage() {
        return addressPartialMessage;
    }

    public AlcoholAgeVerificationPageInfo getAlcoholAgeVerificationPageInfo() {
        return alcoholAgeVerificationPageInfo;
    }
}
