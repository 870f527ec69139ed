/*
 * Dagger factory for CosmeticProductListApiHelper. get reads the Retrofit provider on every call
 * and builds a new helper, create wraps a provider, and newInstance builds a helper from a ready
 * Retrofit.
 */
package com.torsalix.productmodule.productlist.repository.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CosmeticProductListApiHelper_Factory implements Factory<CosmeticProductListApiHelper> {
  private final Provider<Retrofit> retrofitProvider;

  public CosmeticProductListApiHelper_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CosmeticProductListApiHelper get() {
    return newInstance(retrofitProvider.get());
  }

  public static CosmeticProductListApiHelper_Factory create(Provider<Retrofit> retrofitProvider) {
    return new CosmeticProductListApiHelper_Factory(retrofitProvider);
  }

  public static CosmeticProductListApiHelper newInstance(Retrofit retrofit) {
    return new CosmeticProductListApiHelper(retrofit);
  }
}
