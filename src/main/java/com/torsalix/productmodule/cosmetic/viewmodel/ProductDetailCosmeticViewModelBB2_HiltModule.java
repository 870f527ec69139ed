/*
 * Adds ProductDetailCosmeticViewModelBB2_AssistedFactory to the activity-retained component's map
 * of ViewModel factories, keyed by the view model's fully qualified class name.
 */
package com.torsalix.productmodule.cosmetic.viewmodel;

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
    topLevelClass = ProductDetailCosmeticViewModelBB2.class
)
public interface ProductDetailCosmeticViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ProductDetailCosmeticViewModelBB2_AssistedFactory factory);
}
