/*
 * Dagger factory producing ProductDetailCosmeticViewModelBB2_AssistedFactory. It holds three
 * providers and passes the providers themselves, unresolved, into each new assisted factory. No
 * dependency is built until that factory's create is called. The static create builds this factory
 * from providers, while newInstance builds the assisted factory directly from them.
 */
package com.torsalix.productmodule.cosmetic.viewmodel;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory implements Factory<ProductDetailCosmeticViewModelBB2_AssistedFactory> {
  private final Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider;

  public ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory(
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider,
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider) {
    this.productDetailRepositoryBB2Provider = productDetailRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
    this.pageBuilderApiHelperProvider = pageBuilderApiHelperProvider;
  }

  @Override
  public ProductDetailCosmeticViewModelBB2_AssistedFactory get() {
    // A new assisted factory is built on every call, since nothing here caches it.
    return newInstance(productDetailRepositoryBB2Provider, analyticsProvider, pageBuilderApiHelperProvider);
  }

  public static ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory create(
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider,
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider) {
    return new ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory(productDetailRepositoryBB2Provider, analyticsProvider, pageBuilderApiHelperProvider);
  }

  public static ProductDetailCosmeticViewModelBB2_AssistedFactory newInstance(
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider,
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider) {
    // Provider order must match the assisted factory's constructor: repository, analytics, helper.
    // Each parameter has a distinct Provider type, so swapping two of them fails to compile rather
    // than mis-wiring.
    return new ProductDetailCosmeticViewModelBB2_AssistedFactory(productDetailRepositoryBB2Provider, analyticsProvider, pageBuilderApiHelperProvider);
  }
}
