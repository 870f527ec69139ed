package com.torsalix.bb2coreModule.common;

/**
 * Preference keys and extras shared between the module's screens.
 */
public class ConstantsBB2 {

    /** true when the member has two or more saved addresses */
    public static final String ADDRESS_LIST_PRESENT = "address_list_present";
    /** the smart basket tab's name from the door-navigation experiment */
    public static final String SMART_BASKET_DISPLAY_NAME = "smart_basket_display_name";
    /** the last corrected search term and searched slug of the listing screen */
    public static String SEARCH_TERMS = "";
    public static String SEARCH_QUERY = "";
}
