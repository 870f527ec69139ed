// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.CampaignData, not served by Maven
// Central): a campaign's id and its context attributes; only the members the app calls.
package com.moengage.inapp.model;

import java.util.Map;

public class CampaignData {

    private final String campaignId;
    private final CampaignContext campaignContext;

    public CampaignData(String campaignId, CampaignContext campaignContext) {
        this.campaignId = campaignId;
        this.campaignContext = campaignContext;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public CampaignContext getCampaignContext() {
        return campaignContext;
    }

    public static class CampaignContext {

        private final Map<String, Object> attributes;

        public CampaignContext(Map<String, Object> attributes) {
            this.attributes = attributes;
        }

        public Map<String, Object> getAttributes() {
            return attributes;
        }
    }
}
