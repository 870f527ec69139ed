/*
 * Builds screen-view analytics events and hands them to BBTracker. The two static tracking methods
 * read shared state from SP: the current event name, the screen context and the referrer context.
 * They add optional per-screen attributes, then either send the event as a screen view or log it
 * as ignored. Neither does anything unless SP already holds a non-empty event name and a current
 * screen context, so that state must be set first. The nested Builder gathers fields into a
 * payload map, mostly skipping empty values, and applies a default page template at build time.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;

import java.util.Map;

public class ScreenViewEventGroup extends BaseEventGroup {

    /**
     * Marker name that the two ignore lists below are built from.
     */
    public static final String IGNORE_EVENT_TRACKING = "ignore_event_tracking";

    public static final String COVER_PAGE_SHOWN = "Cover_Shown";
    public static final String ON_BOARDING_NEW_SHOWN = "OnboardingNew_Shown";
    public static final String ONBOARDING_SHOWN = "Onboarding_Shown";
    public static final String HP_SHOWN = "Hp_Shown";
    public static final String PB_SHOWN = "Pb_Shown";
    public static final String PBPC_SHOWN = "Pbpc_Shown";
    public static final String PS_SHOWN = "Ps_Shown";
    public static final String PD_SHOWN = "Pd_Shown";
    public static final String PD_404_SHOWN = "Pd404_Shown";
    public static final String MENU_SHOWN = "Menu_Shown";
    public static final String SB_SHOWN = "Sb_Shown";
    public static final String CP_SHOWN = "Cp_Shown";
    public static final String OP_SHOWN = "Op_Shown";
    public static final String SP_SHOWN = "Sp_Shown";
    public static final String SPL_SHOWN = "Spl_Shown";
    public static final String SIS_SHOWN = "Sis_Shown";
    public static final String SIGNUP_SHOWN = "SignUp_Shown";
    public static final String LOGIN_PAGE_SHOWN = "LoginPage_Shown";
    public static final String ULOGIN_PAGE_SHOWN = "uLogin_Shown";
    public static final String MYACCOUNT_SHOWN = "MyAccount_Shown";
    public static final String MYORDERS_SHOWN = "MyOrders_Shown";
    public static final String UPDATE_PROFILE_SHOWN = "UpdateProfile_Shown";
    public static final String CANCEL_ORDER_SHOWN = "cancel_order_Shown";
    public static final String WALLET_ACTIVITY_SHOWN = "walletActivity_Shown";
    public static final String MY_WALLET_ACTIVITY_SHOWN = "MyWallet_Shown";
    public static final String BB_WALLET_ACTIVITY_SHOWN = "bbWallet_Shown";
    public static final String ORDER_TRACKING_SHOWN = "order_tracking_Shown";
    public static final String MAP_SHOWN = "Map_Shown";
    public static final String ORDER_DETAILS_SHOWN = "orderdetails_Shown";
    public static final String CHANGE_SLOT_SHOWN = "Change_slot_Shown";
    public static final String SEARCHPAGE_SHOWN = "SearchPage_Shown";
    public static final String TAG_SEARCH_PAGE_SHOWN = "TagSearchPage_Shown";
    public static final String CATNAV_SHOWN = "catnav_Page_Shown";
    public static final String FLATPAGE_SHOWN = "FlatPages_Shown";
    public static final String PROMOITEMLISTINGS_SHOWN = "PromoItemListings_Shown";
    public static final String PROMODETAILS_SHOWN = "PromoDetails_Shown";
    /**
     * Holds the same value as DY_SHOWN, so events sent under either constant cannot be told apart
     * by name.
     */
    public static final String DISCOUNT_PAGE_SHOWN = "Dy_Shown";
    public static final String CHECKOUT_ADDRESS_SLOT_SHOWN = "Checkout_AddressSlotShown";
    public static final String CHECKOUT_ADDRESS_SHOWN = "Checkout_AddressShown";
    public static final String CHECKOUT_DO_SHOWN = "Checkout_DeliveryOptionsShown";
    public static final String CHECKOUT_QC_SHOWN = "Checkout_QCShown";
    public static final String ADDRESS_QC_SHOWN = "Addressqc_Shown";
    public static final String CHECKOUT_THANKYOU_SHOWN = "Checkout_ThankYouPageShown";
    public static final String CHECKOUT_PAYMENT_SHOWN = "Checkout_PaymentShown";
    public static final String CHECKOUT_VOUCHER_SHOWN = "Checkout_VoucherShown";
    public static final String CHECKOUT_GIFT_SHOWN = "Checkout_GiftShown";
    public static final String EASY_ONBOARDING_SHOWN = "EasyOnBoarding_shown";
    public static final String PROMOCAT_SHOWN = "PromoCat_Shown";
    public static final String GIFT_CARD_SCREEN_VIEW = "gift_card_screen_view";
    public static final String DEEPLINK_ERROR_SHOWN = "deeplink_error_Shown";
    public static final String DY_SHOWN = "Dy_Shown";
    public static final String CO_SHOWN = "Co_Shown";
    public static final String BB_WALLET_THANK_YOU = "bbWallet_TY_Shown";
    public static final String BB_WALLET_JUS_PAY_SHOWN = "bbWallet_Payment_Shown";
    public static final String MY_RNR_PENDING_SHOWN = "MyRnR_Pending_Shown";
    public static final String MY_RNR_REVIEWED_SHOWN = "MyRnR_Reviewed_Shown";
    public static final String ALL_RNR_SHOWN = "AllRnR_Shown";
    public static final String RnR_RATING_SHOWN = "RatingForm_Shown";
    public static final String RnR_REVIEW_SHOWN = "ReviewDetails_Shown";
    public static final String RnR_THANK_YOU_SHOWN = "RnR_ThankYouPageShown";
    public static final String RnR_EDIT_REVIEW_SHOWN = "EditReview_Shown";
    public static final String RNR_ALL_PRODUCT_IMAGES = "AllProductReviewImages_Shown";
    public static final String SIGNUP_DETAILS_SCREENS_SHOWN = "Signup_Details_Screen_Shown";
    public static final String VIEW_SHIPMENT_ITEMS = "Checkout_ViewShipmentItems";
    public static final String CHECKOUT_PAYMENT_STATUS_VERIFICATION_SHOWN = "Payment_Status_Verification_shown";
    public static final String DYF_SHOWN = "dyf_Shown";
    public static final String RETURN_EXCHANGE_SHOWN = "Return_exchange_Shown";
    public static final String RETURN_EXCHANGE_SLOT_SHOWN = "Return_exchange_Slot_Shown";
    public static final String RETURN_EXCHANGE_THANK_YOU_SHOWN = "Return_exchange_TY_Shown";
    public static final String MOBILE_OTP_VERIFICATION_SHOWN = "Mobile_OTP_Verification_Shown";
    public static final String MOBILE_NUMBER_VERIFICATION_SHOWN = "Mobile_Number_Verification_Shown";
    public static final String BANNER_IMPRESSIONS = "Banner_Impressions";
    public static final String SELECT_ADDRESS_SHOWN = "saddress_Shown";
    public static final String ADD_ADDRESS_SHOWN = "AddAddress_Shown";
    public static final String PAYNOW_SHOWN = "PayNow_Shown";
    public static final String PAYNOW_THANK_YOU = "PayNow_TY_Shown";
    public static final String SELF_SHOWN = "self_Shown";
    public static final String EMAIL_OTP_VERIFICATION_SHOWN = "Email_OTP_Verification_Shown";
    public static final String SELECTED_LOCATION_SHOWN = "SelectedLocation_shown";
    public static final String LOCATION_PERMISSION_SHOWN = "locationpermission_Shown";
    public static final String SAVED_FOR_LATER_SHOWN = "savedforlater_Shown";
    public static final String SIMILAR_ITEMS_SHOWN = "similaritems_Shown";
    public static final String FREQUENTLY_BOUGHT_ITEMS_SHOWN = "frequentlybought_Shown";
    public static final String SHADE_CARD_SHOWN = "shadecard_Shown";
    public static final String REQUEST_DELIVERY_SHOWN = "requestdelivery_Shown";
    public static final String DOOR_SELECTOR_SHOWN = "door_selector_Shown";
    public static final String BASKET_SHOWN = "Basket_Shown";
    public static final String ORDER_ASSISTANT_DETAILS_SHOWN = "OaDetails_Shown";
    public static final String CAT1_SHOWN = "Cat1_Shown";
    public static final String CAT2_SHOWN = "Cat2_Shown";
    public static final String CAT3_SHOWN = "Cat3_Shown";
    public static final String SCITY_SHOWN = "Scity_Shown";
    public static final String EXPRESSSTORE_SHOWN = "ExpressStore_Shown";
    public static final String RECOMMENDATION_SHOWN = "Reco_Shown";


    /**
     * Group name passed to BBTracker.track by trackAddressEvent.
     */
    public static final String EVENT_GROUP_NAME = "ScreenViewEventGroup";
    /**
     * Returned by Builder.getSchema as the schema URI for the built event data.
     */
    public static final String SCHEMA = "iglu:com.torsalix/screen_views/jsonschema/1-0-0";

    public static String [] IGNORE_STACK_INSERTION = {
            ONBOARDING_SHOWN,CHECKOUT_QC_SHOWN,ADDRESS_QC_SHOWN, SEARCHPAGE_SHOWN, LOCATION_PERMISSION_SHOWN
    };

    /**
     * Holds the bare marker and the marker joined to SELF_SHOWN with an underscore, which gives
     * "ignore_event_tracking_self_Shown".
     */
    public static String [] IGNORE_SCREEN_VIEW_EVENT_TRACKING = {
            ScreenViewEventGroup.IGNORE_EVENT_TRACKING, ScreenViewEventGroup.IGNORE_EVENT_TRACKING+"_"+ScreenViewEventGroup.SELF_SHOWN
    };
    /**
     * Holds only the combined "ignore_event_tracking_self_Shown" value, which is also the second
     * entry of the ignore list above.
     */
    public static String [] UPDATE_SCREEN_VIEW_EVENT_STACK_EXISTING_ELEMENT = {
            ScreenViewEventGroup.IGNORE_EVENT_TRACKING+"_"+ScreenViewEventGroup.SELF_SHOWN
    };

    private static String utmString = null;


    /**
     * Builds the same event as trackScreenViewEvent from SP state but passes it to
     * BBTracker.logIgnoredEvent. It acts only when isFragment is true. Unlike
     * trackScreenViewEvent, it leaves the referrer context in SP unchanged and never sets a
     * listing position.
     */
    public static void logIgnoredScreenViewEventData(AdditionalEventAttributes additionalEventAttributes, boolean isFragment) {
        if (!TextUtils.isEmpty(SP.getScreenViewEventName()) && SP.getCurrentScreenContext() != null) {
            if(isFragment) {
                Log.d("BBTracker", "Ignore screen view event tracking for the event :  " + SP.getScreenViewEventName());

                // The cast restores the ScreenViewEventGroup.Builder type, so the search and
                // referrer setters declared in this class can be chained on the result.
                ScreenViewEventGroup.Builder builder = (ScreenViewEventGroup.Builder) ScreenViewEventGroup
                        .builder()
                        .screenContext(SP.getCurrentScreenContext().getAttrs())
                        .referrerContext((SP.getReferrerContext() != null) ? SP.getReferrerContext().getAttrs() : null)
                        .eventName(SP.getScreenViewEventName());
                if (additionalEventAttributes != null) {
                    builder.searchQuery(additionalEventAttributes.getUserQuery())
                            .searchTerm(additionalEventAttributes.getSearchTerm())
                            .referSponsoredAdID(additionalEventAttributes.getExternalAdId())
                            .refererSponsoredAdProvider(additionalEventAttributes.getExternalAdIdProvider())
                            .searchScope(additionalEventAttributes.getSearchScope())
                            .pageTemplate(additionalEventAttributes.getPageTemplate())
                            .additionalInfo2(additionalEventAttributes.getAdditionalInfo2());
                    // A product count of zero or less leaves ResultsCount out of the payload,
                    // because resultCount itself accepts any value.
                    if (additionalEventAttributes.getProductCount() > 0) {
                        builder.resultCount(additionalEventAttributes.getProductCount());
                    }
                    // The additionalInfo1 array is forwarded only when it is non-null and has at
                    // least one element.
                    if (additionalEventAttributes.getAdditionalInfo1() != null && additionalEventAttributes.getAdditionalInfo1().length > 0)
                        builder.additionalInfo1(additionalEventAttributes.getAdditionalInfo1());
                }
                BBTracker.logIgnoredEvent(builder.build());
            }
        }
    }

    /**
     * Does not read SP. It builds a screen context whose only field is the screen type, given as
     * the number's text (for example, 3 becomes "3"). It sends the event through trackAddressEvent
     * under EVENT_GROUP_NAME instead of BBTracker.trackScreenViewEvent.
     */
    public static void trackScityShown(int shownScreenType) {
        ScreenContext screenContext = ScreenContext.screenBuilder()
                .screenType(String.valueOf(shownScreenType))
                .build();

        trackAddressEvent(ScreenViewEventGroup
                .builder()
                .screenContext(screenContext.getAttrs())
                .eventName(SCITY_SHOWN)
                .build());
    }

    /**
     * Sends the screen view for the screen whose name and context are held in SP. Before building
     * the event, it folds any pending referrer in-page context into the stored referrer context.
     */
    public static void trackScreenViewEvent(AdditionalEventAttributes additionalEventAttributes) {
        if(!TextUtils.isEmpty(SP.getScreenViewEventName()) && SP.getCurrentScreenContext() != null) {
            //Update local Referrer context : Referrer InPageContext
            if(!TextUtils.isEmpty(SP.getReferrerInPageContext()) && SP.getReferrerContext() != null) {
                // The in-page value is normally the pending one. If it equals "backBtn" and a
                // previous-activity value exists, that value is used instead. For example, pending
                // "backBtn" with previous "banner" stores "banner" in the rebuilt referrer.
                ScreenContext.ReferrerBuilder alternateReferrerBuilder = new ScreenContext.ReferrerBuilder()
                        .referrerContextAttrs(SP.getReferrerContext().getAttrs())
                        .referrerInPageContext(
                                (!TextUtils.isEmpty(SP.getReferrerInPageContext())
                                        && "backBtn".equals( SP.getReferrerInPageContext())
                                        && !TextUtils.isEmpty(SP.getReferrerInPageContextForPreviousActivity())
                                )? SP.getReferrerInPageContextForPreviousActivity() : SP.getReferrerInPageContext()
                        );
                SP.setReferrerContext(alternateReferrerBuilder.build());
                // Both pending values are cleared once merged, so a later screen view cannot pick
                // them up again.
                SP.setReferrerInPageContext(null);
                SP.setReferrerInPageContextForPreviousActivity(null);
            }

            // The referrer context is read after the rebuild above, so it already includes the
            // in-page value just merged.
            ScreenViewEventGroup.Builder builder = (ScreenViewEventGroup.Builder) ScreenViewEventGroup.builder()
                    .screenContext(SP.getCurrentScreenContext().getAttrs())
                    .referrerContext((SP.getReferrerContext() != null) ? SP.getReferrerContext().getAttrs() : null)
                    .eventName(SP.getScreenViewEventName());

            if (additionalEventAttributes != null) {
                builder.searchQuery(additionalEventAttributes.getUserQuery()).searchTerm(additionalEventAttributes.getSearchTerm())
                        .referSponsoredAdID(additionalEventAttributes.getExternalAdId())
                        .refererSponsoredAdProvider(additionalEventAttributes.getExternalAdIdProvider())
                        .referrerScreenListingPosition(additionalEventAttributes.getPosition())
                        .searchScope(additionalEventAttributes.getSearchScope())
                        .pageTemplate(additionalEventAttributes.getPageTemplate())
                        .additionalInfo2(additionalEventAttributes.getAdditionalInfo2());
                if (additionalEventAttributes.getProductCount() > 0) {
                    builder.resultCount(additionalEventAttributes.getProductCount());
                }
                if (additionalEventAttributes.getAdditionalInfo1() != null && additionalEventAttributes.getAdditionalInfo1().length > 0)
                    builder.additionalInfo1(additionalEventAttributes.getAdditionalInfo1());
            }

            BBTracker.trackScreenViewEvent(builder.build());
        }
    }

    public ScreenViewEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                long deviceCreatedTimestamp,
                                long trueTimestamp
    ) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sends any event group through BBTracker.track under this class's group name. Only
     * trackScityShown calls it.
     */
    private static void trackAddressEvent(BaseEventGroup eventGroup) {
        BBTracker.track(eventGroup, EVENT_GROUP_NAME);
    }

    public static class Builder extends BaseEventGroup.Builder<ScreenViewEventGroup> {

        public Builder() {
            super();
        }

        @Override
        @NonNull
        public ScreenViewEventGroup build() {

            // When no PageTemplate key is present, pageTemplate("default") is applied before the
            // event data is created, so the caller's own value is kept when one was set.
            if(!payload.getMap().containsKey("PageTemplate")){
                pageTemplate("default");
            }
            return new ScreenViewEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContextMap) {
            // Copies every entry of the given map into the payload.
            payload.addMap(screenContextMap);
            return this;
        }

        public Builder referrerContext(@Nullable Map<String, Object> referrerContextMap) {
            // A null map is skipped, so screens without a referrer still build.
            if (referrerContextMap != null)
                payload.addMap(referrerContextMap);
            return this;
        }

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public Builder referSponsoredAdID(String externalAdId) {
            // Null or empty ids are left out. The value is stored under a Referrer-prefixed key.
            if(!TextUtils.isEmpty(externalAdId)) {
                payload.add("ReferrerExternalAdID", externalAdId);
            }
            return this;
        }

        public Builder referrerScreenListingPosition(int position) {
            // Zero is kept as a valid first position, and any negative value such as -1 leaves the
            // key out.
            if(position >= 0) {
                payload.add("ReferrerScreenListingPosition", position);
            }
            return this;
        }

        @Override
        public Builder refererSponsoredAdProvider(String externalAdIdProvider) {
            // Null or empty providers are left out, in the same way as the ad id.
            if(!TextUtils.isEmpty(externalAdIdProvider)) {
                payload.add("ReferrerExternalAdProvider", externalAdIdProvider);
            }
            return this;
        }
        public Builder searchQuery(String searchQuery) {
            // Null or empty queries are left out of the payload.
            if(!TextUtils.isEmpty(searchQuery)) {
                payload.add("SearchQuery", searchQuery);
            }
            return this;
        }

        public Builder resultCount(int count) {

            // Stored with no range check, so zero or negative counts pass through unless the
            // caller filters them.
            payload.add("ResultsCount", count);
            return this;
        }

        public Builder searchScope(String searchScope) {
            // Null or empty scopes are left out of the payload.
            if(!TextUtils.isEmpty(searchScope)) {
                payload.add("SearchScope", searchScope);
            }
            return this;
        }

        public Builder searchTerm(String searchTerm) {
            // Null or empty terms are left out of the payload.
            if(!TextUtils.isEmpty(searchTerm)) {
                payload.add("SearchTerm", searchTerm);
            }
            return this;
        }
    }

}
