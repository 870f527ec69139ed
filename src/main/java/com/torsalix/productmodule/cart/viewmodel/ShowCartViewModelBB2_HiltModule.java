/*
 * Registers ShowCartViewModelBB2_AssistedFactory in the activity-retained component's map of
 * ViewModel factories, keyed by the view model's fully qualified class name.
 */
package com.torsalix.productmodule.cart.viewmodel;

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
    topLevelClass = ShowCartViewModelBB2.class
)
public interface ShowCartViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ShowCartViewModelBB2_AssistedFactory factory);
}
