/*
 * Supplies BasketOperationApiHelperBB2 to Dagger: get pulls a Retrofit from the provider and
 * builds a new helper on every call, with no caching here, while create and newInstance are static
 * entry points for wiring or for direct construction.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.basketoperation;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BasketOperationApiHelperBB2_Factory implements Factory<BasketOperationApiHelperBB2> {
  private final Provider<Retrofit> retrofitProvider;

  public BasketOperationApiHelperBB2_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BasketOperationApiHelperBB2 get() {
    return newInstance(retrofitProvider.get());
  }

  public static BasketOperationApiHelperBB2_Factory create(Provider<Retrofit> retrofitProvider) {
    return new BasketOperationApiHelperBB2_Factory(retrofitProvider);
  }

  public static BasketOperationApiHelperBB2 newInstance(Retrofit retrofit) {
    return new BasketOperationApiHelperBB2(retrofit);
  }
}
