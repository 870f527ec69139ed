/*
 * Integer codes 0 to 8 that name the kind of screen a product view is shown on. The nested @type
 * IntDef lets lint flag any other int passed to an annotated parameter, field or local variable.
 */
package com.torsalix.productmodule.util;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ProductScreenDisplayType {

    public static final int DEFAULT = 0;
    public static final int PRODUCT_LIST = 1;
    public static final int DID_YOU_FORGET =2;
    public static final int SMART_BASKET=3;
    public static final int RECOMMENDATION=4;
    public static final int OFFERS=5;
    public static final int DYNAMIC_SCREEN = 6;
    public static final int SAVE_FOR_LATER_LONG_LIST = 7;
    public static final int BASKET = 8;

    /**
     * Runtime retention keeps the annotation readable by reflection as well as by lint.
     */
    @IntDef({DEFAULT, PRODUCT_LIST,DID_YOU_FORGET, SMART_BASKET, RECOMMENDATION, OFFERS, DYNAMIC_SCREEN, SAVE_FOR_LATER_LONG_LIST, BASKET})
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface type {}
}
