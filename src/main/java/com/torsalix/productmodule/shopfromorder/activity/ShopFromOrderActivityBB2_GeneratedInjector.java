/*
 * Hilt entry point for the activity component. The generated base activity casts its component to
 * this interface and calls it to fill the activity's injected fields.
 */
package com.torsalix.productmodule.shopfromorder.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShopFromOrderActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ShopFromOrderActivityBB2_GeneratedInjector {
  void injectShopFromOrderActivityBB2(ShopFromOrderActivityBB2 shopFromOrderActivityBB2);
}
