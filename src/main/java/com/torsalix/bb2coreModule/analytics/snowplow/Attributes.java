/*
 * Defines the string keys that name analytics event attributes, gathered as constants in one
 * interface. Interface fields are implicitly public, static and final, so callers can write
 * Attributes.X and an implementing class can use the names unqualified. The keys fall into groups:
 * screen and event context, in-page and referrer positions, a block of lower-case keys mostly
 * prefixed af_, miscellaneous values, and listing filter names. The values are compile-time
 * constant strings, so Java inlines them into calling classes, and changing a value takes effect
 * in a caller only after that caller is recompiled. Renaming a constant changes no key, while
 * editing a value changes the key itself.
 */
package com.torsalix.bb2coreModule.analytics.snowplow;

public interface Attributes {
    String   EVENT_NAME                 = "EventName";
    String   FULFILLMENT_TYPE           = "FulfillmentType";
    String   EVENT_SUB_GROUP            = "EventSubGroup";
    String   INITIAL_CITY               = "InitialCity";
    String   INITIAL_CITY_ID            = "InitialCityID";
    String   FINAL_CITY                 = "FinalCity";
    String   CUSTOM_PAGE_GROUP          = "CustomPageGroup";
    String   FINAL_CITY_ID              = "FinalCityID";
    String   BASKET_VALUE               = "BasketValue";
    String   AD_ID                      = "AdID";
    /**
     * Snake_case value among mixed-case neighbours. Keys are compared as exact strings, so the
     * case and underscores must stay as written.
     */
    String   MULTIPLE_ORDER_DELIVERY    = "multiple_order_delivery";
    String   DOOR_IMPRESSIONS           = "DoorImpressions";
    String   SEARCH_TERM                = "SearchTerm";
    String   SEARCH_AD_ID               = "SearchAdID";
    String   SCREEN_TYPE                = "ScreenType";
    String   SCREEN_TYPE_ID             = "ScreenTypeID";
    String   ACTION                     = "Action";
    String   OFFER                      = "Offer";
    String   RESULTS_COUNT              = "ResultsCount";
    String   PROMO_ID                   = "PromoID";
    String   PROMO_NAME                 = "PromoName";
    String   PROMO_CATEGORY             = "PromoCategory";
    String   SKU_ID                     = "SkuID";
    String   ORDER_ID                   = "OrderId";
    String   ORDER_EC_ID                = "OrderEcId";
    String   VOUCHER_NAME               = "VoucherName";
    String   VOUCHER_VALUE              = "VoucherValue";
    String   QUANTITY                   = "Quantity";
    String   SORT_BY                    = "SortBy";
    String   SEARCH_SCOPE               = "SearchScope";
    String   SCREEN_URL                 = "ScreenURL";
    String   REFERRER_URL               = "ReferrerURL";
    String   TOTAL_SAVINGS              = "TotalSavings";
    String   PAGE_NUMBER                = "PageNumber";
    String   TOTAL_SELLING_PRICE        = "TotalSellingPrice";
    String   ORDER_NUMBER               = "OrderNumber";
    /**
     * The name and the value differ. The key sent is "af_registration_method", in the af_ style of
     * the lower block, not "RegistrationType".
     */
    String   REGISTRATION_TYPE          = "af_registration_method";
    /**
     * Lower-case value, unlike the surrounding keys.
     */
    String   PINCODE                    = "pincode";
    String   UNIT_MRP                   = "UnitMrp";
    String   UNIT_SALE_PRICE            = "UnitSalePrice";
    String   USER_FLOW                  = "UserFlow";
    String   UTM_STRING                 = "UtmString";
    String   SEARCH_QUERY               = "SearchQuery";
    String   SCREEN_SLUG                = "ScreenSlug";
    String   REFERRER_SLUG              = "ReferrerSlug";
    String   EVENT_GROUP                = "EventGroup";
    String   ITEM_LIST                  = "ItemsList";
    String   COUNT                      = "Count";

    /**
     * Section and screen position keys. Each item name has a matching position key, and the
     * in-page context and listing position keys sit alongside them as separate entries.
     */
    String SECTION_ITEM_NAME            = "SectionItemName";
    String SECTION_ITEM_POSITION        = "SectionItemPosition";
    String SCREEN_IN_PAGE_CONTEXT       = "ScreenInPageContext";
    String SCREEN_IN_PAGE_POSITION      = "ScreenInPagePosition";
    /**
     * The Pb variant is a distinct key from SCREEN_IN_PAGE_POSITION, so both can be present in the
     * same event.
     */
    String SCREEN_IN_PAGE_POSITION_PB   = "ScreenInPagePositionPb";
    String SCREEN_LISTING_POSITION      = "ScreenListingPosition";
    String SCREEN_ITEM_NAME             = "ScreenItemName";
    String SCREEN_ITEM_POSITION         = "ScreenItemPosition";

