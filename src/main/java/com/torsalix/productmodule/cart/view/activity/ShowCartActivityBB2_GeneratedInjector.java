/*
 * Hilt installs this entry point in the activity component. Hilt_ShowCartActivityBB2 casts its
 * component to this type and calls the single method to inject a ShowCartActivityBB2.
 */
package com.torsalix.productmodule.cart.view.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShowCartActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ShowCartActivityBB2_GeneratedInjector {
  void injectShowCartActivityBB2(ShowCartActivityBB2 showCartActivityBB2);
}
