/*
 * Hilt entry point installed in the activity component. Hilt_DynamicScreenActivityBB2 casts its
 * component to this interface to inject DynamicScreenActivityBB2's fields.
 */
package com.torsalix.homemodule.views.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = DynamicScreenActivityBB2.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface DynamicScreenActivityBB2_GeneratedInjector {
    void injectDynamicScreenActivityBB2(DynamicScreenActivityBB2 dynamicScreenActivityBB2);
}
