/*
 * Entry-point interface installed in the activity component. The base class casts its component to
 * this type and calls the single method to inject the smart-basket activity.
 */
package com.torsalix.productmodule.smartBasket.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = SmartBasketDyfRecommendedListActivityBB2.class
)
@GeneratedEntryPoint
public interface SmartBasketDyfRecommendedListActivityBB2_GeneratedInjector {
  void injectSmartBasketDyfRecommendedListActivityBB2(
      SmartBasketDyfRecommendedListActivityBB2 smartBasketDyfRecommendedListActivityBB2);
}
