package com.torsalix.bb2coreModule.common;

/**
 * Preference keys shared by the core module and the screens built on it.
 */
public class ConstantsBB2 {

    /** true when the member has more than one saved address */
    public static final String ADDRESS_LIST_PRESENT = "address_list_present";

    /** the name the smart basket is shown under */
    public static final String SMART_BASKET_DISPLAY_NAME = "smart_basket_display_name";
}
