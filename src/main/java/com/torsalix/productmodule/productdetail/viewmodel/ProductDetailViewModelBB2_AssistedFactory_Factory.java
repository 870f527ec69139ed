/*
 * Dagger Factory that yields ProductDetailViewModelBB2_AssistedFactory objects. It holds the three
 * Providers it was built with and passes the providers themselves, not their values, to the
 * assisted factory. As a result, no dependency is resolved when get is called; resolution waits
 * until the assisted factory's create runs. The static create builds this Factory, and newInstance
 * builds the assisted factory directly.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductDetailViewModelBB2_AssistedFactory_Factory implements Factory<ProductDetailViewModelBB2_AssistedFactory> {
  /**
   * Kept as providers rather than values so dependency lookups stay lazy.
   */
  private final Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider;

  private final Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public ProductDetailViewModelBB2_AssistedFactory_Factory(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.pageBuilderApiHelperProvider = pageBuilderApiHelperProvider;
    this.productDetailRepositoryBB2Provider = productDetailRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProductDetailViewModelBB2_AssistedFactory get() {
    // Each call returns a new assisted factory; nothing is cached here.
    return newInstance(pageBuilderApiHelperProvider, productDetailRepositoryBB2Provider, analyticsProvider);
  }

  public static ProductDetailViewModelBB2_AssistedFactory_Factory create(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ProductDetailViewModelBB2_AssistedFactory_Factory(pageBuilderApiHelperProvider, productDetailRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Static, so code that already holds the three providers can build the assisted factory without
   * first making a Factory object.
   */
  public static ProductDetailViewModelBB2_AssistedFactory newInstance(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ProductDetailViewModelBB2_AssistedFactory(pageBuilderApiHelperProvider, productDetailRepositoryBB2Provider, analyticsProvider);
  }
}
