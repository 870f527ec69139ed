/*
 * Integer codes for the kinds of product screen, plus a marker annotation for the fields,
 * parameters and local variables that hold one of these codes.
 */
package com.torsalix.productmodule.productlist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ProductScreenDisplayType {
    /**
     * The annotation has no members and is kept at runtime, so reflection can find it on fields
     * and parameters.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface type {}

    public static final int DEFAULT = 0;
    public static final int PRODUCT_LIST = 1;
    public static final int DID_YOU_FORGET = 2;
    public static final int SMART_BASKET = 3;
    public static final int RECOMMENDATION = 4;
    public static final int OFFERS = 5;
    public static final int DYNAMIC_SCREEN = 6;
    public static final int SAVE_FOR_LATER_LONG_LIST = 7;
    public static final int BASKET = 8;
}
