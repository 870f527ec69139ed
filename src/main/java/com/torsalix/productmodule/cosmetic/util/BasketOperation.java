/*
 * Integer codes for four basket actions: increment, decrement, delete item and update. The
 * source-retained IntDef lets lint flag ints other than these four where Mode is used.
 */
package com.torsalix.productmodule.cosmetic.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BasketOperation {

    public static final int INC = 1;
    public static final int DEC = 2;
    public static final int DELETE_ITEM = 3;
    public static final int UPDATE = 4;

    private BasketOperation() {
    }

    @IntDef({INC, DEC, DELETE_ITEM, UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
