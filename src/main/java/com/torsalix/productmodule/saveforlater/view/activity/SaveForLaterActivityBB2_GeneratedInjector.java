/*
 * A Hilt entry point installed in the activity component, through which that component injects a
 * SaveForLaterActivityBB2; the base activity's inject() calls it.
 */
package com.torsalix.productmodule.saveforlater.view.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SaveForLaterActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SaveForLaterActivityBB2_GeneratedInjector {
  void injectSaveForLaterActivityBB2(SaveForLaterActivityBB2 saveForLaterActivityBB2);
}
