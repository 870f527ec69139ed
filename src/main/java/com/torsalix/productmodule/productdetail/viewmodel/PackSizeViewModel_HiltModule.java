/*
 * Adds PackSizeViewModel_AssistedFactory to the activity-retained component's map of view model
 * factories. The key is the fully qualified PackSizeViewModel class name, which must match the
 * class exactly for a lookup by name to find it.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@InstallIn(ActivityRetainedComponent.class)
@OriginatingElement(
    topLevelClass = PackSizeViewModel.class
)
public interface PackSizeViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(PackSizeViewModel_AssistedFactory factory);
}
