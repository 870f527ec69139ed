/*
 * Fragment-component entry point; Hilt_HomeFragmentBB2.inject casts the component to it and calls
 * injectHomeFragmentBB2 to fill injected members.
 */
package com.torsalix.homemodule.views.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomeFragmentBB2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeFragmentBB2_GeneratedInjector {
  void injectHomeFragmentBB2(HomeFragmentBB2 homeFragmentBB2);
}
