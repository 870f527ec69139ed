/*
 * Builds PageBuilderViewModel instances for Hilt's view model factory from two injected providers,
 * one for the page builder repository and one for analytics. The saved-state handle that create
 * receives is not passed to the view model.
 */
package com.torsalix.bb2coreModule.javelin;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PageBuilderViewModel_AssistedFactory implements ViewModelAssistedFactory<PageBuilderViewModel> {
  private final Provider<PageBuilderRepository> pageBuilderRepository;

  private final Provider<Analytics> analytics;

  @Inject
  public PageBuilderViewModel_AssistedFactory(Provider<PageBuilderRepository> pageBuilderRepository,
      Provider<Analytics> analytics) {
    this.pageBuilderRepository = pageBuilderRepository;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public PageBuilderViewModel create(@NonNull SavedStateHandle handle) {
    // Each call asks both providers again, so whether view models share these objects depends on
    // how those bindings are scoped.
    return new PageBuilderViewModel(pageBuilderRepository.get(), analytics.get());
  }
}
