/*
 * Registers the assisted factory into a String-keyed map of ViewModelAssistedFactory entries
 * within the ActivityRetainedComponent.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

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
    topLevelClass = ProductDetailViewModelBB2.class
)
public interface ProductDetailViewModelBB2_HiltModule {
  /**
   * The key is the view model's fully qualified class name, so a lookup by that name finds this
   * factory; a mismatched key leaves it unreachable.
   */
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ProductDetailViewModelBB2_AssistedFactory factory);
}
