/*
 * Builds search and banner impression events from the pending rows, keeping ad and promo
 * impressions apart. uploadPendingAnalyticsData groups rows by a key that also includes the
 * section type. It encodes each row as an id string ending in SECTION_TYPE_PATTERN plus the
 * section type, then routes each group by its screen type. Groups from the ps screen go only to
 * trackSearchAdImpressions, which sorts strings into ad, promo and search lists by that suffix.
 * Groups from other screens send their ad strings there and send the rest through
 * trackBannerImpressions. Both senders strip the suffix before sending, except that banner events
 * keep it on promo_card strings.
 */
package com.torsalix.productmodule.analytics.bannerimpression;

import android.content.Context;
import android.content.Intent;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SearchAdImpressionEventGroup;
import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.service.AnalyticsJobIntentServiceBB2;
import com.torsalix.productmodule.analytics.BannerImpressionsEventGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Inherits jsonToMap. Its uploadPendingAnalyticsData takes search arguments instead of a timestamp
 * flag, so it overloads the parent method rather than replacing it.
 */
public class ImpressionsTrackingHelperBB2 extends BannerImpressionSectionTrackingHelperBB2 {

    /**
     * Marker that joins each encoded impression to its section type. The trackers search with the
     * marker followed by (.*), which matches to the end of the string, so endsWith checks the
     * section type.
     */
    private static final String SECTION_TYPE_PATTERN = " section_type : ";
    public static final String SPONSORED_AD_PRODUCT = "sponsored_ad_product";
    public static final String CITRUS_AD_PRODUCT = "citrus_ad_product";


    /**
     * Every string must contain the marker, or matcher.group() throws IllegalStateException after
     * a failed find. Strings built by uploadPendingAnalyticsData always contain it.
     */
    private static void trackBannerImpressions(Map.Entry<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> attrs, long dateTime) {
        BannerImpressionEntityBB2.GroupKey meta = attrs.getKey();
        ArrayList<String> impressions = attrs.getValue();
        ArrayList<String> filteredImpressions = new ArrayList<>();

        Matcher matcher = null;
        for (String string : impressions) {
            matcher = Pattern.compile(SECTION_TYPE_PATTERN + "(.*)").matcher(string);
            matcher.find();
            // sponsored_ad_product strings are dropped and promo_card strings keep their suffix.
            // All others, citrus_ad_product included, are cut back to the id part; for example,
            // 7:3 section_type : banner becomes 7:3.
            if (!matcher.group().endsWith(SPONSORED_AD_PRODUCT)) {
                if(!matcher.group().endsWith("promo_card")){
                    string =string.replaceAll(SECTION_TYPE_PATTERN+"(.*)","");
                }
                filteredImpressions.add(string);
            }
        }


        String[] impressionsFiltered = filteredImpressions.toArray(new String[filteredImpressions.size()]);

        BaseEventGroup eventGroup = BannerImpressionsEventGroup.builder()
                .bannerImpressionClicks(impressionsFiltered)
                .screenType(meta.getScreenType())
                .screenTypeId(meta.getScreenTypeId())
                .screenSlug(meta.getScreenSlug())
                .eventName("Banner_Impressions")
                .setDeviceCreatedTimestamp(meta.getDeviceTimestamp())
                .setTrueTimestamp(dateTime)
                .build();
        // The event is built in every case but sent only when something is left after filtering.
        if (impressionsFiltered!= null && impressionsFiltered.length> 0) {
            BBTracker.track(eventGroup,"BannerImpressionsEventGroup");
        }
    }

