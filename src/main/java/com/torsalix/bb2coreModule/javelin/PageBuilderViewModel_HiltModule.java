package com.torsalix.bb2coreModule.javelin;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Registers the assisted factory in a map keyed by the view model's fully qualified class name.
 */
@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
@OriginatingElement(
    topLevelClass = PageBuilderViewModel.class
)
public interface PageBuilderViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.torsalix.bb2coreModule.javelin.PageBuilderViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(PageBuilderViewModel_AssistedFactory factory);
}
