/*
 * Registers the view model's assisted factory in Hilt's multibound map of view model factories. It
 * is installed in the activity-retained component, so the binding is available across
 * configuration changes.
 */
package com.torsalix.productmodule.saveforlater.viewmodel;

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
    topLevelClass = SaveForLaterViewModelBB2.class
)
public interface SaveForLaterViewModelBB2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2")
  ViewModelAssistedFactory<? extends ViewModel> bind(SaveForLaterViewModelBB2_AssistedFactory factory);
}
