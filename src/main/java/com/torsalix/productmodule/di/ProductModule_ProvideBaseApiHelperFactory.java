/*
 * Dagger factory that yields a BasketOperationApiServiceBB2. Each get() pulls a Retrofit from its
 * provider and passes it to ProductModule.provideBaseApiHelper. No service is cached, so every
 * call builds a new one from whatever Retrofit the provider returns.
 */
package com.torsalix.productmodule.di;

import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductModule_ProvideBaseApiHelperFactory implements Factory<BasketOperationApiServiceBB2> {
  private final ProductModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProductModule_ProvideBaseApiHelperFactory(ProductModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BasketOperationApiServiceBB2 get() {
    return provideBaseApiHelper(module, retrofitProvider.get());
  }

  /**
   * Builds the factory from the module and the Retrofit provider without calling either of them.
   */
  public static ProductModule_ProvideBaseApiHelperFactory create(ProductModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProductModule_ProvideBaseApiHelperFactory(module, retrofitProvider);
  }

  public static BasketOperationApiServiceBB2 provideBaseApiHelper(ProductModule module,
      Retrofit retrofit) {
    // If the module returns null, this throws NullPointerException with this message, so a null
    // service is never injected.
    return Preconditions.checkNotNull(module.provideBaseApiHelper(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
