/*
 * Entry point installed in the activity component, with one method that injects a
 * PDCosmeticProductsActivityBB2. The base activity casts its component to this interface to call
 * that method.
 */
package com.torsalix.productmodule.cosmetic;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PDCosmeticProductsActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PDCosmeticProductsActivityBB2_GeneratedInjector {
  void injectPDCosmeticProductsActivityBB2(PDCosmeticProductsActivityBB2 activity);
}
