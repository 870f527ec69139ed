/*
 * Registers CosmeticShadesViewModel_AssistedFactory in a Dagger map of view model factories within
 * the activity-retained component. The map key is the view model's fully qualified class name, so
 * a lookup by that exact name yields this factory.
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
    topLevelClass = CosmeticShadesViewModel.class
)
public interface CosmeticShadesViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CosmeticShadesViewModel_AssistedFactory factory);
}
