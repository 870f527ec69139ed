/*
 * Screen-level analytics attributes are kept as a string-keyed map of Strings, Integers and Longs.
 * Builder assembles the attributes describing the current screen. ReferrerBuilder copies them
 * under "Referrer…" keys to describe the screen the user came from. screenBuilderFromReferrer
 * reverses that mapping. Both builders hand their own map to the private constructor, so the built
 * context shares it with its builder. Building a referrer from a ScreenContext also strips the
 * per-interaction keys in REMOVE_KEYS_FROM_CURRENT_SCREEN_CONTEXT_AFTER_CONSUMING from that
 * context, so each position or ad id is handed on once. Parcelling writes the map through a
 * Bundle, keeping Long and Integer values and turning every other value into its string form.
 */
package com.torsalix.bb2coreModule.analytics.snowplow;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances are mutable: the set… methods, and building a referrer from this context, change the
 * attribute map in place. Callers that need a snapshot should use getAttrs, which returns a copy.
 */
public class ScreenContext implements Parcelable {

    public static final String SCREEN_CONTEXT = "screen_context";

    public static final String SCREEN_TYPE = "ScreenType";

    public static final String SCREEN_TYPE_ID = "ScreenTypeID";

    /**
     * Stored exactly as passed to the constructor, not copied. A context built by Builder or
     * ReferrerBuilder therefore holds the same map object as the builder that made it, so further
     * setter calls on that builder also show up here.
     */
    @NonNull
    private final HashMap<String, Object> screenContextAttrs;

    /**
     * Only the builders and the Parcel constructor create instances. The map is neither copied nor
     * filtered here.
     */
    private ScreenContext(@NonNull HashMap<String, Object> screenContextAttrs) {
        this.screenContextAttrs = screenContextAttrs;
    }

    /**
     * Returns a copy of the given context with the given screen slug when the context has attributes
     * but no screen slug yet; otherwise returns the context unchanged.
     */
    public static ScreenContext buildContextWithSlug(ScreenContext currentScreenContext, String screenSlug) {
        // Defaults to returning the caller's own instance, so callers can reassign unconditionally
        // whether or not a new context was built.
        ScreenContext screenContext = currentScreenContext;
        // All four conditions must hold. An empty or null context, one that already has a slug, or
        // an empty slug leaves the input untouched. For example, {ScreenType=pd} with slug "x"
        // yields a new context {ScreenType=pd, ScreenSlug=x}, and the original is not modified.
        if (currentScreenContext != null && currentScreenContext.getAttrs() != null
                && !currentScreenContext.getAttrs().isEmpty()
                && !currentScreenContext.getAttrs().containsKey("ScreenSlug")
                && !TextUtils.isEmpty(screenSlug)) {

            // screenBuilder copies the map that getAttrs already copied, so the returned context
            // shares no map with the input.
            screenContext = ScreenContext.screenBuilder(currentScreenContext.getAttrs())
                    .screenSlug(screenSlug)
                    .build();

        }
        return screenContext;
    }

    public static ScreenContext getScreenContext(String screenType, String screenSlug) {
        // A context without a type is never built here. Callers get null instead and must handle
        // it.
        if (screenType == null) return null;

        // screenType is set before screenSlug on purpose: a null slug then falls back to the type
        // just set. For example, ("pd", null) yields ScreenSlug "pd" rather than "others".
        return ScreenContext.screenBuilder()
                .screenType(screenType)
                .screenSlug(screenSlug)
                .build();
    }

    @Nullable
    private static Integer intValue(Object value) {
        Integer integerValue = null;
        if (value instanceof Integer) {
            integerValue = (Integer) value;
        } else if (value instanceof String) {
            integerValue = Integer.valueOf((String) value);
        }
        return integerValue;
    }

    @Nullable
    private static Long longValue(Object value) {
        Long longValue = null;
        if (value instanceof Long) {
            longValue = (Long) value;
        } else if (value instanceof String) {
            longValue = Long.valueOf((String) value);
        }
        return longValue;
    }

    /**
     * Starts an empty referrer. Attributes come only from the ReferrerBuilder setters.
     */
    public static ReferrerBuilder referrerBuilder() {
        return new ReferrerBuilder();
    }

    /**
     * Reads the given context's live map, so the consumed keys listed in
     * REMOVE_KEYS_FROM_CURRENT_SCREEN_CONTEXT_AFTER_CONSUMING are removed from that context
     * itself.
     */
    public static ReferrerBuilder referrerBuilderFromScreen(ScreenContext screenContext) {
        return new ReferrerBuilder(screenContext);
    }

    /**
     * The keys listed in REMOVE_KEYS_FROM_CURRENT_SCREEN_CONTEXT_AFTER_CONSUMING are removed from
     * the map passed in. Pass a copy, for example from getAttrs, when the source must stay intact.
     */
    public static ReferrerBuilder referrerBuilderFromScreen(Map<String, Object> screenContextAttrs) {
        return new ReferrerBuilder(screenContextAttrs);
    }

    public static Builder screenBuilder() {
        return new Builder();
    }

    /**
     * The builder copies the given map, so later builder calls do not change the caller's map.
     */
    public static Builder screenBuilder(Map<String, Object> screenContextAttrs) {
        return new Builder(screenContextAttrs);
    }

    @Nullable
    private static String stringValue(Object value) {
        String stringValue = null;
        if (value instanceof String) {
            stringValue = (String) value;
        } else if (value instanceof Long) {
            stringValue = String.valueOf(value);
        }
        return stringValue;
    }

