/*
 * Supplies OfferApiHelper instances to Dagger. Each get() takes a Retrofit from the stored
 * provider and passes it to newInstance, so every call builds a new helper.
 */
package com.torsalix.productmodule.offer.repository.network.offer;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OfferApiHelper_Factory implements Factory<OfferApiHelper> {
  private final Provider<Retrofit> retrofitProvider;

  public OfferApiHelper_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OfferApiHelper get() {
    return newInstance(retrofitProvider.get());
  }

  public static OfferApiHelper_Factory create(Provider<Retrofit> retrofitProvider) {
    return new OfferApiHelper_Factory(retrofitProvider);
  }

  /**
   * Builds a helper directly from a Retrofit already at hand, without going through a provider.
   */
  public static OfferApiHelper newInstance(Retrofit retrofit) {
    return new OfferApiHelper(retrofit);
  }
}
