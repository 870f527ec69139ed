package com.torsalix.homemodule.models.alcohol;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the alcohol KYC status check: the status ("valid" once verified) and the landing page of
 * the alcohol store.
 */
public class CheckAlcoholKycVerificationStatusApiResponse {

    @SerializedName("kyc_status")
    private String kycStatus;

    @SerializedName("alcohol_landing_page_url")
    private String alcoholLandingPageUrl;

    public String getKycStatus() {
        return kycStatus;
    }

    public String getAlcoholLandingPageUrl() {
        return alcoholLandingPageUrl;
    }
}
