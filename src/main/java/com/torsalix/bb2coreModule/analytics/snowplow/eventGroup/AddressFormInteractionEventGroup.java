/*
 * Logs form-related screens as screen-view events under the same address_interactions schema that
 * AddressEventGroup uses: Scity_Shown, saddress_Shown, map_shown, the location permission prompt
 * and the add-address bottom sheet. Each helper takes a ScreenContext, or SP's current one, and
 * copies its attributes into a Builder's payload. Some helpers also add SP's referrer attributes.
 * The helper then sets the event name and passes the result to BBTracker.trackScreenViewEvent.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;

import java.util.Map;

public class AddressFormInteractionEventGroup extends BaseEventGroup {

    /**
     * Event names sent as screen views by the helpers below; MAP_SHOWN here is lower-case, unlike
     * AddressEventGroup's Map_Shown.
     */
    public static final String SCITY_SHOWN = "Scity_Shown";
    public static final String SCHEMA = "iglu:com.torsalix/address_interactions/jsonschema/1-0-0";

    public static final String SADDRESS_SHOWN = "saddress_Shown";
    public static final String MAP_SHOWN = "map_shown";

    public static final String LOCATION_PERMISSION_SHOWN = "locationpermission_Shown";
    public static final String ADD_ADDRESS_BOTTOMSHEET_OPEN = "AddAddressBottomSheet_Shown";


    public static void logAddAddressShown(ScreenContext screenContext) {
        // Referrer attributes come from SP only when a referrer context is set; otherwise null is
        // passed, and the Builder's referrerContext skips it.
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null)
                .eventName(ADD_ADDRESS_BOTTOMSHEET_OPEN).build());
    }

    public static void logAddressCreatedOrUpdated(ScreenContext screenContext){
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .eventName(SADDRESS_SHOWN).build());
    }

    public static void logChangeBackButtonClickEvent(ScreenContext screenContext, ScreenContext.ReferrerInPageContext referrerInPageContext) {
        // Records map_shown with only the given screen's attributes and no referrer data.
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .eventName(MAP_SHOWN).build());
    }

    public static void logMapShown(ScreenContext screenContext) {
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null)
                .eventName(MAP_SHOWN).build());
    }

    public static void logPermissionAskEvent() {
        // Reads SP's current screen context directly, so a context must be set before this is
        // called; logPermissionAskEventViaScreen takes the context as an argument instead.
        BBTracker.trackScreenViewEvent(builder().setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .eventName(LOCATION_PERMISSION_SHOWN).build());
    }

    public static void logPermissionAskEventViaScreen(ScreenContext screenContext) {
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .eventName(LOCATION_PERMISSION_SHOWN).build());
    }

    public static void logScityShown(ScreenContext referrerContext) {

        // The ScreenContext argument supplies the screen attributes, and SP's referrer, when
        // present, is added on top.
        BBTracker.trackScreenViewEvent(builder().setScreenContext(referrerContext.getAttrs())
                .referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null)
                .eventName(SCITY_SHOWN).build());
    }

    public static void logScreenEventViaEdit(ScreenContext screenContext) {
        // Sends the same bottom-sheet event name as logAddAddressShown, but without referrer
        // attributes.
        BBTracker.trackScreenViewEvent(builder().setScreenContext(screenContext.getAttrs())
                .eventName(ADD_ADDRESS_BOTTOMSHEET_OPEN).build());
    }

    public AddressFormInteractionEventGroup(@NonNull SelfDescribingJsonBB data, long deviceCreatedTimestamp,
                                     long trueTimestamp) {
        super(data, deviceCreatedTimestamp, trueTimestamp);
    }

    public static AddressFormInteractionEventGroup.Builder builder() {
        return new AddressFormInteractionEventGroup.Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<AddressFormInteractionEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public AddressFormInteractionEventGroup build() {
            return new AddressFormInteractionEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp);
        }

        public AddressFormInteractionEventGroup.Builder screenTypeId(Long screenTypeID) {
            payload.add("ScreenTypeID", screenTypeID);
            return this;
        }

        public Builder setInPageContext(@NonNull String inPageContext) {
            payload.add("InPageContext", inPageContext);
            return this;
        }

        public Builder setOrderNumber(@NonNull String orderNumber) {
            payload.add("OrderNumber", orderNumber);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder setUserFlow(@NonNull String userFlow) {
            payload.add("UserFlow", userFlow);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder setSkuId(@NonNull String skuId) {
            // skuId must be a decimal integer string within int range: "1024" is stored as 1024,
            // while "SKU1" or an empty string makes Integer.parseInt throw NumberFormatException.
            payload.add("SkuID", Integer.parseInt(skuId));
            return this;
        }

        @Override
        public AddressFormInteractionEventGroup.Builder setOrderId(@NonNull String orderId) {
            // Non-digit or empty ids are skipped without error, e.g. "98765" is stored as the long
            // 98765 but "ORD-1" adds nothing. A digit string beyond Long range still reaches
            // Long.parseLong, which then throws.
            if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId))
                payload.add("OrderId", Long.parseLong(orderId));
            return this;
        }

        public AddressFormInteractionEventGroup.Builder action(@NonNull String actions) {
            payload.add("Action", actions);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder setScreenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder setScreenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder setScreenContext(@NonNull Map<String, Object> screenContext) {
            // Adds every entry of the screen context map through addMap; all the helpers above use
            // this setter for screen attributes.
            payload.addMap(screenContext);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder eventSubgroup(@NonNull String eventSubGroup) {
            payload.add("EventSubGroup", eventSubGroup);
            return this;
        }

        public AddressFormInteractionEventGroup.Builder referrerContext(@Nullable Map<String, Object> referrerContext) {
            // Null is allowed so helpers can pass the result of the SP referrer check straight in.
            if(referrerContext != null){
                payload.addMap(referrerContext);
            }
            return this;
        }
    }
}
