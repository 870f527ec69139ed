/*
 * Dagger factory that builds a ProductListRepositoryBB2 from three providers. get asks each
 * provider for a value, in the constructor's argument order, and builds a new repository each
 * time, because the factory keeps no instance. The static create method wraps a set of providers
 * in a factory, and newInstance builds a repository directly from ready values.
 */
package com.torsalix.productmodule.productlist.repository;

import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductListRepositoryBB2_Factory implements Factory<ProductListRepositoryBB2> {
  private final Provider<ProductListApiHelper> productListApiServiceProvider;

  private final Provider<BasePrefHelper> basePrefHelperProvider;

  private final Provider<SessionHelper> sessionHelperProvider;

  public ProductListRepositoryBB2_Factory(
      Provider<ProductListApiHelper> productListApiServiceProvider,
      Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider) {
    this.productListApiServiceProvider = productListApiServiceProvider;
    this.basePrefHelperProvider = basePrefHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public ProductListRepositoryBB2 get() {
    // Providers are read here rather than in the constructor, so each get pulls current values;
    // for example, three get calls make three repositories and ask each provider three times.
    return newInstance(productListApiServiceProvider.get(), basePrefHelperProvider.get(), sessionHelperProvider.get());
  }

  public static ProductListRepositoryBB2_Factory create(
      Provider<ProductListApiHelper> productListApiServiceProvider,
      Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider) {
    return new ProductListRepositoryBB2_Factory(productListApiServiceProvider, basePrefHelperProvider, sessionHelperProvider);
  }

  public static ProductListRepositoryBB2 newInstance(ProductListApiHelper productListApiService,
      BasePrefHelper basePrefHelper, SessionHelper sessionHelper) {
    return new ProductListRepositoryBB2(productListApiService, basePrefHelper, sessionHelper);
  }
}
