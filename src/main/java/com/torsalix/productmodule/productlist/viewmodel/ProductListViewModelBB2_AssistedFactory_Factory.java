/*
 * Supplies ProductListViewModelBB2_AssistedFactory to Dagger. The static create wraps the two
 * providers in this Factory, and get calls the static newInstance, which builds a new assisted
 * factory each time from the same providers.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductListViewModelBB2_AssistedFactory_Factory implements Factory<ProductListViewModelBB2_AssistedFactory> {
  private final Provider<ProductListRepositoryBB2> repositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public ProductListViewModelBB2_AssistedFactory_Factory(
      Provider<ProductListRepositoryBB2> repositoryProvider,
      Provider<Analytics> analyticsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProductListViewModelBB2_AssistedFactory get() {
    // Passes the providers unresolved, so no repository or Analytics lookup happens until a view
    // model is created.
    return newInstance(repositoryProvider, analyticsProvider);
  }

  public static ProductListViewModelBB2_AssistedFactory_Factory create(
      Provider<ProductListRepositoryBB2> repositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new ProductListViewModelBB2_AssistedFactory_Factory(repositoryProvider, analyticsProvider);
  }

  /**
   * Callable without a Factory instance; each call returns a distinct assisted factory.
   */
  public static ProductListViewModelBB2_AssistedFactory newInstance(
      Provider<ProductListRepositoryBB2> repositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new ProductListViewModelBB2_AssistedFactory(repositoryProvider, analyticsProvider);
  }
}
