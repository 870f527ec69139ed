package com.torsalix.productmodule.similarproduct.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point implemented by the fragment component; inject() casts the component to this
 * interface.
 */
@OriginatingElement(topLevelClass = SimilarProductDialogFragmentBB2.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface SimilarProductDialogFragmentBB2_GeneratedInjector {
  void injectSimilarProductDialogFragmentBB2(SimilarProductDialogFragmentBB2 unused);
}
