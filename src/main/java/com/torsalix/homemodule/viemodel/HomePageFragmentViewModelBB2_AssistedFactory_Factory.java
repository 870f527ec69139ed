/*
 * Supplies HomePageFragmentViewModelBB2_AssistedFactory to Dagger. It stores the two Providers it
 * was built with and wraps those same Providers in a new assisted factory each time, without
 * calling them itself. The static create builds this Factory, and the static newInstance builds
 * the assisted factory directly.
 */
package com.torsalix.homemodule.viemodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePageFragmentViewModelBB2_AssistedFactory_Factory implements Factory<HomePageFragmentViewModelBB2_AssistedFactory> {
  private final Provider<HomePageRepositoryBB2> homePageRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public HomePageFragmentViewModelBB2_AssistedFactory_Factory(Provider<HomePageRepositoryBB2> homePageRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.homePageRepositoryBB2Provider = homePageRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public HomePageFragmentViewModelBB2_AssistedFactory get() {
    // Delegates to newInstance, so every get returns a separate assisted factory object, and all
    // of them share the same two Providers.
    return newInstance(homePageRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Static entry point that only stores the Providers; nothing is resolved until get or the
   * assisted factory's create runs.
   */
  public static HomePageFragmentViewModelBB2_AssistedFactory_Factory create(Provider<HomePageRepositoryBB2> homePageRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new HomePageFragmentViewModelBB2_AssistedFactory_Factory(homePageRepositoryBB2Provider, analyticsProvider);
  }

  public static HomePageFragmentViewModelBB2_AssistedFactory newInstance(
      Provider<HomePageRepositoryBB2> homePageRepositoryBB2Provider, Provider<Analytics> analyticsProvider) {
    return new HomePageFragmentViewModelBB2_AssistedFactory(homePageRepositoryBB2Provider, analyticsProvider);
  }
}
