/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * GenericProductListFragmentBB2's members once the fragment casts its component to this type.
 */
package com.torsalix.productmodule.productlist.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = GenericProductListFragmentBB2.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GenericProductListFragmentBB2_GeneratedInjector {
  void injectGenericProductListFragmentBB2(GenericProductListFragmentBB2 genericProductListFragmentBB2);
}
