/*
 * Records in-app campaign impressions, dismissals and clicks as micro-interaction analytics
 * events. Each public tracker reads the current screen context from SP and does nothing when it is
 * null. Otherwise getMessageForEvent turns the campaign into a name plus a JSON summary, and
 * trackInAppNotificationEvent builds a MicroInteractionEventGroup from the screen fields and that
 * summary and hands it to BBTracker. The click path also copies a button label from navigation
 * actions into the summary before it is serialized. The class itself adds only event names and a
 * pass-through constructor to its parent.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.google.gson.JsonObject;
import com.moengage.inapp.model.CampaignData;
import com.moengage.inapp.model.ClickData;
import com.moengage.inapp.model.InAppData;
import com.moengage.inapp.model.actions.Action;
import com.moengage.inapp.model.actions.NavigationAction;
import com.moengage.inapp.model.enums.ActionType;

import java.util.Map;

import org.json.JSONException;

public class InAppNotificationEventGroup extends MicroInteractionEventGroup {

    public static final String EVENT_NOTIFICATION_DISMISS = "InAppNotification_closed", EVENT_NOTIFICATION_CLICKED = "InAppNotification_clicked";
    public static final String EVENT_NOTIFICATION_SHOWN = "InAppNotification_shown";


    /**
     * Builds the pair later sent as in-page content (first: the campaign name) and message
     * (second: JSON of id, name and sub-type). Name and sub-type come from the campaign context's
     * attribute map and are cast to String. An absent or empty sub-type is stored as "&", so
     * campaign "c1" named "Sale" with no sub-type gives
     * {"campaign_id":"c1","campaign_name":"Sale","campaign_sub_type":"&"}.
     */
    public static Pair<String, JsonObject> getMessageForEvent(CampaignData campaignData) throws JSONException {
        Map<String, Object> campaignAttributeMap = campaignData.getCampaignContext().getAttributes();
        String campaignId = campaignData.getCampaignId();
        String campaignName = (String) campaignAttributeMap.get("campaign_name");
        String campaignSubType = (String) campaignAttributeMap.get("campaign_sub_type");
        campaignSubType = TextUtils.isEmpty(campaignSubType) ? "&" : campaignSubType;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("campaign_id", campaignId);
        jsonObject.addProperty("campaign_name", campaignName);
        jsonObject.addProperty("campaign_sub_type", campaignSubType);
        return new Pair<>(campaignName, jsonObject);
    }

    public static void trackInAppClickEvent(ClickData clickData) {
        ScreenContext screenContext = SP.getCurrentScreenContext();
        if (screenContext != null) {
            CampaignData campaignData = clickData.getCampaignData();
            try {
                Pair<String, JsonObject> pair = getMessageForEvent(campaignData);
                Action action = clickData.getAction();
                // Only navigation actions carry key-value pairs here; the "button" entry, when
                // present, is added to the JSON before it becomes the message string, so the label
                // appears only in click events.
                if(action.actionType == ActionType.NAVIGATE) {
                    Map<String, Object> data = ((NavigationAction)action).keyValuePairs;
                    if(data!= null && data.containsKey("button")) {
                        pair.second.addProperty("button", (String) data.get("button"));
                    }
                }
                // The id is turned into text here and parsed back to a Long by the builder's
                // screenTypeID, which leaves it out when null, empty or not all digits.
                String screenTypeId = screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null;
                trackInAppNotificationEvent(screenContext.getScreenType(), screenContext.getScreenSlug(), screenTypeId, pair.first, pair.second.toString(), EVENT_NOTIFICATION_CLICKED);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public static void trackInAppDismissEvent(@NonNull InAppData inAppData) {
        ScreenContext screenContext = SP.getCurrentScreenContext();
        if (screenContext != null) {
            CampaignData campaignData = inAppData.getCampaignData();
            try {
                Pair<String, JsonObject> pair = getMessageForEvent(campaignData);
                String screenTypeId = screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null;
                trackInAppNotificationEvent(screenContext.getScreenType(), screenContext.getScreenSlug(), screenTypeId, pair.first, pair.second.toString(), EVENT_NOTIFICATION_DISMISS);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by all three trackers. Any exception while building or tracking is logged through
     * LoggerBB2 and swallowed, so it never reaches the caller; the event goes under the inherited
     * EVENT_GROUP_NAME.
     */
    public static void trackInAppNotificationEvent(String screenType, String screenSlug, String screenTypeId, String inPageContent, String message, String eventName) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeID(screenTypeId)
                    .inPageContent(inPageContent)
                    .message(message)
                    .eventName(eventName)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void trackInAppShownEvent(@NonNull InAppData inAppData) {
        ScreenContext screenContext = SP.getCurrentScreenContext();
        if (screenContext != null) {
            CampaignData campaignData = inAppData.getCampaignData();
            try {
                Pair<String, JsonObject> pair = getMessageForEvent(campaignData);
                String screenTypeId = screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null;
                trackInAppNotificationEvent(screenContext.getScreenType(), screenContext.getScreenSlug(), screenTypeId, pair.first, pair.second.toString(), EVENT_NOTIFICATION_SHOWN);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Only forwards to the parent; the trackers above build MicroInteractionEventGroup instances
     * rather than this type.
     */
    public InAppNotificationEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }
}
