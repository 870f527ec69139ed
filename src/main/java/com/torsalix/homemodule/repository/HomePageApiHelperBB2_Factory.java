/*
 * Dagger factory that builds HomePageApiHelperBB2 from a Retrofit provider.
 */
package com.torsalix.homemodule.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomePageApiHelperBB2_Factory implements Factory<HomePageApiHelperBB2> {
  private final Provider<Retrofit> retrofitProvider;

  public HomePageApiHelperBB2_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomePageApiHelperBB2 get() {
    // Each get call fetches a Retrofit from the provider and constructs a new helper, and with it
    // a new proxy, from that instance.
    return newInstance(retrofitProvider.get());
  }

  public static HomePageApiHelperBB2_Factory create(Provider<Retrofit> retrofitProvider) {
    return new HomePageApiHelperBB2_Factory(retrofitProvider);
  }

  public static HomePageApiHelperBB2 newInstance(Retrofit retrofit) {
    return new HomePageApiHelperBB2(retrofit);
  }
}
