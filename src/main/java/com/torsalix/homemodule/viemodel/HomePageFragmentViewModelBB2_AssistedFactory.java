/*
 * Builds HomePageFragmentViewModelBB2 for Hilt's ViewModel support. It holds Dagger Providers for
 * the repository and Analytics, and on each create call it takes instances from them and passes
 * them to the constructor.
 */
package com.torsalix.homemodule.viemodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class HomePageFragmentViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<HomePageFragmentViewModelBB2> {
  private final Provider<HomePageRepositoryBB2> homePageRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public HomePageFragmentViewModelBB2_AssistedFactory(Provider<HomePageRepositoryBB2> homePageRepositoryBB2,
      Provider<Analytics> analytics) {
    this.homePageRepositoryBB2 = homePageRepositoryBB2;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public HomePageFragmentViewModelBB2 create(SavedStateHandle handle) {
    return new HomePageFragmentViewModelBB2(homePageRepositoryBB2.get(), analytics.get());
  }
}