    /**
     * When isTracked is true, only the two ad product types are kept; this is the mode for groups
     * that also go to trackBannerImpressions. When it is false, every string lands in one of four
     * lists.
     */
    private static void trackSearchAdImpressions(Map.Entry<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> attrs, long deviceTime, String query, String function, String slug, boolean isTracked) {
        BannerImpressionEntityBB2.GroupKey meta = attrs.getKey();
        ArrayList<String> impressions = attrs.getValue();
        ArrayList<String> searchAdImpressions = new ArrayList<>();
        ArrayList<String> promoImpressions = new ArrayList<>();
        ArrayList<String> productAdImpressions = new ArrayList<>();
        ArrayList<String> sponsoredAdImpressions = new ArrayList<>();
        boolean isTrackingSent = false;

        SearchAdImpressionEventGroup.Builder impressionEvent = (SearchAdImpressionEventGroup.Builder) SearchAdImpressionEventGroup.builder()
                .screenType(meta.getScreenType())
                .screenTypeId(meta.getScreenTypeId())
                .screenSlug(meta.getScreenSlug())
                .eventName("SearchAd_Impressions")
                .setDeviceCreatedTimestamp(meta.getDeviceTimestamp())
                .setTrueTimestamp(deviceTime);

        Matcher matcher = null;
        for (String string : impressions) {
            matcher = Pattern.compile(SECTION_TYPE_PATTERN + "(.*)").matcher(string);
            // The suffix is stripped from the string that will be sent, while the matcher still
            // reads the section type from the original string.
            string =string.replaceAll(SECTION_TYPE_PATTERN+"(.*)","");
            matcher.find();

            if(isTracked){
                // sponsored_ad_product goes to the product-ad list and citrus_ad_product goes to
                // the sponsored-ad list, in both modes.
                if (matcher.group().endsWith(SPONSORED_AD_PRODUCT)) {
                    productAdImpressions.add(string);
                } else if (matcher.group().endsWith(CITRUS_AD_PRODUCT)) {
                    sponsoredAdImpressions.add(string);
                }
            }else {
                if (matcher.group().endsWith(SPONSORED_AD_PRODUCT)) {
                    productAdImpressions.add(string);
                } else if (matcher.group().endsWith(CITRUS_AD_PRODUCT)) {
                    sponsoredAdImpressions.add(string);
                } else if (matcher.group().endsWith(SPONSORED_AD_PRODUCT)) {
                    productAdImpressions.add(string);
                } else if (matcher.group().endsWith("promo_card")) {
                    promoImpressions.add(string);
                } else {
                    searchAdImpressions.add(string);
                }
            }
        }
        // Each search field is set only when its argument is not null; slug becomes the search
        // term and function becomes the search scope.
        if (query != null)
            impressionEvent.searchQuery(query);
        if (slug != null)
            impressionEvent.searchTerm(slug);
        if (function != null)
            impressionEvent.searchScope(function);

        if (sponsoredAdImpressions.size() > 0) {
            impressionEvent.sponsoredAdImpressions(sponsoredAdImpressions.toArray(new String[sponsoredAdImpressions.size()]));
            isTrackingSent = true;
        }
        if (promoImpressions.size() > 0) {
            impressionEvent.promoImpressions(promoImpressions.toArray(new String[promoImpressions.size()]));
            isTrackingSent = true;

        }
        if (searchAdImpressions.size() > 0) {
            impressionEvent.searchAdImpressions(searchAdImpressions.toArray(new String[searchAdImpressions.size()]));
            isTrackingSent = true;

        }
        if (productAdImpressions.size() > 0) {
            impressionEvent.productAdImpressions(productAdImpressions.toArray(new String[productAdImpressions.size()]));
            isTrackingSent = true;
        }
        // The event is sent only when at least one of the four lists was filled.
        if (isTrackingSent) {
            BBTracker.track(impressionEvent.build(), "SearchAdImpressionsEventGroup");
        }
    }


