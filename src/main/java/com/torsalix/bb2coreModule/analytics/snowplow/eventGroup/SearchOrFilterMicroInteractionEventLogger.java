/*
 * Builds micro-interaction analytics events for the filter, sort and auto-search screens and hands
 * each one to BBTracker.track under the name "MicroInteractionEventGroup". Two private helpers
 * prefill a MicroInteractionEventGroup.Builder. One uses the current screen context plus the
 * search query and term held in SP's event attributes. The other uses the screen context plus the
 * query and suggestion the caller passes in. Each public method takes a prefilled builder, sets
 * the event name and, for exit events, where the user left from, then builds and tracks the event,
 * sending any exception to LoggerBB2.logFirebaseException instead of throwing it.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class SearchOrFilterMicroInteractionEventLogger {

    public static final String FILTER_BUTTON_CLICKED = "Filter_button_clicked";
    public static final String FILTER_CLEAR_ALL_CLICKED = "Filter_clear_all_clicked";
    public static final String FILTER_EXITED = "Filter_exited";
    public static final String SORT_BUTTON_CLICKED = "Sort_clicked";
    public static final String SORT_EXITED = "Sort_exited";
    public static final String NO_AUTO_SEARCH_SUGGESTION = "No_auto_search_suggestion";
    public static final String AUTO_SEARCH_EXIT = "Auto_search_exit";
    /**
     * Sent as the search term when no auto-search suggestion was found, in place of a real
     * suggestion.
     */
    public static final String NO_SUGGESTION = "No Suggestion";

    /**
     * Reads SP's screen context and event attributes at the moment of the call, so the event
     * carries whatever screen and search state SP holds then.
     */
    private static MicroInteractionEventGroup.Builder getDataForFilterEvent() {
        AdditionalEventAttributes attributes = SP.getEventAttributes();
        ScreenContext screenContext = SP.getCurrentScreenContext();

        String searchTerm = null;
        String userQuery = null;
        String screenType = screenContext.getScreenType();
        String screenSlug = screenContext.getScreenSlug();
        MicroInteractionEventGroup.Builder eventBuilder = MicroInteractionEventGroup.builder();
        eventBuilder.screenType(screenType);
        eventBuilder.screenSlug(screenSlug);
        // The screen type id is set only when it is present and positive; null or 0 leaves the
        // field unset.
        if (screenContext.getScreenTypeId() != null && screenContext.getScreenTypeId() > 0) {
            eventBuilder.screenTypeId(screenContext.getScreenTypeId());
        }
        // Without event attributes the event carries screen fields only; the query and the term
        // are each added only when non-empty, so an empty string is never sent.
        if (attributes != null) {
            userQuery = attributes.getUserQuery();
            searchTerm = attributes.getSearchTerm();
            if (!TextUtils.isEmpty(userQuery)) {
                eventBuilder.searchQuery(userQuery);
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                eventBuilder.searchTerm(searchTerm);
            }
        }

        return eventBuilder;
    }

    /**
     * Unlike the filter helper, this accepts a missing screen context and copies the caller's
     * query and suggestion without checks, so null or empty values go straight to the builder.
     */
    private static MicroInteractionEventGroup.Builder getSearchRelatedEventData(
            String userQuery, String autoSearchSuggestion) {

        String screenType = null;
        String screenSlug = null;

        ScreenContext screenContext = SP.getCurrentScreenContext();
        if (screenContext != null) {
            screenType = screenContext.getScreenType();
            screenSlug = screenContext.getScreenSlug();
        }

        MicroInteractionEventGroup.Builder eventBuilder = MicroInteractionEventGroup.builder();
        eventBuilder.screenType(screenType);
        eventBuilder.screenSlug(screenSlug);
        eventBuilder.searchQuery(userQuery);
        eventBuilder.searchTerm(autoSearchSuggestion);

        return eventBuilder;
    }

    public static void logFilterButtonClicked() {
        try {
            MicroInteractionEventGroup.Builder eventBuilder = getDataForFilterEvent();
            eventBuilder.eventName(FILTER_BUTTON_CLICKED);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            // Tracking failures are reported, not rethrown, so an analytics error does not escape
            // into the calling UI code.
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void logSortButtonClicked() {
        try {
            MicroInteractionEventGroup.Builder eventBuilder = getDataForFilterEvent();
            eventBuilder.eventName(SORT_BUTTON_CLICKED);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void logFilterExitButtonClicked(boolean isBackPressed) {
        try {
            MicroInteractionEventGroup.Builder eventBuilder = getDataForFilterEvent();
            // The exit source is recorded as "backBtn" when isBackPressed is true, otherwise as
            // "close".
            eventBuilder.inPageContent(isBackPressed ? "backBtn" : "close");
            eventBuilder.eventName(FILTER_EXITED);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void logSortExitButtonClicked(boolean isBackPressed) {
        try {
            MicroInteractionEventGroup.Builder eventBuilder = getDataForFilterEvent();
            // Uses the same exit-source mapping as the filter exit event.
            eventBuilder.inPageContent(isBackPressed ? "backBtn" : "close");
            eventBuilder.eventName(SORT_EXITED);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void logFilterClearAllButtonClicked() {
        try {
            MicroInteractionEventGroup.Builder eventBuilder = getDataForFilterEvent();
            eventBuilder.eventName(FILTER_CLEAR_ALL_CLICKED);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Passes the NO_SUGGESTION text as the search term, so this event always carries a term
     * alongside the user's query.
     */
    public static void logNoAutoSearchSearchSuggestionFound(String userQuery) {
        try {
            MicroInteractionEventGroup.Builder eventBuilder =
                    getSearchRelatedEventData(userQuery, NO_SUGGESTION);
            eventBuilder.eventName(NO_AUTO_SEARCH_SUGGESTION);
            MicroInteractionEventGroup microInteractionEventGroup = eventBuilder.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Records the typed query, the suggestion shown, and whether the user left by back press
     * ("backBtn") or otherwise ("close").
     */
    public static void logAutoSearchExit(boolean isBackPressed, String userQuery,
                                         String autoSearchSuggestion) {
        try {
            MicroInteractionEventGroup.Builder appInstalledFromApps =
                    getSearchRelatedEventData(userQuery, autoSearchSuggestion);
            appInstalledFromApps.inPageContent(isBackPressed ? "backBtn" : "close");
            appInstalledFromApps.eventName(AUTO_SEARCH_EXIT);
            MicroInteractionEventGroup microInteractionEventGroup = appInstalledFromApps.build();
            BBTracker.track(microInteractionEventGroup,
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
