/*
 * Int codes for which dialog button was chosen. The source-only IntDef lets lint check any value
 * annotated with ButtonType.
 */
package com.torsalix.bb2coreModule.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DialogButtonBB2 {

  public static final int OK = 0;
  public static final int YES = 1;
  public static final int NO = 2;
  public static final int CANCEL = 3;
  public static final int NONE = 4;
  /**
   * Holds constants only and cannot be instantiated.
   */
  private DialogButtonBB2() {
  }
  @IntDef({OK, YES, NO, CANCEL, NONE})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ButtonType {
  }
}
