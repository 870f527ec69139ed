/*
 * Turns section and banner impressions into analytics events in two stages.
 * incrementImpressionCount reads which RecyclerView rows are visible and picks the matching
 * sections from SectionInfoBB2. It hands each section not yet tracked to
 * incrementBannerImpressions, which fills in each item's AnalyticsAttr with positions and provider
 * and passes a count of 1 to AnalyticsJobIntentServiceBB2.startUpdateBannerImpressionEvent.
 * Separately, uploadPendingAnalyticsData reads the pending rows from
 * AnalyticsJobIntentServiceBB2.getAnalyticsData and groups them by city, screen and device
 * timestamp. It encodes each row as a colon-separated string and sends one
 * BannerImpressionsEventGroup per group through BBTracker. jsonToMap is a shared parser that the
 * subclass ImpressionsTrackingHelperBB2 also uses.
 */
package com.torsalix.productmodule.analytics.bannerimpression;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.service.AnalyticsJobIntentServiceBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.productmodule.analytics.BannerImpressionsEventGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so nothing is kept between calls.
 */
public class BannerImpressionSectionTrackingHelperBB2 {

    /**
     * Reads only the top level of the JSON object, taking each value with getString, so every
     * value stored in the map is a String. Input that is not a JSON object throws JSONException,
     * which callers must handle.
     */
    public static HashMap<String, Object> jsonToMap(String json) throws JSONException {

        HashMap<String, Object> map = new HashMap<>();
        JSONObject jObject = new JSONObject(json);
        Iterator<?> keys = jObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = jObject.getString(key);
            map.put(key, value);

        }

