/*
 * Hilt entry point installed in the activity component; its single method injects dependencies
 * into ProductSummaryActivityBB2.
 */
package com.torsalix.productmodule.productdetail.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProductSummaryActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProductSummaryActivityBB2_GeneratedInjector {
  void injectProductSummaryActivityBB2(
      ProductSummaryActivityBB2 productSummaryActivityBB2);
}
