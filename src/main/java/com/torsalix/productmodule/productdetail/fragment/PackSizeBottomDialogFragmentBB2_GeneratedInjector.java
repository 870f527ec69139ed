/*
 * A Hilt entry point on the fragment component, through which the pack size sheet fragment
 * receives its injected dependencies.
 */
package com.torsalix.productmodule.productdetail.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Links this entry point to the fragment class it serves.
 */
@OriginatingElement(topLevelClass = PackSizeBottomDialogFragmentBB2.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface PackSizeBottomDialogFragmentBB2_GeneratedInjector {
  /**
   * Fills the given fragment's injected members from the fragment component.
   */
  void injectPackSizeBottomDialogFragmentBB2(PackSizeBottomDialogFragmentBB2 packSizeBottomDialogFragmentBB2);
}
