/*
 * Dagger factory for PackSizeViewModel_AssistedFactory. create wraps the repository and analytics
 * providers, and each get builds a new assisted factory that receives those providers unresolved,
 * so dependency lookup waits until a view model is created.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackSizeViewModel_AssistedFactory_Factory implements Factory<PackSizeViewModel_AssistedFactory> {
  private final Provider<ProductListRepositoryBB2> baseRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public PackSizeViewModel_AssistedFactory_Factory(
      Provider<ProductListRepositoryBB2> baseRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.baseRepositoryBB2Provider = baseRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PackSizeViewModel_AssistedFactory get() {
    // Nothing is cached, so every get returns a distinct assisted factory that shares the same two
    // providers.
    return newInstance(baseRepositoryBB2Provider, analyticsProvider);
  }

  public static PackSizeViewModel_AssistedFactory_Factory create(
      Provider<ProductListRepositoryBB2> baseRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new PackSizeViewModel_AssistedFactory_Factory(baseRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Constructs the assisted factory directly; get routes through here, so both paths build it
   * identically.
   */
  public static PackSizeViewModel_AssistedFactory newInstance(
      Provider<ProductListRepositoryBB2> baseRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new PackSizeViewModel_AssistedFactory(baseRepositoryBB2Provider, analyticsProvider);
  }
}
