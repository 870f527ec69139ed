// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.InAppData, not served by Maven
// Central): the in-app campaign that was shown or dismissed; only the members the app calls.
package com.moengage.inapp.model;

public class InAppData {

    private final CampaignData campaignData;

    public InAppData(CampaignData campaignData) {
        this.campaignData = campaignData;
    }

    public CampaignData getCampaignData() {
        return campaignData;
    }
}
