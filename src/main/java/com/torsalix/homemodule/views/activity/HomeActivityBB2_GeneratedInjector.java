/*
 * Hilt entry point in the activity component. Hilt_HomeActivityBB2 casts its component to this
 * interface when it injects HomeActivityBB2's fields during onCreate.
 */
package com.torsalix.homemodule.views.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = HomeActivityBB2.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface HomeActivityBB2_GeneratedInjector {
    void injectHomeActivityBB2(HomeActivityBB2 homeActivityBB2);
}
