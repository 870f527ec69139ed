/*
 * Lowercase key names for Bundle extras; "date" equals AppConstants.VIEWORDER_DATE and "mobile"
 * equals AppConstants.MOBILE, so both names address one entry.
 */
package com.bralefen.app.utils;

public interface BundleExtras {

    String BUNDLE_KEY_MOBILE = "mobile";
    String BUNDLE_KEY_MY_SUBSCRIPTIONS = "mysubscription";

    String BUNDLE_KEY_TIMESLOTS = "timeslots";
    String BUNDLE_KEY_FREQUENCY = "frequency";
    String BUNDLE_KEY_BLOCKS = "blocks";
    String BUNDLE_KEY_REASONS = "reasons";
    String BUNDLE_KEY_PRODUCT = "product";

    String BUNDLE_KEY_PRODUCT_COUNT = "product_count";
    String BUNDLE_KEY_CART_VALUE = "cart_value";
    String BUNDLE_KEY_DATE = "date";
}