    /**
     * Query, slug and function are passed on to every search-ad event. Returns without sending
     * anything when there are no pending rows.
     */
    public static void uploadPendingAnalyticsData(final Context context,
                                                  final String query,
                                                  final String slug,
                                                  final String function) {

        List<BannerImpressionEntityBB2> modelList = AnalyticsJobIntentServiceBB2
                .getAnalyticsData(context);
        if (modelList == null || modelList.isEmpty()) return;

        //Create a group of Rows with similar keys
        Map<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> groupedAttrs = new HashMap<>
                (modelList.size());
        for (BannerImpressionEntityBB2 model : modelList) {

            // Section type is part of the key, so rows from one screen with different section
            // types form separate groups.
            BannerImpressionEntityBB2.GroupKey key = new BannerImpressionEntityBB2.GroupKey
                    (model.getSectionType(), model.getCityId(), model.getScreenType(), model
                            .getScreenTypeId(), model.getScreenSlug(), model.getDeviceTimeStamp()
                    );

            ArrayList<String> attrList = groupedAttrs.get(key);
            if (attrList == null) {
                attrList = new ArrayList<>();
                groupedAttrs.put(key, attrList);
            }

            HashMap<String, Object> analyticsAttr = null;
            // A parse failure leaves the map null, so the ids below keep their default values.
            try {
                analyticsAttr = jsonToMap(model.getAnalyticsAttrs());
            } catch (JSONException e) {
            }

            // model.getSectionType() must not be null here, since equals is called on it.
            if (model.getSectionType().equals(SPONSORED_AD_PRODUCT)) {
                String id = "";
                if (analyticsAttr != null && analyticsAttr.size() > 0) {
                    id = (String) analyticsAttr.get("ad_id");
                }
                // For example, ad_id a5 with 2 impressions gives a5:2 section_type :
                // sponsored_ad_product; a missing ad_id is written as the text null.
                attrList.add(id + ":" + model.getImpressions() + 
                        SECTION_TYPE_PATTERN + model.getSectionType());

            } else if (model.getSectionType().equals("promo_card")) {
                String id = "";
                if (analyticsAttr != null && analyticsAttr.size() > 0) {
                    id = (String) analyticsAttr.get("promo_id");
                }
                attrList.add(id + ":" + model.getImpressions() +
                        SECTION_TYPE_PATTERN + model.getSectionType());

            } else if (model.getSectionType().equals(CITRUS_AD_PRODUCT)) {
                // id stays null when citrus_ad_id is missing, and string concatenation writes it
                // as null. Whitespace and colons are removed so the id cannot add fields to the
                // colon-separated form; for example, x 1:2 becomes x12.
                String id = null;
                String skuId = "";
                String provider = "";
                String position = "";

                if (analyticsAttr != null) {
                    if (analyticsAttr.size() > 0 && analyticsAttr.get("citrus_ad_id") != null) {
                        if (analyticsAttr.size() > 0) {
                            id = (String) analyticsAttr.get("citrus_ad_id");
                        } else {
                            id = "";
                        }
                        if (id != null)
                            id = id.replaceAll("\\s+", "");
                        if (id != null && id.contains(":"))
                            id = id.replace(":", "");
                    }
                    skuId = (String) analyticsAttr.get("sku_id");

                    if (analyticsAttr.size() > 0) {
                        provider = (String) analyticsAttr.get("citrus_ad_id_provider");
                    }
                    if (analyticsAttr.size() > 0) {
                        position = (String) analyticsAttr.get("position");
                    }
                }
                // The format is provider:id:sku:impressions:position followed by the suffix.
                attrList.add(provider + ":" + id + ":" + skuId + ":" + model.getImpressions() + ":" + position +
                        SECTION_TYPE_PATTERN + model.getSectionType());
            } else {
                String id = "";
                if (analyticsAttr != null && analyticsAttr.size() > 0) {
                    id = (String) analyticsAttr.get("slide_id");
                }

                // On the ps screen the slide id sits between the item id and the count. For
                // example, item 40, slide 6 and 1 impression give 40:6:1 section_type : banner; on
                // other screens the slide id is left out.
                if ("ps".equals(model.getScreenType()))
                    attrList.add(model.getSectionItemId() + ":" + id + ":" + model.getImpressions() + SECTION_TYPE_PATTERN + model.getSectionType()
                    );
                else
                    attrList.add(model.getSectionItemId() + ":" + model.getImpressions() + SECTION_TYPE_PATTERN + model.getSectionType());
            }
        }

        //Iterate over the results and send analytics on it
        NtpTrustedTime trustedTime = NtpTrustedTime.getInstance(context);

        //Sync the time in case the network time is not cached
        if (!trustedTime.hasCache() && !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class, context)) {
            AppContextInfo.getInstance().getAppContext().startService(new Intent(context, NtpSyncService.class));
        }
        long dateTime;
        // Unlike the parent method, there is no flag to skip the sync. The same timestamp is used
        // for every group.
        if (trustedTime.hasCache()) {
            dateTime = trustedTime.currentTimeMillis();
        } else {
            dateTime = System.currentTimeMillis();
        }
        String screenType;
        for (Map.Entry<BannerImpressionEntityBB2.GroupKey, ArrayList<String>> attrs : groupedAttrs
                .entrySet()) {

            screenType = attrs.getKey().getScreenType();

            // ps groups are sorted fully into search lists. Other groups send only their ad
            // strings as a search-ad event and everything else as a banner event.
            if ("ps".equals(screenType)) {
                trackSearchAdImpressions(attrs, dateTime, query, function, slug, false);
            } else {
                trackSearchAdImpressions(attrs, dateTime, query, function, slug, true);
                trackBannerImpressions(attrs, dateTime);
            }
        }
    }
}
