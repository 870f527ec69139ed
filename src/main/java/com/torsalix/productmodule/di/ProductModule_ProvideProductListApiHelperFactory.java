/*
 * Dagger factory that yields a ProductListApiService. Each get() pulls a Retrofit from its
 * provider and passes it to ProductModule.provideProductListApiHelper. No service is cached, so
 * every call builds a new one.
 */
package com.torsalix.productmodule.di;

import com.torsalix.productmodule.productlist.repository.network.ProductListApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductModule_ProvideProductListApiHelperFactory implements Factory<ProductListApiService> {
  private final ProductModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProductModule_ProvideProductListApiHelperFactory(ProductModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductListApiService get() {
    return provideProductListApiHelper(module, retrofitProvider.get());
  }

  /**
   * Builds the factory from the module and the Retrofit provider without calling either of them.
   */
  public static ProductModule_ProvideProductListApiHelperFactory create(ProductModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProductModule_ProvideProductListApiHelperFactory(module, retrofitProvider);
  }

  public static ProductListApiService provideProductListApiHelper(ProductModule module,
      Retrofit retrofit) {
    // If the module returns null, this throws NullPointerException with this message, so a null
    // service is never injected.
    return Preconditions.checkNotNull(module.provideProductListApiHelper(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