        return map;
    }


    /**
     * When canUseDeviceTimeStampIstFormat is true, no NTP sync is started and the flag is passed
     * on to every event. Returns without sending anything when there are no pending rows.
     */
    static public void uploadPendingAnalyticsData(final Context context, boolean canUseDeviceTimeStampIstFormat) {

        List<BannerImpressionEntityBB2> modelList = AnalyticsJobIntentServiceBB2
                .getAnalyticsData(context);
        if (modelList == null || modelList.isEmpty()) return;

        //Create a group of Rows with similar keys
        Map<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> groupedAttrs = new HashMap<>
                (modelList.size());
        for (BannerImpressionEntityBB2 model : modelList) {

            // Rows whose GroupKey instances compare equal share one list, so a single event later
            // carries all of their strings.
            BannerImpressionEntityBB2.GroupKey key = new BannerImpressionEntityBB2.GroupKey
                    (model.getCityId(), model.getScreenType(), model.getScreenTypeId(), model
                            .getScreenSlug(), model.getDeviceTimeStamp());

            ArrayList<String> attrList = groupedAttrs.get(key);
            if (attrList == null) {
                attrList = new ArrayList<>();
                groupedAttrs.put(key, attrList);
            }


            AnalyticsAttr analyticsAttr = new Gson().fromJson(model.getAnalyticsAttrs(),
                    AnalyticsAttr.class);
            // A null attribute or one without a provider gives the short form 0:impressions. Gson
            // also returns null for a null JSON string, so such rows land here.
            if (analyticsAttr == null || analyticsAttr.getContentProvider() == null) {
                attrList.add("0" + ":" + model.getImpressions());
            } else if (analyticsAttr.getContentProvider().equalsIgnoreCase("javelin")) {
                // Javelin rows give
                // trackingId:impressions:ja:sectionType:uiPos:imagePos:sectionPos. For example,
                // tracking id t7, 3 impressions, type banner and positions 2, 1 and 4 give
                // t7:3:ja:banner:2:1:4.
                attrList.add(analyticsAttr.getTrackingId() + ":" + model.getImpressions() + ":" +
                        "ja"  +
                        ":" + model.getSectionType() +
                        ":" + analyticsAttr.getSectionUiPosition() +
                        ":" + analyticsAttr.getSectionImagePosition() +
                        ":" + analyticsAttr.getSectionPosition());
            } else {
                // Any other provider uses the slide id with fixed placeholders. For example, slide
                // 12 with 5 impressions gives 12:5:mo:&:-1:-1.
                attrList.add(analyticsAttr.getSlideId() + ":" + model.getImpressions() + ":" +
                        "mo"  +
                        ":" + "&" +
                        ":-1" +
                        ":" + "-1");
            }
        }

        //Iterate over the results and send analytics on it
        NtpTrustedTime trustedTime = NtpTrustedTime.getInstance(context);

        //Sync the time in case the network time is not cached
        if (!canUseDeviceTimeStampIstFormat && !trustedTime.hasCache() && !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class, context)) {
            // The sync starts only when network time is needed, is not cached and no sync service
            // is running, so repeated uploads do not launch extra services.
            AppContextInfo.getInstance().getAppContext().startService(new Intent(context, NtpSyncService.class));
        }

        long dateTime;
        // The sync started above is not awaited, so this upload may still fall back to the device
        // clock. The single value chosen here is shared by every group.
        if (trustedTime.hasCache()) {
            dateTime = trustedTime.currentTimeMillis();
        } else {
            dateTime = System.currentTimeMillis();
        }

        for (Map.Entry<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> attrs : groupedAttrs
                .entrySet()) {
            BannerImpressionEntityBB2.GroupKey meta = attrs.getKey();
            Log.d("BBTracker", "***: " + Arrays.toString(attrs.getValue().toArray(new String[attrs.getValue().size()])));
             // Each group's device timestamp comes from its key, while the true timestamp is the
             // shared value chosen above.
             BBTracker.track(BannerImpressionsEventGroup.builder()
                            .bannerImpressionClicks(attrs.getValue().toArray(new String[attrs.getValue().size()]))
                            .screenType(meta.getScreenType())
                            .screenTypeId(meta.getScreenTypeId())
                            .additionalFiled1("v1")
                            .screenSlug(meta.getScreenSlug())
                            .eventName("Banner_Impressions")
                            .setDeviceCreatedTimestamp(meta.getDeviceTimestamp())
                            .setTrueTimestamp(dateTime)
                            .setCanUseDeviceTimeStampIstFormat(canUseDeviceTimeStampIstFormat)
                            .build()
                    , "BannerImpressionsEventGroup");
        }
    }

    /**
     * Returns early when sectionInfo or section is null or the section has no items to report.
     * Each item needs a tracking id and an AnalyticsAttr to be counted.
     */
    public static void incrementBannerImpressions(Context context,
                                                  SectionInfoBB2 sectionInfo,
                                                  JavelinSection section,
                                                  String cityId) {

        ArrayList<SectionItem> attributes = new ArrayList<>();
        ScreenContext screenContext = SP.getCurrentScreenContext();

        // On the search page, the screen context is replaced by the top of a local copy of SP's
        // context stack. Popping the copy leaves SP's own stack unchanged, and an empty stack or a
        // null top keeps the current context.
        if (!(screenContext == null || TextUtils.isEmpty(screenContext.getScreenType())) && !TextUtils.isEmpty(screenContext.getScreenType()) &&
                screenContext.getScreenType().equalsIgnoreCase("SearchPage")) {
            Stack<ScreenContext> stack = new Stack<>();
            stack.addAll(SP.getScreenContextStack());
            if (!(stack.empty() || stack.peek() == null))
                screenContext = stack.pop();
        }

        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // This is evaluated before the null check below, which is why it carries its own guard on
        // section.
        boolean isSectionProductOrGrid = (section != null && (section.getSectionType().equals
                ("product_list") || section.getSectionType().equals("grid")));
        if (sectionInfo == null || section == null) return;

        // Section items are always included; section images are added only for product_list and
        // grid sections.
        if (section.getSectionItemBaseMo().getSectionItems() != null &&
                !section.getSectionItemBaseMo().getSectionItems().isEmpty())
            attributes.addAll(section.getSectionItemBaseMo().getSectionItems());
        if (isSectionProductOrGrid &&
                section.getSectionItemBaseMo().getSectionImages() != null &&
                !section.getSectionItemBaseMo().getSectionImages().isEmpty())
            attributes.addAll(section.getSectionItemBaseMo().getSectionImages());
        if (attributes.isEmpty()) return;

        for (SectionItem attr : attributes) {
            if (TextUtils.isEmpty(attr.getTrackingId())) continue;
            AnalyticsAttr analyticsAttr = attr.getAnalyticsAttr();
            // Without a screen context there is nothing to key the impression on, so every item is
            // skipped.
            if (analyticsAttr == null || screenContext == null) continue;

            if (section.getSource() != null && section.getSource().getParam() != null) {
                analyticsAttr.setSectionPosition(String.valueOf(section.getSource().getParam()
                        .getPosition()));
            }
            if (section.getMeta() != null && section.getMeta().getContentProvider() != null) {
                analyticsAttr.setContentProvider(section.getMeta().getContentProvider());
            }
            // UI positions are stored 1-based, so 0 becomes 1. Negative values leave the attribute
            // as it was.
            if (section.getSectionUiPosition() >= 0) {
                analyticsAttr.setSectionUiPosition(section.getSectionUiPosition() + 1);
            }
            if (attr.getSectionItemUiPosition() >= 0) {
                analyticsAttr.setSectionItemUiPosition(attr.getSectionItemUiPosition() + 1);
            }

            // Each qualifying item is recorded with an increment of 1. Its attribute is serialized
            // with the Gson instance built above, after the changes just made.
            AnalyticsJobIntentServiceBB2.startUpdateBannerImpressionEvent(context,
                    1, attr.getTrackingId(), cityId,
                    screenContext.getScreenType(),
                    screenContext.getScreenTypeId() != null ? String.valueOf
                            (screenContext.getScreenTypeId()) : null,
                    screenContext.getScreenSlug(),
                    gson.toJson(analyticsAttr), section.getSectionTypeAndView());

        }
    }


    /**
     * Requires a LinearLayoutManager or a subclass, because the cast fails otherwise. Also
     * requires adapter positions to equal indices in mSectionInfo.getSections(). Does nothing when
     * no row is visible (-1) or when the visible range runs past the section list.
     */
    public static void incrementImpressionCount(RecyclerView recyclerView,
                                                SectionInfoBB2 mSectionInfo, Context
                                                        context) {

        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        LinearLayoutManager lManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int fromPosition = lManager.findFirstVisibleItemPosition();
        int toPosition = lManager.findLastVisibleItemPosition();
        if (mSectionInfo.getSections().isEmpty() || fromPosition == -1 || toPosition == -1 ||
                mSectionInfo.getSections().size() <= toPosition)
            return;
        if (mSectionInfo.getSections().size() <= fromPosition) return;

        // This may be null when no city is saved, and it is passed on unchanged.
        String cityId = PreferenceManager.getDefaultSharedPreferences
                (context.getApplicationContext()).getString("city_id", null);

        for (int i = fromPosition; i <= toPosition; i++) {
            if (mSectionInfo.getSections() == null || mSectionInfo.getSections().isEmpty()) continue;
            JavelinSection section = mSectionInfo.getSections().get(i);
            if (!(section != null && section.isShown() && section.canTrackSection())) continue;
            // The flag is cleared before reporting, so a section counts once however often it
            // scrolls back into view, until something sets the flag again.
            section.setCanTrackSection(false);
            incrementBannerImpressions(context, mSectionInfo, section, cityId);
        }
    }


}
