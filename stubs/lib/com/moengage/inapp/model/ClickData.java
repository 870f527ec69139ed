// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.ClickData, not served by Maven
// Central): a click on an in-app campaign and its action; only the members the app calls.
package com.moengage.inapp.model;

import com.moengage.inapp.model.actions.Action;

public class ClickData {

    private final CampaignData campaignData;
    private final Action action;

    public ClickData(CampaignData campaignData, Action action) {
        this.campaignData = campaignData;
        this.action = action;
    }

    public CampaignData getCampaignData() {
        return campaignData;
    }

    public Action getAction() {
        return action;
    }
}