    /**
     * Compares attribute maps by content. This is an overload taking ScreenContext, so it is
     * chosen only when the argument's static type is ScreenContext. A null argument gives false.
     */
    public boolean equals(ScreenContext object) {
        return object != null && this.getAttrs() != null && object.getAttrs()!= null && this.getAttrs().equals(object.getAttrs());
    }

    public String getAssetContentProvider() {
        // Returns null rather than throwing when the value is missing or not a String.
        if (screenContextAttrs != null && screenContextAttrs.get("AssetProvider") instanceof String) {
            return (String) screenContextAttrs.get("AssetProvider");
        }
        return null;
    }

    public int getAssetId() {
        // Returns -1 when the id is absent or stored as something other than Integer. A Long id is
        // therefore also reported as -1.
        if (screenContextAttrs.containsKey("AssetId") && (screenContextAttrs.get("AssetId") instanceof Integer)) {
            return ((Integer) screenContextAttrs.get("AssetId"));
        }
        return -1;
    }

    public Map<String, Object> getAttrs() {
        // A fresh copy on each call. Edits to the returned map never reach this context, which is
        // why the get…ContextAttrs methods build on it.
        return new HashMap<>(screenContextAttrs);
    }

    public String getReferrerInPageContext() {
        // Unlike getScreenItemName, this casts directly, so the stored value must be a String or
        // null.
        return (String) screenContextAttrs.get("ReferrerInPageContext");
    }

    public Map<String, Object> getPageContextAttrs(String screenInPageContext, int screenInPagePosition) {
        // Works on a copy: this context keeps its own ScreenInPageContext and position. The result
        // is meant for a single event.
        Map<String, Object> attrs = getAttrs();
        BbAnalyticsContext.setAttribute(attrs, "ScreenInPageContext", screenInPageContext);
        // -1 and below mean "no position" and leave the key out. For example, (ctx, -1) sets only
        // ScreenInPageContext, while (ctx, 0) also sets ScreenInPagePosition 0.
        if (screenInPagePosition > -1) {
            BbAnalyticsContext.setAttribute(attrs, "ScreenInPagePosition", screenInPagePosition);
        }
        return attrs;
    }

    public String getScreenInPageContext() {
        return (String) screenContextAttrs.get("ScreenInPageContext");
    }

    public int getScreenInPagePosition() {
        // Defaults to 0 when the key is missing or not an Integer. This differs from the -1
        // default of getScreenInPagePositionPb and getScreenItemPosition, so 0 cannot tell "unset"
        // from the first position.
        if (screenContextAttrs.containsKey("ScreenInPagePosition")
                && screenContextAttrs.get("ScreenInPagePosition") instanceof Integer) {
            return ((int) screenContextAttrs.get("ScreenInPagePosition"));
        }
        return 0;
    }

    public int getScreenInPagePositionPb() {
        // -1 signals that no Integer value is stored. That matches Builder.screenInPagePositionPb,
        // which only stores values above -1.
        if (screenContextAttrs.containsKey("ScreenInPagePositionPb")
                && screenContextAttrs.get("ScreenInPagePositionPb") instanceof Integer) {
            return ((int) screenContextAttrs.get("ScreenInPagePositionPb"));
        }
        return -1;
    }

    public String getScreenItemName() {
        // Returns the name only when it is stored as a String, otherwise null.
        if (screenContextAttrs != null && screenContextAttrs.get("ScreenItemName") instanceof String) {
            return (String) screenContextAttrs.get("ScreenItemName");
        }
        return null;
    }

    public int getScreenItemPosition() {
        // Reads the key once and checks its type. -1 means absent or non-Integer, matching
        // Builder.screenItemPosition, which never stores negatives.
        Object screenItemPosition = screenContextAttrs.get("ScreenItemPosition");
        if (screenItemPosition instanceof Integer) {
            return ((int) screenItemPosition);
        }
        return -1;
    }

    public String getScreenSlug() {
        return (String) screenContextAttrs.get("ScreenSlug");
    }

    public String getScreenType() {
        return (String) screenContextAttrs.get(SCREEN_TYPE);
    }

    public Long getScreenTypeId() {
        // The id is stored as Long by screenTypeID and setScreenTypeId, so the cast holds for
        // values set through them.
        return (Long) screenContextAttrs.get(SCREEN_TYPE_ID);
    }

    public String getSectionItemName() {
        return (String) screenContextAttrs.get("SectionItemName");
    }

    public Map<String, Object> getSectionContextAttrs(String sectionItemName) {
        // Returns a copy of the attributes with the section name added. This context is left
        // unchanged.
        Map<String, Object> attrs = getAttrs();
        BbAnalyticsContext.setAttribute(attrs, "SectionItemName", sectionItemName);
        return attrs;
    }

    public Map<String, Object> getSectionContextAttrs(String sectionItemName, int sectionItemPosition) {
        // The position is always written, including negative values, unlike getPageContextAttrs,
        // which drops -1.
        Map<String, Object> attrs = getAttrs();
        BbAnalyticsContext.setAttribute(attrs, "SectionItemName", sectionItemName);
        BbAnalyticsContext.setAttribute(attrs, "SectionItemPosition", sectionItemPosition);
        return attrs;
    }

    public Map<String, Object> getSectionContextAttrs(String sectionItemName, int sectionItemPosition,
                                                      String bannerSlideId, String screenSearchAdId) {
        // Starts from the two-argument overload's copy, so this context is untouched.
        Map<String, Object> attrs = getSectionContextAttrs(sectionItemName, sectionItemPosition);

        // An id is added only when it is non-empty and digits only. "12" becomes 12L, while "12a"
        // or "" are skipped. A digit string beyond the Long range makes Long.parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(bannerSlideId) && TextUtils.isDigitsOnly(bannerSlideId))
            BbAnalyticsContext.setAttribute(attrs, "BannerSlideID", Long.parseLong(bannerSlideId));

        if (!TextUtils.isEmpty(screenSearchAdId) && TextUtils.isDigitsOnly(screenSearchAdId))
            BbAnalyticsContext.setAttribute(attrs, "SearchAdID", Long.parseLong(screenSearchAdId));

        return attrs;
    }

