/*
 * Supplies ProductListFragmentViewModelBB2_AssistedFactory to Dagger from a repository provider
 * and an Analytics provider. The static create builds this Factory, and get delegates to the
 * static newInstance, which makes a new assisted factory on each call.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductListFragmentViewModelBB2_AssistedFactory_Factory implements Factory<ProductListFragmentViewModelBB2_AssistedFactory> {
  private final Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public ProductListFragmentViewModelBB2_AssistedFactory_Factory(
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.productListRepositoryBB2Provider = productListRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProductListFragmentViewModelBB2_AssistedFactory get() {
    // The providers themselves are handed over, not their values, so no repository or Analytics
    // object is resolved until the view model is created.
    return newInstance(productListRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Stores both providers for later get calls.
   */
  public static ProductListFragmentViewModelBB2_AssistedFactory_Factory create(
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ProductListFragmentViewModelBB2_AssistedFactory_Factory(productListRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Also usable directly, bypassing the Factory object; each call yields a separate assisted
   * factory.
   */
  public static ProductListFragmentViewModelBB2_AssistedFactory newInstance(
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ProductListFragmentViewModelBB2_AssistedFactory(productListRepositoryBB2Provider, analyticsProvider);
  }
}