    /**
     * These Referrer-prefixed keys mirror the screen-side keys above, for example SEARCH_AD_ID and
     * SCREEN_IN_PAGE_CONTEXT. This lets one event carry the current screen's values and the
     * previous screen's values without collision.
     */
    String REFERRER_SEARCH_AD_ID        = "ReferrerSearchAdID";
    String REFERRER_IN_PAGE_CONTEXT     = "ReferrerInPageContext";
    String REFERRER_IN_PAGE_POSITION    = "ReferrerInPagePosition";
    String REFERRER_IN_PAGE_POSITION_PB = "ReferrerInPagePositionPb";
    String REFERRER_SCREEN_LISTING_POSITION = "ReferrerScreenListingPosition";
    String REFERRER_SECTION_ITEM_NAME   = "ReferrerSectionItemName";
    String REFERRER_SECTION_ITEM_POSITION = "ReferrerSectionItemPosition";
    String REFERRER_TYPE                = "ReferrerType";
    String REFERRER_TYPE_ID             = "ReferrerTypeID";

    /**
     * Lower-case keys, mostly prefixed af_. AF_IS_BB2_ENABLED's value has no af_ prefix. CURRENCY,
     * CONTENT_ID, CONTENT_TYPE, PRICE, CONTENT_LIST and the two rating keys do carry af_ values
     * even though their names lack AF_, so check the value rather than the name.
     */
    String AF_SEARCH_TERM               = "af_search_string";
    String AF_CITY                      = "af_city";
    String AF_RULE_ID                   = "af_rule_id";
    String AF_IS_BB2_ENABLED            = "is_bb2_enabled";
    String AF_ORDER_ID                  = "af_order_id";
    String AF_MEMBER_ID                 = "af_member_id";
    String AF_REVENUE                   = "af_revenue";
    String CURRENCY                     = "af_currency";
    String AF_RECEIPT_ID                = "af_receipt_id";
    String AF_QUANTITY                  = "af_quantity";
    String CONTENT_ID                   = "af_content_id";
    String CONTENT_TYPE                 = "af_content_type";
    String PRICE                        = "af_price";
    String AF_ORDER_TAG                 = "af_order_tag";
    String CONTENT_LIST                 = "af_content_list";
    String MAX_RATING_VALUE             = "af_max_rating_value";
    String RATING_VALUE                 = "af_rating_value";
    /**
     * Four numbered generic keys, sub1 to sub4, with no further meaning fixed here.
     */
    String SUB1                         = "sub1";
    String SUB2                         = "sub2";
    String SUB3                         = "sub3";
    String SUB4                         = "sub4";


