/*
 * Registers ProductListFragmentViewModelBB2_AssistedFactory in the ActivityRetainedComponent's map
 * of view-model factories.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
@OriginatingElement(
    topLevelClass = ProductListFragmentViewModelBB2.class
)
public interface ProductListFragmentViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ProductListFragmentViewModelBB2_AssistedFactory factory);
}
