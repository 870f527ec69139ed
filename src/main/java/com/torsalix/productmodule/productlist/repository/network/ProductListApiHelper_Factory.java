/*
 * Dagger factory for ProductListApiHelper. get reads the Retrofit provider each time and builds a
 * new helper, create wraps a provider, and newInstance builds a helper from a ready Retrofit.
 */
package com.torsalix.productmodule.productlist.repository.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductListApiHelper_Factory implements Factory<ProductListApiHelper> {
  private final Provider<Retrofit> retrofitProvider;

  public ProductListApiHelper_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductListApiHelper get() {
    return newInstance(retrofitProvider.get());
  }

  public static ProductListApiHelper_Factory create(Provider<Retrofit> retrofitProvider) {
    return new ProductListApiHelper_Factory(retrofitProvider);
  }

  public static ProductListApiHelper newInstance(Retrofit retrofit) {
    return new ProductListApiHelper(retrofit);
  }
}