    public void setProductAdId(int productAdId) {
        // Ids of zero or below clear any previous ad id instead of storing it. The id is stored as
        // Long, which matches the (Long) cast ReferrerBuilder applies to "AdID".
        if (productAdId > 0)
            screenContextAttrs.put("AdID", Integer.valueOf(productAdId).longValue());
        else
            screenContextAttrs.remove("AdID");
    }

    public void setReferrerInPageContext(String referrerInPageContext) {
        // Null removes the key, so getReferrerInPageContext returns null afterwards.
        if (referrerInPageContext == null)
            screenContextAttrs.remove("ReferrerInPageContext");
        else
            screenContextAttrs.put("ReferrerInPageContext", referrerInPageContext);
    }

    public void setScreenInpagePosition(int screenInPagePosition) {
        // Stored as Integer, so getScreenInPagePosition and ReferrerBuilder's intValue both read
        // it back. The value is written whatever its sign.
        screenContextAttrs.put("ScreenInPagePosition", screenInPagePosition);
    }

    public void setScreenInPageContext(String screenInPageContext) {
        // Null removes the key rather than storing a null value.
        if (screenInPageContext == null)
            screenContextAttrs.remove("ScreenInPageContext");
        else
            screenContextAttrs.put("ScreenInPageContext", screenInPageContext);
    }

