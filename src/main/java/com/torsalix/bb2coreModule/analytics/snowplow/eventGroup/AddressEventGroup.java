/*
 * Reports address and location interactions, such as delivery requests, permission results,
 * address saves, OTP failures and popups, as Snowplow events under the address_interactions
 * schema. Each public helper fills a new Builder with the event name and, where needed, a
 * location, failure reason, removed items or AdditionalInfo2. It then sends the event in one of
 * two ways. trackEvent drops the event unless SP currently holds a screen context, while a direct
 * BBTracker.track call sends it regardless. Delivery and location helpers format the location as
 * "first|second", and the Builder leaves out empty locations, so callers may pass null.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;

import java.util.Map;

public class AddressEventGroup extends BaseEventGroup {

    /**
     * Default group name; logChangeAddressCancelEvent replaces it with CheckOutEventGroup when the
     * cancel happened during checkout.
     */
    public static final String EVENT_GROUP_NAME = "AddressEventGroup";
    public static final String SCHEMA = "iglu:com.torsalix/address_interactions/jsonschema/1-0-0";

    /**
     * Event names for this group; the private ones are reachable only through the helpers below.
     */
    private static final String REQUEST_DELIVERY_CLICKED = "RequestDelivery_Clicked";
    private static final String REQUEST_DELIVERY_SUBMITTED = "RequestDelivery_Submit";
    private static final String OUT_OF_SERVICE_AREA_SHOWN = "OSA_Shown";
    private static final String SKIP_AND_EXPLORE_CLICKED = "SkipExplore_Clicked";
    private static final String CHANGE_ADDRESS_CANCELLED = "ChangeAddress_Cancel";
    private static final String LOCATION_ACCESS_PERMISSION_GIVEN = "locationpermission_given";
    private static final String LOCATION_ACCESS_PERMISSION_DENIED = "locationpermission_denied";
    private static final String USE_THIS_LOCATION_CLICKED = "UseThisLocation_Clicked";
    private static final String LOCATION_DISABLED_POPUP_SHOWN = "locationdisabledpopupshown";
    private static final String SAVED_ADDRESS_POPUP_SHOWN = "SavedAddresspopupshown";
    private static final String PARTIAL_ADDRESS_POPUP_SHOWN = "PartialAddresspopupshown";

    private static final String REQUEST_SUBMITTED_POPUP_SHOWN = "RequestSubmittedPopupShown";
    private static final String TRY_ANOTHER_LOCATION_CLICKED = "TryAnotherLocationClicked";

    private static final String ADDRESS_OTP_FAILED = "AddressPhoneOTP_Failed";
    public static final String ADDRESS_OTP_SHOWN = "AddressPhoneOTP_Shown";
    public static final String ADDRESS_OTP_RETRY = "AddressPhoneOTP_Retry";
    public static final String ADDRESS_OTP_SUCCESS = "AddressPhoneOTP_Success";
    private static final String ADDRESS_SAVE_FAILED = "AddressSave_Failed";
    public static final String ADDRESS_SAVE = "Address_Save";
    public static final String LOCATION = "Location";
    public static final String VIEW_ALL_ADDRESSES_CLICKED = "ViewAllAddress_Clicked";
    public static final String ADDRESS_SELECTED = "Address_Selected";
    public static final String CHANGE_ADDRESS_CONTINUE = "ChangeAddress_Continue";
    public static final String EDIT_ADDRESS_CLICKED = "EditAddress_Clicked";
    private static final String ADDRESS_FORM_STAY = "AddressForm_Stay";
    public static final String ADD_ADDRESS_CLICKED = "AddAddress_Clicked";
    public static final String ITEMS_REMOVED = "ItemsRemoved";
    public static final String CONTEXT_EXISTING_FORM_FLOW="form";
    public static final String CONTEXT_SIMPLIFIED_MAP_FLOW="map";

    public static final String MAP_SHOWN = "Map_Shown";
    private static final String UPDATE_DEL_LOC_ON_MAP = "UpdateDeliveryLocation_Update";
    private static final String USE_CURRENT_LOC_CLICKED = "UseCurrentLocation_Clicked";
    private static final String CHANGE_ADDRESS_MSG_DISPLAYED = "ChangeAddress_MessageDisplay";

    public static void logAddressFormStayClickEvent() {
        trackEvent(builder().eventName(ADDRESS_FORM_STAY).build(), EVENT_GROUP_NAME, ADDRESS_FORM_STAY);
    }

    /**
     * The same cancel event is filed under CheckOutEventGroup when isCheckoutTriggered is true and
     * under AddressEventGroup otherwise; both go through the screen-context check in trackEvent.
     */
    public static void logChangeAddressCancelEvent(boolean isCheckoutTriggered) {
        trackEvent(builder().eventName(
                CHANGE_ADDRESS_CANCELLED).build(), isCheckoutTriggered ? "CheckOutEventGroup" : EVENT_GROUP_NAME, CHANGE_ADDRESS_CANCELLED);
    }

    public static void logChangeAddressContinueEvent(int itemCountDiff, int moveCount,
                                                     @Nullable String[] removedItems,
                                                     int changeAddressPopUpCount) {
        // ItemsRemoved is attached only for a non-null, non-empty array: a two-element array is
        // added, while null or new String[0] gives an event that carries just its name.
        trackEvent(removedItems != null && removedItems.length > 0 ?
                        builder().setItemsRemoved(removedItems).
                                eventName(CHANGE_ADDRESS_CONTINUE).build() :
                        builder().eventName(CHANGE_ADDRESS_CONTINUE).build(),
                EVENT_GROUP_NAME, CHANGE_ADDRESS_CONTINUE);
    }

    public static void logChangeAddressMsgEvent(@NonNull String changeAddressTitle) {
        trackEvent(builder().eventName(
                CHANGE_ADDRESS_MSG_DISPLAYED).build(), EVENT_GROUP_NAME, CHANGE_ADDRESS_MSG_DISPLAYED);
    }

    public static void logOtpErrorEvent(final String action, final String errorMessage) {
        // The OTP failure is recorded with errorMessage as FailureReason.
        trackEvent(builder().setFailureReason(errorMessage).eventName(
                ADDRESS_OTP_FAILED).build(), EVENT_GROUP_NAME, ADDRESS_OTP_FAILED);
    }

    public static void logSaveAddressFailedEvent(String failureReason, String state, String city, String area) {
        // city becomes Location (skipped when empty) and area goes into AdditionalInfo2, so a
        // failed save carries the reason, the city and the area.
        trackEvent(builder().setFailureReason(failureReason).setLocation(city).
                additionalInfo2(area).eventName(ADDRESS_SAVE_FAILED).build(), EVENT_GROUP_NAME,
                ADDRESS_SAVE_FAILED);
    }

    public static void logUpdateLocOnMapEvent(String loc) {
        trackEvent(builder().eventName(UPDATE_DEL_LOC_ON_MAP).build(), EVENT_GROUP_NAME,
                UPDATE_DEL_LOC_ON_MAP);
    }

    public static void logUseCurrentLocEvent(String loc) {
        trackEvent(builder().eventName(USE_CURRENT_LOC_CLICKED).build(), EVENT_GROUP_NAME,
                USE_CURRENT_LOC_CLICKED);
    }

    public static void logViewAllAddressClickedEvent() {
        trackEvent(builder().eventName(VIEW_ALL_ADDRESSES_CLICKED).build(), EVENT_GROUP_NAME,
                VIEW_ALL_ADDRESSES_CLICKED);
    }

    public static void onAddressSave(String addressInfo) {
        // addressInfo travels as AdditionalInfo2 with the Address_Save event.
        trackEvent(builder().additionalInfo2(addressInfo).eventName(ADDRESS_SAVE).build(),
                EVENT_GROUP_NAME, ADDRESS_SAVE);
    }

    private static void trackAddressEvent(String eventName) {
        // Overload with no location and no AdditionalInfo2; setLocation then leaves out Location,
        // because null counts as empty.
        trackAddressEvent(eventName, null, null);
    }

    public static void trackAddressSelectedEvent(@NonNull String addressType, String city) {
        try {
            // BBUtilsBB2 formats the location from the address type and city. Any exception from
            // formatting or tracking is logged instead of reaching the caller. This event is sent
            // even when no screen context is set.
            String formattedStr = BBUtilsBB2.getFormattedLocationForSP(addressType, city);
            BBTracker.track(builder().setLocation(formattedStr)
                    .eventName(ADDRESS_SELECTED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    // Tracks only when a current screen context is available
    private static void trackEvent(BaseEventGroup baseEventGroup, String eventGroupName,
                                   String eventName) {
        // When the context is null the event is dropped silently and nothing is logged.
        if (SP.getCurrentScreenContext() != null) {
            BBTracker.track(baseEventGroup, eventGroupName);
        }
    }

    public static void trackLocationDisabledPopupShown() {
        // The popup helpers call BBTracker.track directly, so unlike trackEvent they send even
        // when no screen context is set.
        BBTracker.track(builder().eventName(LOCATION_DISABLED_POPUP_SHOWN).build(),
                EVENT_GROUP_NAME);
    }

    public static void trackPartialAddressPopupShown() {
        BBTracker.track(builder().eventName(PARTIAL_ADDRESS_POPUP_SHOWN).build(),
                EVENT_GROUP_NAME);
    }

    public static void trackRequestSubmittedPopupShown(String inputString) {
        try {
            // Any exception while building or sending is reported through LoggerBB2 and swallowed.
            BBTracker.track(builder().setLocation(inputString).eventName(REQUEST_SUBMITTED_POPUP_SHOWN).build(),
                    EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void trackSavedAddressPopupShown() {
        BBTracker.track(builder().eventName(SAVED_ADDRESS_POPUP_SHOWN).build(),
                EVENT_GROUP_NAME);
    }

    public static void trackTryAnotherLocationClicked() {
        BBTracker.track(builder().eventName(TRY_ANOTHER_LOCATION_CLICKED).build(),
                EVENT_GROUP_NAME);
    }

    private static void trackAddressEvent(String eventName, String location, String autofillSource) {
        // location passes through setLocation, which leaves out Location when the text is null or
        // empty; autofillSource is stored as AdditionalInfo2.
        trackEvent(builder().setLocation(location).additionalInfo2(
                autofillSource).eventName(eventName).build(), EVENT_GROUP_NAME, eventName);
    }

    public AddressEventGroup(@NonNull SelfDescribingJsonBB data, long deviceCreatedTimestamp,
                      long trueTimestamp) {
        super(data, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * Each call returns a new Builder, so helpers never share one builder's payload.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static void trackActionOnLocationPermission(boolean denied) {
        // denied true maps to locationpermission_denied and false to locationpermission_given; the
        // event is sent without location data.
        String action;
        if (denied)
            action = LOCATION_ACCESS_PERMISSION_DENIED;
        else
            action = LOCATION_ACCESS_PERMISSION_GIVEN;
        trackAddressEvent(action, null, null);
    }



    private static String getFormattedStringForLocation(String pinCode, String areaName) {
        // Joins the two parts with a pipe, e.g. "560001" and "Central" give "560001|Central". Java
        // string concatenation turns a null part into "null", so the result is never empty and
        // setLocation always keeps it.
        return pinCode + "|" + areaName;
    }

    public static void trackRequestDeliveryClicked(String pinCode, String areaName) {
        trackAddressEvent(REQUEST_DELIVERY_CLICKED,
                getFormattedStringForLocation(pinCode, areaName), null);
    }

    public static void trackRequestDeliverySubmitted(String pinCode, String areaName) {
        trackAddressEvent(REQUEST_DELIVERY_SUBMITTED,
                getFormattedStringForLocation(pinCode, areaName), null);
    }



    public static void trackSkipAndExploreClicked(String pinCode, String areaName) {
        // Uses the same location format as the other delivery events, with the fixed value default
        // as AdditionalInfo2.
        trackAddressEvent(SKIP_AND_EXPLORE_CLICKED,
                getFormattedStringForLocation(pinCode, areaName), "default");
    }

    public static void trackUnableToDeliverHereDialogShown(String inputString) {
        // inputString is sent unchanged as Location, not in the pipe format.
        trackAddressEvent(OUT_OF_SERVICE_AREA_SHOWN, inputString, null);
    }

    public static void trackUseThisLocationClicked(String cityId, String areaName) {
        // cityId fills the first slot of the pipe format, where the delivery events put the pin
        // code.
        trackAddressEvent(USE_THIS_LOCATION_CLICKED,
                getFormattedStringForLocation(cityId, areaName), null);
    }

    public static class Builder extends BaseEventGroup.Builder<AddressEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public AddressEventGroup build() {
            return new AddressEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp);
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContext) {
            payload.addMap(screenContext);
            return this;
        }

        public Builder setFailureReason(@NonNull String reason){
            payload.add("FailureReason", reason);
            return this;
        }

        public Builder setItemsRemoved(@NonNull String[] items){
            payload.add(ITEMS_REMOVED, items);
            return this;
        }

        public Builder setLocation(@NonNull String location){
            // TextUtils.isEmpty is true for both null and "", so neither produces a Location
            // entry.
            if (!TextUtils.isEmpty(location)){
                payload.add(LOCATION, location);
            }
            return this;
        }

        public Builder referrerContext(@Nullable Map<String, Object> referrerContext) {
            // A null referrer map is ignored instead of being passed to addMap.
            if(referrerContext != null){
                payload.addMap(referrerContext);
            }
            return this;
        }
    }
}