    // Others
    String TOTAL_ITEMS                  = "TotalItems";
    /**
     * Same string as ORDER_NUMBER, so the two constants are interchangeable as keys and name one
     * and the same attribute.
     */
    String ORDER_NUM                    = "OrderNumber";
    String PAYMENT_MODE                 = "PaymentMode";
    String PAYMENT_STATUS               = "PaymentStatus";
    String ORDER_STATUS                 = "OrderStatus";
    String MIN_ORDER_VALUE              = "MinOrderValue";
    /**
     * The available and not-available slot counts are two separate keys, so an event may carry
     * either one or both.
     */
    String  NO_OF_SLOTS_AVAILABLE       = "NoOfSlotsAvailable";
    String  NO_OF_SLOTS_NOT_AVAILABLE   = "NoOfSlotsNotAvailable";
    String EXCHANGE_SELECT              = "ExchangeSelect";
    String FAILURE_REASON               = "FailureReason";
    /**
     * The value is singular "SavingMessage", unlike the plural constant name.
     */
    String SAVINGS_MESSAGE              = "SavingMessage";
    String ETA                          = "ETA";
    /**
     * The value "AssetProvider" drops the word Content that appears in the constant name.
     */
    String ASSET_CONTENT_PROVIDER       = "AssetProvider";
    String ASSET_ID                     = "AssetId";
    String ORDER_RATING                 = "OrderRating";
    String IN_PAGE_CONTEXT              = "InPageContext";
    String SCROLL_PAGE_COUNT            = "ScrollPageCount";
    String ETA_SHOWN                    = "ETAShown";
    String DELAY_MSG_SHOWN              = "DelayMsgShown";
    String DELAY_MSG_AFTER_DELIVERY     = "DelayMsgAfterDelivery";
    String BANNER_CLICKS                = "BannerClicks";
    String BANNER_IMPS_CLICKS           = "BannerImpsClicks";
    /**
     * Impression keys abbreviate to "Imps", except SKU_IMPRESSIONS, whose value is the singular
     * "SKUImpression".
     */
    String SEARCH_AD_IMPRESSIONS        = "SearchAdImps";
    String PRODUCT_AD_IMPRESSIONS       = "ProductAdImps";
    String EXTERNAL_AD_IMPRESSION       = "ExternalAdImps";
    String PROMO_IMPRESSIONS            = "PromoImps";
    String SKU_IMPRESSIONS              = "SKUImpression";
    String EXTERNAL_AD_ID               = "ExternalAdID";
    String EXTERNAL_AD_ID_PROVIDER      = "ExternalAdProvider";
    String REFERRER_EXTERNAL_AD_ID      = "ReferrerExternalAdID";
    String REFERRER_EXTERNAL_AD_PROVIDER = "ReferrerExternalAdProvider";
    String CEE_RATING                   = "CEERating";
    String CEE_VACCINATION_STATUS       = "CeeVaccinationStatus";
    String CEE_VACCINATION_MESSAGE      = "CeeVaccinationMessage";
    String DG_STATUS                    = "DgStatus";
    String DG_MESSAGE                   = "DgMessage";
    /**
     * CITY, SELECTED_CITY, AF_CITY, INITIAL_CITY and FINAL_CITY are five different keys
     * ("CityBB2", "city", "af_city", "InitialCity", "FinalCity"). Pick the one that matches the
     * field being reported.
     */
    String CITY                         = "CityBB2";
    String SELECTED_CITY                = "city";
    String LOCATION                     = "Location";
    String MESSAGE                      = "Message";
    String PAGE_TEMPLATE                = "PageTemplate";
    /**
     * ADDITIONAL_INFO1 to ADDITIONAL_INFO3 and ADDITIONAL_FIELD_2 are four independent keys.
     * "AdditionalInfo2" and "AdditionalField2" are not aliases of each other.
     */
    String ADDITIONAL_INFO1             = "AdditionalInfo1";
    String ADDITIONAL_INFO2             = "AdditionalInfo2";
    String ADDITIONAL_INFO3             = "AdditionalInfo3";
    String MAP_STATUS                   = "MapStatus";
    String BANNER_SLIDE_ID              = "BannerSlideID";
    String REFERRER_BANNER_SLIDE_ID     = "ReferrerBannerSlideID";
    String ITEMS_REMOVED                = "ItemsRemoved";
    String ADDITIONAL_FIELD_2           = "AdditionalField2";
    /**
     * This af_ value sits outside the af_ block but follows the same lower-case naming.
     */
    String CONTENT                      = "af_content";

    /**
     * Most filter keys begin "FilterBy". FILTER_BY_AUTO_TAGS, FILTER_BY_CUISINE_TYPE,
     * FILTER_BY_FOOD_TYPE and FILTER_BY_COUNTRY_OF_ORIGIN have values without that prefix, so a
     * lookup by prefix would miss them.
     */
    String FILTER_BY_CATEGORY           = "FilterByCategory";
    String FILTER_BY_COOKING_TIME       = "FilterByCookingTime";
    String FILTER_BY_DISCOUNT           = "FilterByDiscount";
    String FILTER_BY_MAIN               = "FilterByMain";
    String FILTER_BY_COURSE             = "FilterByCourse";
    String FILTER_BY_RECIPE_TYPE        = "FilterByRecipeType";
    String FILTER_BY_OTHERS             = "FilterByOthers";
    String FILTER_BY_TAGS               = "FilterByTags";
    String FILTER_BY_AUTO_TAGS          = "AutoTags";
    String FILTER_BY_CUISINE_TYPE       = "CuisineType";
    String FILTER_BY_PRICE              = "FilterByPrice";
    String FILTER_BY_BBY                = "FilterByBBY";
    String FILTER_BY_FOOD_TYPE          = "FoodType";
    String FILTER_BY_BRAND              = "FilterByBrand";
    String FILTER_BY_EXPRESS            = "FilterByExpress";
    String FILTER_BY_COUNTRY_OF_ORIGIN  = "CountryofOrigin";
    String FILTER_BY_SHADE              = "FilterByShade";
    String FILTER_BY_CUISINE            = "FilterByCuisine";
    String FILTER_BY_REVIEW_IMAGE       = "FilterByReviewImage";

}
