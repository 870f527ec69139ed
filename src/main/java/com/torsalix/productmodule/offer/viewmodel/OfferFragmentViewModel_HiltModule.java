/*
 * Registers OfferFragmentViewModel_AssistedFactory in a Dagger map of view model factories within
 * the activity-retained component. The entry is keyed by the view model's fully qualified class
 * name.
 */
package com.torsalix.productmodule.offer.viewmodel;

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
    topLevelClass = OfferFragmentViewModel.class
)
public interface OfferFragmentViewModel_HiltModule {
  /**
   * The key is the view model's fully qualified class name written as a literal string. If the
   * class is renamed or moved without changing this string, the entry stays under the old name.
   */
  @Binds
  @IntoMap
  @StringKey("com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(OfferFragmentViewModel_AssistedFactory factory);
}
