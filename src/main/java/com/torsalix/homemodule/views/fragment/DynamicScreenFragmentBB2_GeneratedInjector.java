/*
 * Entry point in the fragment component; Hilt_DynamicScreenFragmentBB2.inject casts the component
 * to this and calls injectDynamicScreenFragmentBB2 to fill the fragment's injected members.
 */
package com.torsalix.homemodule.views.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DynamicScreenFragmentBB2.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DynamicScreenFragmentBB2_GeneratedInjector {
  void injectDynamicScreenFragmentBB2(DynamicScreenFragmentBB2 dynamicScreenFragmentBB2);
}
