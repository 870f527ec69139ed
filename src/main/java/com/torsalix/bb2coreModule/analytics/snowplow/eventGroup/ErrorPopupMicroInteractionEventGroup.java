/*
 * Records an "Error_popup_shown" micro-interaction when an API failure dialog appears. Each public
 * entry point gathers screen details, a status code, a request path and a response body,
 * preferring the values inside ErrorData when it is present. It then builds a
 * MicroInteractionEventGroup with the body as the message and "code:path" as additional info.
 * Exceptions while building or tracking are passed to LoggerBB2 and do not reach the caller. A
 * nested Builder uses the same micro-interaction schema, with its own setters for building this
 * subclass directly.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

public class ErrorPopupMicroInteractionEventGroup extends MicroInteractionEventGroup {

    public static final String ERROR_POPUP_SHOWN = "Error_popup_shown";

    public ErrorPopupMicroInteractionEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * When errorData is present, its error code, request URL and JSON text replace statusCode, the
     * empty path and responseBody; otherwise the path stays empty. For example, statusCode 503
     * with no errorData gives additional info "503:", while errorData with code 404 and URL /cart
     * gives "404:/cart". A null screenContext makes the first getter throw; the catch logs it, so
     * nothing is tracked.
     */
    public static void logApiFailureDialogShownEvent(ScreenContext screenContext, String searchQuery, String searchTerm,
                                                        String referrerSearchTerm, int statusCode,
                                                        String responseBody, ErrorData errorData) {
        String screenType, screenSlug;
        Long screenTypeId;
        String additionalInfo2;
        try {

            screenType = screenContext.getScreenType();
            screenSlug = screenContext.getScreenSlug();
            screenTypeId = screenContext.getScreenTypeId();
            String statusCodeStr, responsePath;
            if (errorData != null) {
                statusCodeStr = String.valueOf(errorData.getErrorCode());
                responsePath = errorData.getRequestUrl();
                responseBody = errorData.constructJsonStringForSnowplow();
            } else {
                statusCodeStr = String.valueOf(statusCode);
                responsePath = "";
            }
            additionalInfo2 = statusCodeStr + ":" + responsePath;
            MicroInteractionEventGroup.Builder builder = MicroInteractionEventGroup.builder();
            builder.screenType(screenType);
            builder.screenSlug(screenSlug);
            // Only a positive screen type ID is sent; null or 0 leaves it out.
            if (screenTypeId != null && screenTypeId > 0) {
                builder.screenTypeId(screenTypeId);
            }
            // Search query and search term are added only when non-empty.
            if (!TextUtils.isEmpty(searchQuery)) {
                builder.searchQuery(searchQuery);
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                builder.searchTerm(searchTerm);
            }
            // referrerSearchTerm is written with the same searchTerm setter, only when searchTerm
            // itself is empty.
            if (TextUtils.isEmpty(searchTerm) && !TextUtils.isEmpty(referrerSearchTerm)) {
                builder.searchTerm(referrerSearchTerm);
            }
            builder.message(responseBody);
            builder.eventName(ErrorPopupMicroInteractionEventGroup.ERROR_POPUP_SHOWN);
            builder.additionalInfo2(additionalInfo2);
            BBTracker.track(builder.build(), "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Passes a null screen type ID, so the private overload adds no screen type ID attribute.
     */
    public static void logApiFailureDialogShownEvent(String screenType, String screenSlug, int statusCode,
                                                     String responseBody, ErrorData errorData) {
        logApiFailureDialogShownEvent(screenType, screenSlug, null, statusCode, responseBody, errorData, false);
    }

    /**
     * Both public string overloads pass false for ignoreServerErrorData, so a non-null errorData
     * always overrides the given status code and body.
     */
    public static void logApiFailureDialogShownEvent(String screenType, String screenSlug, String screenTypeId,
                                                     int statusCode, String responseBody, ErrorData errorData) {

        logApiFailureDialogShownEvent(screenType, screenSlug, screenTypeId, statusCode, responseBody, errorData, false);
    }

    /**
     * Unlike the ScreenContext overload, a non-null errorData replaces the statusCode parameter
     * itself before it is turned into text, and the screen type ID is a string sent only when
     * non-empty. Setting ignoreServerErrorData keeps the caller's code and body and leaves the
     * path empty, so 500 gives "500:".
     */
    private static void logApiFailureDialogShownEvent(String screenType, String screenSlug, String screenTypeId,
                                                      int statusCode, String responseBody, ErrorData errorData,
                                                      boolean ignoreServerErrorData) {
        String statusCodeStr = "";
        String responsePath = "";
        String additionalInfo;
        try {
            if (!ignoreServerErrorData && errorData != null) {
                statusCode = errorData.getErrorCode();
                responsePath = errorData.getRequestUrl();
                responseBody = errorData.constructJsonStringForSnowplow();
            }

            statusCodeStr = String.valueOf(statusCode);

            additionalInfo = statusCodeStr + ":" + responsePath;
            MicroInteractionEventGroup.Builder builder = MicroInteractionEventGroup.builder();
            builder.screenType(screenType);
            builder.screenSlug(screenSlug);
            builder.message(responseBody);
            builder.eventName(ErrorPopupMicroInteractionEventGroup.ERROR_POPUP_SHOWN);
            builder.additionalInfo2(additionalInfo);
            if (!TextUtils.isEmpty(screenTypeId)) {
                builder.screenTypeID(screenTypeId);
            }
            BBTracker.track(builder.build(), "MicroInteractionEventGroup");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Builds this subclass directly under the micro-interactions schema. Its setters return this
     * Builder type so they chain, but base setters such as eventName return the raw base Builder
     * and should come last.
     */
    public static class Builder extends BaseEventGroup.Builder<ErrorPopupMicroInteractionEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return "iglu:com.torsalix/micro_interactions/jsonschema/1-0-0";
        }

        @Override
        public ErrorPopupMicroInteractionEventGroup build() {
            return new ErrorPopupMicroInteractionEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        public ErrorPopupMicroInteractionEventGroup.Builder setUserFlow(@NonNull String userFlow) {
            this.payload.add("UserFlow", userFlow);
            return this;
        }

        public ErrorPopupMicroInteractionEventGroup.Builder screenType(String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public ErrorPopupMicroInteractionEventGroup.Builder screenSlug(String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        /**
         * Stores the boxed Long under ScreenTypeID; unlike logApiFailureDialogShownEvent, this
         * setter does no positive check.
         */
        public ErrorPopupMicroInteractionEventGroup.Builder screenTypeId(Long screenTypeId) {
            this.payload.add("ScreenTypeID", screenTypeId);
            return this;
        }

        public ErrorPopupMicroInteractionEventGroup.Builder searchQuery(String searchQuery) {
            payload.add("SearchQuery", searchQuery);
            return this;
        }

        public ErrorPopupMicroInteractionEventGroup.Builder searchTerm(String searchTerm) {
            payload.add("SearchTerm", searchTerm);
            return this;
        }

        public ErrorPopupMicroInteractionEventGroup.Builder searchScope(@NonNull String searchScope) {
            payload.add("SearchScope", searchScope);
            return this;
        }

        public Builder message(String message) {
            payload.add("Message", message);
            return this;
        }

        public Builder inPageContent(String inPageContent) {
            payload.add("InPageContext", inPageContent);
            return this;
        }
    }
}