    public void setScreenTypeId(String screenTypeId) {
        // Input that is empty or not all digits is ignored and leaves any previous id in place.
        // "15" is stored as 15L.
        if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId))
            screenContextAttrs.put(SCREEN_TYPE_ID, Long.parseLong(screenTypeId));
    }

    public ScreenContext toReferrerContext() {
        // Builds from this context's live map, so the consumed keys (AdID, ScreenInPageContext,
        // ScreenInPagePosition, ScreenInPagePositionPb) are removed from this context as a side
        // effect. Call it only when those values should be handed on once.
        return ScreenContext.referrerBuilderFromScreen(this).build();
    }

    public ScreenContext referrerToScreenContext() {
        // screenBuilderFromReferrer returns a separate, freshly created builder, so the temporary
        // Builder made here contributes nothing to the result.
        return new Builder().screenBuilderFromReferrer(this).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long and Integer keep their types, and everything else is written as its toString form.
        // A Boolean true therefore reads back as the String "true", and getters that check for
        // Integer or Long will then see a String.
        Bundle bundle = new Bundle(screenContextAttrs.size());
        for (Map.Entry<String, Object> entry : screenContextAttrs.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (int) value);
            } else {
                bundle.putString(entry.getKey(), value != null ? value.toString() : null);
            }
        }
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<ScreenContext> CREATOR = new Parcelable.Creator<ScreenContext>() {
        public ScreenContext createFromParcel(Parcel in) {
            // Delegates to the public Parcel constructor, which rebuilds the map from the bundle.
            return new ScreenContext(in);
        }

        public ScreenContext[] newArray(int size) {
            // Required by Parcelable.Creator for typed arrays.
            return new ScreenContext[size];
        }
    };

    public ScreenContext(Parcel parcel) {
        // The class loader is passed so the bundle can be unparcelled. Values come back as the
        // Long, Integer or String types written by writeToParcel.
        Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        // A new map owned only by this instance. No builder shares it.
        screenContextAttrs = new HashMap<>(bundle.size());
        for (String key : bundle.keySet()) {
            screenContextAttrs.put(key, bundle.get(key));
        }
    }

    /**
     * String constants with no reader in this class.
     */
    public interface AdditionalInfo2 {
        String DORTARIX = "Dortarix";
        String DOOR_IS_CLOSED = "door_closed";
        String DOOR_NOT_SERVICELABE = "door_not_servicable";
    }
    
    public interface PageTemplate {
        String DYNAMIC = "dynamic";
        String DEFAULT = "default";
    }

    public interface DefaultValues {
        int VIEW_MORE_SECTION_ITEM_POSITION = 1000;
        int VIEW_MORE_SECTION_ITEM_POSITION_999 = 999;
    }

    /**
     * Values for the ReferrerInPageContext and ScreenInPageContext attributes. Several names share
     * a value, for example CLOSE_ICON and CLOSE_ICON_BUTTON both "close", MAP and MORE_ACTIONS
     * both "More Actions", PAYMENT_SUCCESS and SUCCESS both "success", so a recorded value cannot
     * always be traced back to one name.
     */
    public interface ReferrerInPageContext {
        String PUSH_NOTIFICATION = "push_notification";
        String CHANGE = "change";
        String DENY = "deny";
        String LOGIN = "login";
        String UPDATE = "update";
        String SIGNUP = "signup";
        String GPS = "gps";
        String ADDADDRESS = "addaddress";
        String SAVE = "save/deny";
        String BOTTOM_NAV = "bottomNav";
        String MENU = "menu";
        String BACK_BUTTON = "backBtn";
        String PROMO_BANNER = "promobanner";
        String DYF = "dyf";
        String ADDRESS = "address";
        String EDITFORM = "edit";
        String RATE_NOW = "rate-now";
        String BRAND_BADGE = "brandbadge";
        String VIEW_ALL = "viewall";
        String OFFERS_BADGE = "offersbadge";
        String BRAND_LABEL = "brandlabel";
        String PD_TITLE = "pd_title";
        String PD_TAG = "pdtag";
        String SLANG = "slang";
        String TOP_NAV = "topnav";
        String SHADES = "shades";
        String MORE_ACTION_FAILED = "moreactionfailed";
        String FAILURE ="failure";
        String ORDER_ASSISTANT_PAGE = "oadtls_page";
        String OA_WIDGET = "OaWidget";
        String TRUECALLER = "truecaller";
        String SAVED_ADDRESS_POPUP = "savedaddresspopup";
        String PARTIAL_ADDRESS_POPUP = "partialaddresspopup";
        String LOCATION_DISABLED_POPUP = "locationdisabledpopup";
        String MIXED_ADDRESS_POPUP = "mixedaddresspopup";
        String UNSERVICEABILITY_POPUP = "unserviceability-popup";
        String TOOL_TIP = "locationPopup";
        String SKIP_AND_EXPLORE = "skip_and_explore";
        String USE_THIS_LOCATION = "use_this_location";
        String CHECKOUT = "checkout";
        String APPLY_VOUCHER = "applyvoucher";
        String CONTINUE_AS_GUEST = "continue_as_guest";
        String PAY_NOW = "paynow";
        String HISTORY = "History";
        String AUTO_SUGGEST = "Auto Suggest";
        String CONTINUE_SHOPPING = "Continue Shopping";
        String VOICE_SEARCH = "voicesearch";
        String CANCEL_BUTTON = "Cancel";
        String EXIT_REVIEW = "review_exit_popup";
        String START_SHOPPING = "start_shopping";
        String MORE_ACTIONS = "More Actions";
        String DEEPLINK = "deeplink";
        String BARCODE = "barcode";
        String SHOP_NOW = "Shop Now";
        String LOGIN_SIGNUP = "login_signup";
        String POPULAR_SEARCHES = "Popular Searches";
        String POPULAR_CATEGORIES = "Popular Categories";
        String SINGLE_PAYMENT_UNSUCCESSFUL_POPUP = "single_payment_unsuccessful_popup";
        String PAYMENT_SUCCESS = "success";
        String PAYMENT_FAILED = "failed";
        String PAYMENT_PROCESSING_EXIT_POPUP = "payment_processing_exit_popup";
        String MY_ACCOUNTS = "myaccount";
        String CLOSE_ICON = "close";
        String CLOSE_ICON_BUTTON = "close";
        String MULTIPLE_PAYMENT_UNSUCCESSFUL_POPUP = "multiple_payment_unsuccessful_popup";
        String SEARCH_SCOPE= "Search Scope";
        String SEARCH_BUTTON ="Search Button";
        String SFL = "savedforlater";
        String LOGIN_WITH_EMAIL = "login with email";
        String MAP = "More Actions";
        String PAYMENT_PENDING = "pending";
        String RETRY = "retry";
        String SELECT_ADDRESS_POPUP = "select_address_popup";
        String SUCCESS = "success";
    }

    /**
     * Values for the ScreenType attribute. Builder.screenSlug also uses OTHERS as the slug when
     * neither a slug nor a type is present. MAP and MAP_SCREEN are both "map".
     */
    public interface ScreenType {
        String HOME_PAGE = "hp";
        String MY_ORDERS = "mop";
        String BRAND_PAGES = "pb";
        String BRAND_CATEGORY_PAGES = "pbpc";
        String SPECIALITY_LANDING_PAGE = "spl";
        String SPECIALITY_SHOP_PAGES = "sps";
        String CUSTOM_PAGES = "cp";
        String L1_CATEGORY_PAGE = "cat1";
        String L2_CATEGORY_PAGES = "cat2";
        String L3_CATEGORY_PAGES = "cat3";
        String SPECIALTY_CATEGORY_PAGES = "spc";
        String MAP_SCREEN = "map";
        String BB_PLUS = "bb+";
        String PRODUCT_DESCRIPTION_PAGES = "pd";
        String CHECKOUT_PAGES = "co";
        String BASKET_PAGE = "basket";
        String CO_PAYMENT = "copayment";
        String CO_THANK_YOU = "cothankyoupage";
        String PAYNOW_PAGE = "paynow";
        String PAYNOW_THANK_YOU = "paynow_TY";
        String RETURN_EXCHANGE_THANK_YOU = "return_exchangeTY";
        String BB_WALLET_THANK_YOU = "bb_wallet_TY";
        String RETURN_EXCHANGE_SLOT = "return_exchangeslot";
        String CHANGE_SLOT = "change_slot";
        String RETURN_EXCHANGE_ITEM = "return_exchangeItem";
        String PROMO_PAGES = "promo";
        String PROMO_LISTING_PAGE = "promocatlst";
        String PROMO_ITEMS_SKU_LIST = "promoskulst";
        String OFFERS_PAGES = "op";
        String CO_ITEMS = "coitems";
        String CO_ADDRESS = "coaddress";
        String CO_ADDRESS_SLOTS = "coaddressslot";
        String CO_SLOTS = "coslots";
        String MOBILE_OTP_VERIFICATION = "Mobile_OTP_verification";
        String MY_RNR_PENDING = "my_rnr_pending";
        String MY_RNR_REVIEWED = "my_rnr_reviewed";
        String ALL_PRODCUT_REVIEW_IMAGES = "all_product_review_images";
        String ADD_ADDRESS_NEW = "addaddress_new";
        String SELF_SERVICE_PAGE = "self";
        String PROMO_DETAILS_PAGE = "promodtls";
        String SIGNUP = "signup";
        String SIGNUP_DETAILS_SCREEN = "Signup_details_screen";
        String LOGIN = "login";
        String UPDATE_PROFILE = "update-profile";
        String ULOGIN = "ulogin";
        String GIFT = "gift";
        String ON_BOARDING_NEW = "onboarding_new";
        String EASY_ONBOARDING = "easyonboarding";
        String PD_SHADE = "pdshade";
        String CO_GIFT = "cogift";
        String ORDER_DETAILS = "orddetail";
        String SHOP_IN_SHOP_PAGES = "sis";
        String ON_BOARDING_DIALOG = "onboarding";
        String EMAIL_OTP_VERIFICATION = "Email_OTP_Verification";
        String ADD_ADDRESS_BOTTOMSHEET = "addaddressbottomsheet";
        String EDIT_REVIEW_FORM = "edit_review";
        String SELECT_ADDRESS = "saddress";
        String SELECT_CITY_SCREEN = "scity";
        String GPS = "gps";
        String REVIEW_FORM = "review_form";
        String RATING_FORM = "rating_form";
        String OTHERS = "others";
        String MENU = "menu";
        String ADD_ADDRESS = "addaddress";
        String TAG_SEARCH = "ts";
        String DEEPLINK_ERROR ="deeplink_error";
        String BB_WALLET_ACTIVITY = "bb_wallet";
        String WALLET_ACTIVITY = "walletActivity";
        String MY_WALLET_ACTIVITY = "my_wallet";
        String COVER = "cover";
        String CO_QC = "coqc";
        String CO_VOUCHER = "covoucher";
        String BB_WALLET_PAYMENT_SCREEN = "bb_wallet_payment";
        String FLAT_PAGES = "flat";
        String ORDER_ASSISTANT = "oa";
        String DEEP_LINK = "deeplink";
        String REQUEST_DELIVERY = "request-delivery";
        String RECOMMENDATION = "reco";
        String MAP = "map";
        String SAVED_FOR_LATER = "savedforlater";
        String FREQUENTLY_BOUGHT_ITEMS = "frequentlybought";
        String SIMILAR_ITEMS = "similaritems";
        String CANCEL_ORDER = "cancel_order";
        String ADDRESS_QC = "addressqc";
        String SPLASH_SCREEN = "splashscr";
        String LOCATION_PERMISSION_DIALOG = "location-permission";
        String ORDER_TRACKING = "order_tracking";
        String ALL_RNR = "all_rnr";
        String SELECTED_LOCATION = "selected-location";
        String EXPRESS_SHOP = "expressstore";
        String PAYMENT_STATUS_VERIFICATION = "payment_status_verification";
        String DOOR_SELECTOR = "door_selector";
        String DYNAMIC_SCREEN = "dy";
        String PD_404 = "error";
        String CAT_NAV = "catnav";
        String DYF = "dyf";
        String MOBILE_NUMBER_VERIFICATION = "Mobile_Number_verification";
        String MY_ACCOUNTS = "myaccount";
        String RR_THANK_YOU = "rnrthankyoupage";
        String SEARCH_PAGE = "SearchPage";
        String SEARCH_RESULTS_PAGE = "ps";
        String SMART_BASKET = "sb";
    }

    public interface ScreenInPageContext {
        String OTHERS = "others";
        String RECOMMENDATIONS = "recommendations";
        String MISSED_SOMETHING = "missedsomething";
        String SIMILAR_ITEMS = "similaritems";
        String ACTION_SWIPE = "swipe";
    }

    /**
     * Values for the ScreenSlug attribute. Some match a ScreenType value, which is also what a
     * missing slug falls back to in Builder.screenSlug.
     */
    public interface ScreenSlug {
        String ADD_ADDRESS = "addaddress";
        String ADD_ADDRESS_NEW = "addaddress_new";
        String ADD_ADDRESS_BOTTOMSHEET_SLUG = "addaddressbottomsheet";
        String HOME_PAGE = "home";
        String BASKET = "co.basket";
        String CO_SLOTS = "co.slots";
        String CO_GIFT = "co.gift";
        String CO_VOUCHER = "co.voucher";
        String MY_ORDERS = "myorders";
        String TAG_SEARCH = "ts";
        String SAVED_FOR_LATER = "savedforlater";
        String FREQUENTLY_BOUGHT_ITEMS = "frequentlybought";
        String SIMILAR_ITEMS = "similaritems";
        String EASY_ONBOARDING = "easyonboarding";
        String LOCATION_PERMISSION_DIALOG = "location-permission";
        String ORDER_TRACKING = "order_tracking";
        String ON_BOARDING_NEW = "onboarding_new";
        String SELECTED_LOCATION = "selected-location";
        String SCITY = "scity";
        String RNR_TO_BE_REVIEWED = "to-be-reviewed";
        String RNR_REVIEWED = "reviewed";
        String SELECT_ADDRESS = "saddress";
        String GIFT_CARD_DESIGN_SCREEN_SLUG = "gift_card_design";
        String ADDRESS_QC = "addressqc";
        String CO_QC = "coqc";
        String BB_WALLET_ACTIVITY = "bb_wallet";
        String MY_WALLET_ACTIVITY = "my_wallet";
        String DEEPLINK_ERROR ="deeplink_error";
        String MAP_SLUG = "map";
        String ORDER_ASSISTANT_DETAILS = "oadtls";
        String DOOR_SELECTOR = "door_selector";
        String RESET_PASSWORD = "reset-password";
        String PD_SHADE = "pdshade";
        String SELF_SERVICE = "self-service";
    }

    /**
     * Per-interaction keys that the ReferrerBuilder map constructor deletes from its source map
     * after copying. They describe one tap or impression and are not carried into later events.
     */
    public static String[] REMOVE_KEYS_FROM_CURRENT_SCREEN_CONTEXT_AFTER_CONSUMING = {
            "AdID",
            "ScreenInPageContext",
            "ScreenInPagePosition",
            "ScreenInPagePositionPb"
    };

    /**
     * Whitelist applied by the Builder constructor when allowedKeysOnly is true. Keys such as
     * AdID, AssetProvider or ResultsCount are dropped there.
     */
    public static String[] ALLOWED_SCREEN_CONTEXT_KEYS = {
            "ScreenURL",
            "ScreenSlug",
            SCREEN_TYPE,
            "InPageContext",
            "CustomPageGroup",
            SCREEN_TYPE_ID,
            "ScreenInPageContext",
            "ScreenInPagePosition",
            "SectionItemName",
            "SectionItemPosition",
            "BannerSlideID",
            "SearchAdID",
            "ScreenInPagePositionPb"
    };

    /**
     * Collects screen attributes and creates a ScreenContext that shares the builder's map.
     * Reusing a builder after build() therefore changes contexts already built from it.
     */
    public static class Builder {

        private HashMap<String, Object> screenContextAttrs;

        public Builder() {
            this.screenContextAttrs = new HashMap<>();
        }

        /**
         * With allowedKeysOnly false every entry is copied. Otherwise only whitelisted keys
         * survive: for example, {ScreenSlug=home, AdID=3L} keeps just ScreenSlug. A null map
         * yields an empty builder either way.
         */
        public Builder(Map<String, Object> inputContextAttrs, boolean allowedKeysOnly) {
            this.screenContextAttrs = new HashMap<>();

            if (inputContextAttrs == null) return;

            if (!allowedKeysOnly) {
                screenContextAttrs.putAll(inputContextAttrs);
            } else {
                for (Map.Entry<String, Object> mapItem : inputContextAttrs.entrySet()) {
                    // The whitelist array is wrapped into a list on each entry so that contains
                    // can be used.
                    if (Arrays.asList(ALLOWED_SCREEN_CONTEXT_KEYS).contains(mapItem.getKey())) {
                        screenContextAttrs.put(mapItem.getKey(), mapItem.getValue());
                    }
                }
            }
        }

        public Builder(Map<String, Object> screenContextAttrs) {
            // Always starts a new map and copies into it. Neither the caller's map nor a source
            // context's map is shared.
            this.screenContextAttrs = new HashMap<>();

            if (screenContextAttrs != null) {
                this.screenContextAttrs.putAll(screenContextAttrs);
            }
        }

        public Builder(ScreenContext screenContext) {
            // Reads the context's map directly, but the delegated constructor copies it, so the
            // context is not modified.
            this(screenContext != null ? screenContext.screenContextAttrs : null);
        }

        public Builder assetContentProvider(String assetContentProvider) {
            if (!TextUtils.isEmpty(assetContentProvider)) {
                // Normalizes any non-empty provider to one of two codes. "Javelin" or "JA" in any
                // case becomes "ja", and any other non-empty name becomes "mo". Empty input leaves
                // the attribute as it was.
                if(assetContentProvider.equalsIgnoreCase("javelin") || assetContentProvider.equalsIgnoreCase("ja")) {
                    setAttribute("AssetProvider", "ja");
                } else {
                    setAttribute("AssetProvider", "mo");
                }
            }
            return this;
        }

        public Builder bannerSlideId(Long bannerSlideId) {
            setAttribute("BannerSlideID", bannerSlideId);
            return this;
        }

        public ScreenContext build() {
            // Hands over this builder's map itself, not a copy.
            return new ScreenContext(screenContextAttrs);
        }

        public Builder inPageContext(String inPageContext) {
            setAttribute("InPageContext", inPageContext);
            return this;
        }

        public Builder productAdId(@Nullable Long productAdId) {
            setAttribute("AdID", productAdId);
            return this;
        }

        public Builder resultCount(int resultsCount) {
            setAttribute("ResultsCount", resultsCount);
            return this;
        }

        public Builder screenBuilderFromReferrer(ScreenContext referrerContext) {
            // Reads from a copy, so the referrer context is left intact, unlike the reverse
            // mapping in ReferrerBuilder.
            Map<String, Object> referrerContextMap = referrerContext.getAttrs();
            // Ignores this builder's own state and returns a new builder. Each Referrer… key maps
            // to its Screen… counterpart, and ScreenType is set before ScreenSlug so a missing
            // ReferrerSlug falls back to the type. ReferrerTypeID 42L becomes "42" via stringValue
            // and then 42L again via screenTypeID. The provider passes through the ja/mo
            // normalization.
            return ScreenContext.screenBuilder()
                    .screenType((String) referrerContextMap.get("ReferrerType"))
                    .screenSlug((String) referrerContextMap.get("ReferrerSlug"))
                    .screenURL((String) referrerContextMap.get("ReferrerURL"))
                    .screenTypeID(stringValue(referrerContextMap.get("ReferrerTypeID")))
                    .screenInPagePosition(intValue(referrerContextMap.get("ReferrerInPagePosition")))
                    .screenInPagePositionPb(intValue(referrerContextMap.get("ReferrerInPagePositionPb")))
                    .sectionItemPosition(intValue(referrerContextMap.get("ReferrerSectionItemPosition")))
                    .sectionItemName((String) referrerContextMap.get("ReferrerSectionItemName"))
                    .screenInPageContext((String) referrerContextMap.get("ReferrerInPageContext"))
                    .bannerSlideId(longValue(referrerContextMap.get("ReferrerBannerSlideID")))
                    .searchAdId(longValue(referrerContextMap.get("ReferrerSearchAdID")))
                    .assetContentProvider((String) referrerContextMap.get("AssetProvider"));
        }

        private void setAttribute(String key, Object value) {
            // Every builder setter stores its value through this one call, so all screen
            // attributes share the same storage rule.
            BbAnalyticsContext.setAttribute(screenContextAttrs, key, value);
        }

        public Builder screenInPageContext(String screenInPageContext) {
            setAttribute("ScreenInPageContext", screenInPageContext);
            return this;
        }

        public Builder screenInPagePosition(Integer screenInPagePosition) {
            setAttribute("ScreenInPagePosition", screenInPagePosition);
            return this;
        }

        public Builder screenInPagePositionPb(Integer screenInPagePositionPb) {
            // Null and negative positions are not stored, leaving getScreenInPagePositionPb at -1.
            // 0 is stored.
            if (screenInPagePositionPb != null && screenInPagePositionPb > -1) {
                setAttribute("ScreenInPagePositionPb", screenInPagePositionPb);
            }
            return this;
        }

        public Builder screenItemName(String screenItemName) {
            // Empty or null names are skipped, keeping any earlier value.
            if (!TextUtils.isEmpty(screenItemName)) {
                setAttribute("ScreenItemName", screenItemName);
            }
            return this;
        }

        public Builder screenItemPosition(int screenItemPosition) {
            // Negative positions are skipped, so getScreenItemPosition keeps reporting -1 for
            // them. 0 is stored.
            if (screenItemPosition >= 0) {
                setAttribute("ScreenItemPosition", screenItemPosition);
            }
            return this;
        }

        /**
         * Falls back to the screen type, or to "others" when there is none, if no screen slug is given.
         */
        public Builder screenSlug(String screenSlug) {
            // Only null triggers the fallback. An empty string is passed on as given.
            if (screenSlug == null) {
                // The type must already be set for the fallback to use it, which is why callers
                // set screenType first.
                if (screenContextAttrs != null && screenContextAttrs.get(SCREEN_TYPE) != null) {
                    screenSlug = (String) screenContextAttrs.get(SCREEN_TYPE);
                } else {
                    screenSlug = ScreenType.OTHERS;
                }
            }
            setAttribute("ScreenSlug", screenSlug);
            return this;
        }

        public Builder screenType(String screenType) {
            setAttribute(SCREEN_TYPE, screenType);
            return this;
        }

        public Builder screenURL(String screenURL) {
            setAttribute("ScreenURL", screenURL);
            return this;
        }

        public Builder screenTypeID(String screenTypeId) {
            // Non-numeric or empty ids are ignored, so stringValue returning null leaves the id
            // unset. Digit strings beyond the Long range throw NumberFormatException.
            if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId))
                setAttribute(SCREEN_TYPE_ID, Long.parseLong(screenTypeId));
            return this;
        }

        public Builder searchAdId(@Nullable Long searchAdId) {
            setAttribute("SearchAdID", searchAdId);
            return this;
        }

        public Builder sectionItemName(String sectionItemName) {
            setAttribute("SectionItemName", sectionItemName);
            return this;
        }

        public Builder sectionItemPosition(@Nullable Integer sectionItemPosition) {
            setAttribute("SectionItemPosition", sectionItemPosition);
            return this;
        }

        public Builder setAssetContentProvider(String assetContentProvider) {
            // Stores the provider unchanged, unlike assetContentProvider, which maps every value
            // to "ja" or "mo".
            if (!TextUtils.isEmpty(assetContentProvider)) {
                setAttribute("AssetProvider", assetContentProvider);
            }
            return this;
        }

        public Builder setAssetId(Integer assetId) {
            // Null and negative ids are not stored, so getAssetId then reports -1.
            if (assetId != null && assetId >= 0) {
                setAttribute("AssetId", assetId);
            }
            return this;
        }

        public Builder setCustomPageGroup(String customPageGroup) {
            setAttribute("CustomPageGroup", customPageGroup);
            return this;
        }
    }

    /**
     * Collects attributes under "Referrer…" keys that describe the screen the user came from.
     * build() shares this builder's map with the returned context.
     */
    public static class ReferrerBuilder {

        private HashMap<String, Object> referrerContextAttrs;

        public ReferrerBuilder() {
            referrerContextAttrs = new HashMap<>();
        }

        public ReferrerBuilder(ScreenContext screenContext) {
            // Passes the context's live map, not a copy, so the map constructor's key removal
            // affects that context.
            this(screenContext != null ? screenContext.screenContextAttrs : null);
        }

        /**
         * Copies the source screen attributes into Referrer… keys, then deletes the consumed
         * per-interaction keys from the source map.
         */
        public ReferrerBuilder(Map<String, Object> screenContextAttrs) {
            this();

            if (screenContextAttrs != null) {
                // Pick up Relevant attributes to referrer builder
                referrerURL((String) screenContextAttrs.get("ScreenURL"));
                referrerSlug((String) screenContextAttrs.get("ScreenSlug"));
                referrerType((String) screenContextAttrs.get(SCREEN_TYPE));
                referrerTypeID((Long) screenContextAttrs.get(SCREEN_TYPE_ID));
                referrerInPageContext((String) screenContextAttrs.get("ScreenInPageContext"));

                // Positions are forwarded only when present. intValue accepts an Integer or a
                // numeric String.
                if (screenContextAttrs.get("ScreenInPagePosition") != null) {
                    referrerInPagePosition(intValue(screenContextAttrs.get("ScreenInPagePosition")));
                }

                if (screenContextAttrs.get("ScreenInPagePositionPb") != null) {
                    referrerInPagePositionPb(intValue(screenContextAttrs.get("ScreenInPagePositionPb")));
                }

                referrerSectionItemName((String) screenContextAttrs.get("SectionItemName"));

                // Only values above -1 are kept, per referrerSectionItemPosition.
                if (screenContextAttrs.get("SectionItemPosition") != null) {
                    referrerSectionItemPosition(intValue(screenContextAttrs.get("SectionItemPosition")));
                }

                if (screenContextAttrs.containsKey("BannerSlideID")
                        && screenContextAttrs.get("BannerSlideID") != null) {
                    referrerBannerSlideID((Long) screenContextAttrs.get("BannerSlideID"));
                }

                if (screenContextAttrs.containsKey("SearchAdID")
                        && screenContextAttrs.get("SearchAdID") != null) {
                    referrerSearchAdId((Long) screenContextAttrs.get("SearchAdID"));
                }

                // AdID is written after SearchAdID to the same ReferrerSearchAdID key, so it wins.
                // With SearchAdID 5L and AdID 9L the referrer gets 9L.
                if (screenContextAttrs.containsKey("AdID")
                        && screenContextAttrs.get("AdID") != null) {
                    referrerSearchAdId((Long) screenContextAttrs.get("AdID"));
                }

                if (screenContextAttrs.get("AssetProvider") != null) {
                    referrerAssetContentProvider((String) screenContextAttrs.get("AssetProvider"));
                }

                // This runs after every value has been read, so the referrer still receives the
                // positions and ad ids before they are removed from the source.
                for (String key : REMOVE_KEYS_FROM_CURRENT_SCREEN_CONTEXT_AFTER_CONSUMING) {
                    screenContextAttrs.remove(key);
                }
            }
        }

        private void setAttribute(String key, Object value) {
            // Null and empty text both clear the key, so passing null to a setter erases an
            // earlier value. Non-text values such as 0 are stored.
            if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
                referrerContextAttrs.remove(key);
            } else {
                referrerContextAttrs.put(key, value);
            }
        }

        public ReferrerBuilder referrerAssetContentProvider(String assetContentProvider) {
            setAttribute("AssetProvider", assetContentProvider);
            return this;
        }

        public ReferrerBuilder referrerBannerSlideID(String referrerBannerSlideID) {
            // Digits-only input is parsed to Long, while "" or "7b" are ignored. Over-long digit
            // strings throw NumberFormatException.
            if (!TextUtils.isEmpty(referrerBannerSlideID) && TextUtils.isDigitsOnly(referrerBannerSlideID))
                setAttribute("ReferrerBannerSlideID", Long.parseLong(referrerBannerSlideID));
            return this;
        }

        public ReferrerBuilder referrerBannerSlideID(Long referrerBannerSlideID) {
            // Null is ignored here, so an existing value is kept rather than cleared.
            if (referrerBannerSlideID != null)
                setAttribute("ReferrerBannerSlideID", referrerBannerSlideID);
            return this;
        }

        public ScreenContext build() {
            // Hands over this builder's map itself, so later setter calls also change the built
            // context.
            return new ScreenContext(referrerContextAttrs);
        }

        public ReferrerBuilder referrerContextAttrs(Map<String, Object> referrerContextAttrs) {
            // Entries overwrite existing keys of the same name. Null values are copied as-is,
            // bypassing setAttribute's null and empty check.
            if (referrerContextAttrs != null)
                this.referrerContextAttrs.putAll(referrerContextAttrs);
            return this;
        }

        public ReferrerBuilder referrerInPageContext(String referrerInPageContext) {
            setAttribute("ReferrerInPageContext", referrerInPageContext);
            return this;
        }

        public ReferrerBuilder referrerInPagePosition(int referrerInPagePosition) {
            setAttribute("ReferrerInPagePosition", referrerInPagePosition);
            return this;
        }

        public ReferrerBuilder referrerInPagePositionPb(int referrerInPagePosition) {
            // Stored whatever its sign, unlike the screen-side Pb setter, which drops values below
            // 0.
            setAttribute("ReferrerInPagePositionPb", referrerInPagePosition);
            return this;
        }

        public ReferrerBuilder referrerSearchAdId(Long searchAdId) {
            // Null is ignored so that a later AdID lookup cannot erase a SearchAdID already
            // copied.
            if (searchAdId != null)
                setAttribute("ReferrerSearchAdID", searchAdId);
            return this;
        }

        public ReferrerBuilder referrerSectionItemName(String referrerSectionItemName) {
            setAttribute("ReferrerSectionItemName", referrerSectionItemName);
            return this;
        }

        public ReferrerBuilder referrerSectionItemPosition(int referrerSectionItemPosition) {
            // -1 and below are skipped. For example, 0 is stored and -1 is not.
            if (referrerSectionItemPosition > -1)
                setAttribute("ReferrerSectionItemPosition", referrerSectionItemPosition);
            return this;
        }

        public ReferrerBuilder referrerSlug(String referrerSlug) {
            setAttribute("ReferrerSlug", referrerSlug);
            return this;
        }

        public ReferrerBuilder referrerType(String referrerType) {
            setAttribute("ReferrerType", referrerType);
            return this;
        }

        public ReferrerBuilder referrerTypeID(String referrerTypeID) {
            // Public form for id strings. "42" is stored as 42L, and empty or non-digit input is
            // ignored.
            if (!TextUtils.isEmpty(referrerTypeID) && TextUtils.isDigitsOnly(referrerTypeID))
                setAttribute("ReferrerTypeID", Long.parseLong(referrerTypeID));
            return this;
        }

        private ReferrerBuilder referrerTypeID(Long referrerTypeID) {
            // Used by the map constructor with an already-numeric id. Null clears the key.
            setAttribute("ReferrerTypeID", referrerTypeID);
            return this;
        }

        public ReferrerBuilder referrerURL(String referrerURL) {
            setAttribute("ReferrerURL", referrerURL);
            return this;
        }

    }
}
