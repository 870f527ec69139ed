/*
 * Turns product impressions stored on the device into "product_impressions" tracker events. It
 * reads pending entries from the job service, groups their serialized impression lists under equal
 * GroupKey values, and picks one timestamp for the whole batch. That timestamp comes from the NTP
 * cache when it is present and from the device clock otherwise. Each group with at least one
 * impression becomes one event sent through BBTracker, optionally tagged with search details.
 * Errors during the upload are logged, never thrown.
 */
package com.torsalix.productmodule.analytics.productImpression;

import android.content.Context;
import android.content.Intent;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ProductImpressionsEventGroup;
import com.bralefen.app.v2.bbdsp.ntp.NtpSyncService;
import com.bralefen.app.v2.bbdsp.ntp.NtpTrustedTime;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.model.ProductImpressionData;
import com.torsalix.bb2coreModule.database.analytics.productImpression.service.AnalyticsProductImpressionsJobIntentServiceBB2;
import com.torsalix.productmodule.analytics.bannerimpression.BannerImpressionSectionTrackingHelperBB2;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class ProductImpressionsTrackingHelperBB2 extends BannerImpressionSectionTrackingHelperBB2 {

    /**
     * Builds one event from a grouped entry. Screen fields and the device timestamp come from the
     * GroupKey, and the shared true timestamp comes from the caller, so every group in one upload
     * carries the same true time.
     */
    private static void trackProductImpressions(Map.Entry<ProductImpressionEntityBB2.GroupKey,
            ArrayList<String>> trackableEntry, long trueTimestamp, String slug, String searchScope,
                                                String searchQuery, boolean skipMaxAllowed) {
        ProductImpressionEntityBB2.GroupKey groupKey = trackableEntry.getKey();
        ArrayList<String> skuIdList = trackableEntry.getValue();

        ProductImpressionsEventGroup.Builder builder = (ProductImpressionsEventGroup.Builder) ProductImpressionsEventGroup.builder()
                .screenType(groupKey.getScreenType())
                .screenTypeId(groupKey.getScreenTypeId())
                .screenSlug(groupKey.getScreenSlug())
                .eventName("product_impressions")
                .setDeviceCreatedTimestamp(groupKey.getDeviceTimestamp())
                .setTrueTimestamp(trueTimestamp);

        // The slug argument goes into the builder's searchQuery field, and searchQuery goes into
        // searchTerm. Each is set only when non-null, so the no-search overload leaves all three
        // unset.
        if (slug != null)
            builder.searchQuery(slug);
        if (searchQuery != null)
            builder.searchTerm(searchQuery);
        if (searchScope != null)
            builder.searchScope(searchScope);

        // Only the non-empty check below sets this flag, so a group whose attribute parsing failed
        // everywhere produces no event at all.
        boolean isAtleastOneImpressionFound = false;
        // Add impressions to track
        if (skuIdList != null && skuIdList.size() > 0) {

            String[] skuIdArr = skuIdList.toArray(new String[skuIdList.size()]);
            builder.skuImpressions(skuIdArr);
            isAtleastOneImpressionFound = true;
        }

        if (isAtleastOneImpressionFound)
            BBTracker.track(builder.build(), "ProductImpressionsEventGroup");
    }

    public static void uploadProductImpressionsPendingAnalyticsData(Context context) {
        uploadProductImpressionsPendingAnalyticsData(context, null, null, null);
    }

    /**
     * Entry point for search-aware uploads. The single-argument overload passes null for all three
     * search values.
     */
    public static void uploadProductImpressionsPendingAnalyticsData(Context context, String slug, String searchQuery, String searchScope) {
        try {
            List<ProductImpressionEntityBB2> productImpressionEntries = AnalyticsProductImpressionsJobIntentServiceBB2.getAnalyticsData(context);
            if (productImpressionEntries == null || productImpressionEntries.isEmpty()) {
                return;
            }

            // Entries with equal GroupKeys share one list. The key includes SKU id and device
            // timestamp, so each event carries only the impressions recorded under that exact
            // combination.
            HashMap<ProductImpressionEntityBB2.GroupKey, ArrayList<String>>
                    trackableProductImpressions = new HashMap<>(productImpressionEntries.size());

            for (ProductImpressionEntityBB2 impressionEntity : productImpressionEntries) {
                ProductImpressionEntityBB2.GroupKey groupKey = new ProductImpressionEntityBB2.GroupKey(
                        impressionEntity.getScreenType(), impressionEntity.getScreenSlug(), impressionEntity.getScreenTypeId(),
                        impressionEntity.getSkuId(), impressionEntity.getSectionType(), impressionEntity.getSectionItemName(),
                        impressionEntity.getInPageContext(), impressionEntity.getCityId(),
                        impressionEntity.getDeviceTimeStamp());

                ArrayList<String> groupedSkuIds = trackableProductImpressions.get(groupKey);
                if (groupedSkuIds == null) {
                    groupedSkuIds = new ArrayList<>();
                    trackableProductImpressions.put(groupKey, groupedSkuIds);
                }

                // Parses the entry's JSON attributes. If fromJson returns null, the next call
                // throws, the error is logged and impressionData stays null. The key is then
                // already in the map with no string added for this entry. On success, the list's
                // toString form is what gets added.
                ProductImpressionData impressionData = null;
                try {
                    impressionData = GsonInstrumentation.fromJson(new Gson(), impressionEntity.analyticsAttrs,
                            ProductImpressionData.class);
                    impressionData.getProductImpressionList();
                    impressionData.setImpressionCount(impressionEntity.getImpressions());
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                }
                if (impressionData != null) {
                    groupedSkuIds.add(impressionData.getProductImpressionList().toString());
                }
            }

            // When no NTP time is cached and the sync service is not running, the service is
            // started for later uploads. Starting it is asynchronous, so this upload still falls
            // back to System.currentTimeMillis.
            NtpTrustedTime sntpClient = NtpTrustedTime.getInstance(context);
            if (!sntpClient.hasCache() && !BBUtilsBB2.isNTPServiceRunning(NtpSyncService.class, context)) {
                AppContextInfo.getInstance().getAppContext().startService(new Intent(
                        context, NtpSyncService.class));
            }
            long trueTimestamp;
            if (sntpClient.hasCache()) {
                trueTimestamp = sntpClient.currentTimeMillis();
            } else {
                trueTimestamp = System.currentTimeMillis();
            }
            for (Map.Entry<ProductImpressionEntityBB2.GroupKey, ArrayList<String>> trackableEntry
                    : trackableProductImpressions.entrySet()) {

                ProductImpressionEntityBB2.GroupKey groupKey = trackableEntry.getKey();
                trackProductImpressions(trackableEntry, trueTimestamp, slug, searchScope, searchQuery, false);
            }
        } catch (Exception e) {
            // Only the original message is carried into the new exception, with an "Impression
            // Tracking" prefix, before it is logged.
            Exception ex = new Exception("Impression Tracking" + e.getMessage());
            LoggerBB2.logFirebaseException(ex);
        }
    }
}
