/*
 * Registers the assisted factory of HomePageFragmentViewModelBB2 with Hilt in the
 * activity-retained component. It adds the factory to a string-keyed map of view model factories,
 * keyed by the view model's fully qualified class name.
 */
package com.torsalix.homemodule.viemodel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = HomePageFragmentViewModelBB2.class
)
@Module
@InstallIn(ActivityRetainedComponent.class)
public interface HomePageFragmentViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(HomePageFragmentViewModelBB2_AssistedFactory factory);
}
