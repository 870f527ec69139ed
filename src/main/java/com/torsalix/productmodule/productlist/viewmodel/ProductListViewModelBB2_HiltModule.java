/*
 * Adds ProductListViewModelBB2_AssistedFactory to the ActivityRetainedComponent's view-model
 * factory map.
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
    topLevelClass = ProductListViewModelBB2.class
)
public interface ProductListViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ProductListViewModelBB2_AssistedFactory factory);
}
