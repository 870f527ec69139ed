/*
 * Defines the attribute names used as keys for event data: common keys, Referrer-prefixed keys,
 * Screen-prefixed keys, and price and search keys. They are compile-time constants, so their
 * values are inlined into callers and any change alters the exact key that is sent.
 * ADDITIONAL_INFO1 and ADDITIONAL_INFO2 hold the same strings as BBDContext's private
 * ADDITIONAL_INFO_1 and ADDITIONAL_INFO_2.
 */
package com.bralefen.app.v2.bbdsp.constant

class Attributes {
    companion object {
        //Common attributes:
        const val ADDITIONAL_INFO1 = "AdditionalInfo1"
        const val ADDITIONAL_INFO2 = "AdditionalInfo2"
        const val AD_ID = "AdID"
        const val BANNER_SLIDE_ID = "BannerSlideID"
        const val EVENT_NAME = "EventName"
        const val IN_PAGE_CONTEXT = "InPageContext"
        const val OFFER = "Offer"
        const val PAGE_TEMPLATE = "PageTemplate"
        const val PRODUCT_AD_IMPRESSIONS = "ProductAdImps"
        const val PROMO_IMPRESSIONS = "PromoImps"
        const val QUANTITY = "Quantity"
        /**
         * Referrer keys mirror the Screen keys further down with the same suffixes, e.g.
         * ReferrerSlug and ScreenSlug, ReferrerURL and ScreenURL.
         */
        const val REFERRER_BANNER_SLIDE_ID = "ReferrerBannerSlideID"
        const val REFERRER_IN_PAGE_CONTEXT = "ReferrerInPageContext"
        const val REFERRER_IN_PAGE_POSITION = "ReferrerInPagePosition"
        const val REFERRER_SEARCH_AD_ID = "ReferrerSearchAdID"
        const val REFERRER_SLUG = "ReferrerSlug"
        const val REFERRER_TYPE = "ReferrerType"
        const val REFERRER_TYPE_ID = "ReferrerTypeID"
        const val REFERRER_URL = "ReferrerURL"
        const val REFERRER_SECTION_ITEM_NAME = "ReferrerSectionItemName"
        const val REFERRER_SECTION_ITEM_POSITION = "ReferrerSectionItemPosition"
        const val SCREEN_IN_PAGE_CONTEXT = "ScreenInPageContext"
        const val SCREEN_SLUG = "ScreenSlug"
        const val SCREEN_TYPE = "ScreenType"
        const val SCREEN_TYPE_ID = "ScreenTypeID"
        const val SCREEN_URL = "ScreenURL"
        const val SEARCH_AD_ID = "SearchAdID"
        const val SEARCH_AD_IMPRESSIONS = "SearchAdImps"
        const val SKU_ID = "SkuID"
        const val UNIT_MRP = "UnitMrp"
        const val UNIT_SALE_PRICE = "UnitSalePrice"
        const val SEARCH_QUERY = "SearchQuery"
        const val SEARCH_TERM = "SearchTerm"
        const val SEARCH_SCOPE = "SearchScope"
        const val RESULTS_COUNT = "ResultsCount"

    }
}
