/*
 * Defines the filter-interaction event group and the helpers that log filter and sort choices.
 * Builder methods put arrays of selected display names under fixed payload keys. logFilterEvent
 * walks the applied filters and routes each one by its filtered type to a dedicated field. All
 * other types are folded into "label:values" strings under FilterByTags. It then adds sort, main
 * tab, screen context and event name, and tracks the event under EVENT_GROUP_NAME.
 * logSmartBasketQuickFilterEvent applies only the main-tab and screen-context part.
 */
package com.torsalix.productmodule.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilteredOnBB2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterEventGroupBB2 extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/filter_interactions/jsonschema/1-0-0";
    /**
     * Group name passed to BBTracker.track by both logging helpers here.
     */
    public static final String EVENT_GROUP_NAME = "FilterEventGroup";
    /**
     * Event name shared by the filter-applied logs here and in RnRsnowFlowEventBB2.
     */
    public static final String FILTER_APPLIED = "Filter_Applied";

    @Nullable
    private static String[] getSelectedFilterDisplayNames(FilteredOnBB2 filteredOnBB2) {
        String[] selectedFilterDisplayNames = null;
        if (filteredOnBB2 != null) {
            ArrayList<String> selectedFilteredNameArrayList = filteredOnBB2.getFilterValuesName();
            if (selectedFilteredNameArrayList != null && !selectedFilteredNameArrayList.isEmpty()) {
                selectedFilterDisplayNames = selectedFilteredNameArrayList.toArray(new String[selectedFilteredNameArrayList.size()]);
            }
        }
        return selectedFilterDisplayNames;
    }

    public FilterEventGroupBB2(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores its argument under one payload key and returns this for chaining. build()
     * reads the accumulated payload through createEventData().
     */
    public static class Builder extends BaseEventGroup.Builder<FilterEventGroupBB2> {

        @NonNull
        @Override
        public String getSchema() {
            return SCHEMA;
        }

        public Builder filterByBrand(@NonNull String appliedBrandFilters[]) {
            payload.add("FilterByBrand", appliedBrandFilters);
            return this;
        }

        public Builder filterByCategory(@NonNull String appliedCategories[]) {
            payload.add("FilterByCategory", appliedCategories);
            return this;
        }

        public Builder sortBy(@NonNull String filterSortBy) {
            payload.add("SortBy", filterSortBy);
            return this;
        }

        public Builder filterByMain(@NonNull String filterByMain[]) {
            payload.add("FilterByMain", filterByMain);
            return this;
        }

        public Builder filterByPrice(@NonNull String priceRange[]) {
            payload.add("FilterByPrice", priceRange);
            return this;
        }

        public Builder filterByAutoTags(@NonNull String autoTags[]) {
            // Auto tags go under the key "AutoTags", not a FilterBy-prefixed key.
            payload.add("AutoTags", autoTags);
            return this;
        }

        public Builder filterByTags(@NonNull String filterByTags[]) {
            payload.add("FilterByTags", filterByTags);
            return this;
        }

        public Builder filterByContainsImage(@NonNull String isChecked) {
            // Takes a single string rather than an array and stores it under
            // "FilterByReviewImage".
            payload.add("FilterByReviewImage", isChecked);
            return this;
        }

        public Builder filterByShade(@NonNull String FilterByShades[]) {
            payload.add("FilterByShade", FilterByShades);
            return this;
        }


        public Builder filterByDiscount(@NonNull String FilterByDiscount[]) {
            payload.add("FilterByDiscount", FilterByDiscount);
            return this;
        }

        @Override
        public FilterEventGroupBB2 build() {
            // Unlike the banner group, no IST-format flag is set; only the event data and the two
            // timestamps are passed on.
            return new FilterEventGroupBB2(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContextAttrs) {
            payload.addMap(screenContextAttrs);
            return this;
        }
    }

    public static void logFilterEvent(String eventName, String sortCriteria, ArrayList<FilteredOnBB2> filteredOnArrayList, String mainTabName, List<FilterOptionsCategoryBB2> overallAvailableFilters, ScreenContext screenContext) {
        // One builder accumulates every field from the loop below, so several filter types end up
        // in the same event.
        Builder gaEventBuilder = builder();
        // With a null list no filter fields are added, but the sort, main tab and screen context
        // are still sent.
        if (filteredOnArrayList != null) {
            ArrayList<String> tagsFiltersList = null;
            for (FilteredOnBB2 filteredOnBB2 : filteredOnArrayList) {
                String key = filteredOnBB2.getFilteredType();
                // Entries without a filtered type cannot be routed and are skipped.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                switch (key) {
                    // Both spellings of the category type feed the same FilterByCategory field.
                    case "category":
                    case "categories":
                        String[] appliedCategories = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (appliedCategories != null) {
                            gaEventBuilder.filterByCategory(appliedCategories);
                        }
                        break;

                    case "brand":
                        String[] appliedBrandFilters = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (appliedBrandFilters != null) {
                            gaEventBuilder.filterByBrand(appliedBrandFilters);
                        }
                        break;

                    case "price":
                        String[] priceRange = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (priceRange != null) {
                            gaEventBuilder.filterByPrice(priceRange);
                        }
                        break;

                    case "auto_tag":
                        String[] autoTags = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (autoTags != null) {
                            gaEventBuilder.filterByAutoTags(autoTags);
                        }
                        break;
                    case "discount":
                        String[] filterByDiscount = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (filterByDiscount != null) {
                            gaEventBuilder.filterByDiscount(filterByDiscount);
                        }
                        break;


                    // Any other type becomes one "label:values" string. Take type "pack_size" with
                    // values ["1 kg","2 kg"]. If an available filter category of that type is
                    // named "Pack Size", the result is "Pack Size:1 kg,2 kg"; with no match it is
                    // "pack_size:1 kg,2 kg".
                    default:
                        String[] appliedTagFilters = getSelectedFilterDisplayNames(filteredOnBB2);
                        if (appliedTagFilters != null) {
                            // The list is created lazily, so FilterByTags is added only when at
                            // least one such entry had values.
                            if (tagsFiltersList == null) {
                                tagsFiltersList = new ArrayList<>();
                            }
                            String filterDisplayName = null;
                            if (overallAvailableFilters != null) {
                                // The first category whose type equals this entry's type and whose
                                // name is non-empty supplies the label. Categories with an empty
                                // type or name are skipped before the comparison.
                                for (FilterOptionsCategoryBB2 filterCategoryOption : overallAvailableFilters) {
                                    if (TextUtils.isEmpty(filterCategoryOption.getType())) {
                                        continue;
                                    }
                                    String filterCategoryType = filterCategoryOption.getType();

                                    if (TextUtils.isEmpty(filterCategoryOption.getFilterCategoryName())) {
                                        continue;
                                    }
                                    if (filterCategoryType.equals(filteredOnBB2.getFilteredType())) {
                                        filterDisplayName = filterCategoryOption.getFilterCategoryName();
                                        break;
                                    }
                                }
                            }

                            tagsFiltersList.add((filterDisplayName != null ? filterDisplayName : filteredOnBB2.getFilteredType()) + ":" + TextUtils.join(",", appliedTagFilters));
                        }
                        break;
                }
            }

            // All tag strings gathered across the loop go out together as one array.
            if (tagsFiltersList != null) {
                String[] appliedTagFilters = tagsFiltersList.toArray(new String[tagsFiltersList.size()]);
                gaEventBuilder.filterByTags(appliedTagFilters);
            }
        }

        // The sort field is added only for a non-empty sort criterion.
        if (!TextUtils.isEmpty(sortCriteria)) {
            gaEventBuilder.sortBy(sortCriteria);
        }

        final BaseEventGroup event;
        // A non-empty main tab other than "all" (in any letter case) is sent as a one-element
        // FilterByMain array. With "all" or an empty tab, FilterByMain is left out. In every
        // branch the caller's screen context is used when given, else SP's current one.
        if (!TextUtils.isEmpty(mainTabName)) {
            if (!mainTabName.equalsIgnoreCase("all")) {
                event = gaEventBuilder
                        .filterByMain(new String[]{TextUtils.isEmpty(mainTabName) ? "all" : mainTabName})
                        .screenContext(screenContext != null ? screenContext.getAttrs() : SP.getCurrentScreenContext().getAttrs())
                        .eventName(eventName)
                        .build();
            } else {
                event = screenContext != null ? gaEventBuilder.screenContext(screenContext.getAttrs()).eventName(eventName).build() :
                        gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(eventName).build();
            }
        } else {
            event = screenContext != null ? gaEventBuilder.screenContext(screenContext.getAttrs()).eventName(eventName).build() :
                    gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(eventName).build();
        }

        // The event is built exactly once in whichever branch ran, then sent under the filter
        // group name.
        BBTracker.track(event, EVENT_GROUP_NAME);

    }


    /**
     * Logs only the main-tab choice, with no filter or sort fields, using the same rule: a tab
     * other than "all" is sent as FilterByMain, and "all" or empty is omitted.
     */
    public static void logSmartBasketQuickFilterEvent(String eventName, String mainTabName, ScreenContext screenContext) {
        Builder gaEventBuilder = builder();

        final BaseEventGroup event;

        if(!TextUtils.isEmpty(mainTabName)) {
            if (!mainTabName.equalsIgnoreCase("all")) {
              event = gaEventBuilder
                        .filterByMain(new String[]{TextUtils.isEmpty(mainTabName) ? "all" : mainTabName})
                        .screenContext(SP.getCurrentScreenContext().getAttrs())
                        .eventName(eventName)
                        .build();
            } else {
                event = screenContext != null ? gaEventBuilder.screenContext(screenContext.getAttrs()).eventName(eventName).build() :
                        gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(eventName).build();
            }
        } else {
            event = screenContext != null ? gaEventBuilder.screenContext(screenContext.getAttrs()).eventName(eventName).build() :
                    gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(eventName).build();
        }

        BBTracker.track(event, EVENT_GROUP_NAME);

    }
}
