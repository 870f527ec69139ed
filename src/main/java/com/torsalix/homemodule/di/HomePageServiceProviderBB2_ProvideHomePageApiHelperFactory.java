/*
 * Dagger factory that builds the home page API service each time get is called, by taking a
 * Retrofit from its provider and passing it to the module's provider method. The static
 * provideHomePageApiHelper wraps that module call in a null check, so a null service fails with
 * the message shown instead of being injected.
 */
package com.torsalix.homemodule.di;

import com.torsalix.homemodule.repository.HomePageApiServiceBB2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomePageServiceProviderBB2_ProvideHomePageApiHelperFactory implements Factory<HomePageApiServiceBB2> {
  private final HomePageServiceProviderBB2 module;

  private final Provider<Retrofit> retrofitProvider;

  public HomePageServiceProviderBB2_ProvideHomePageApiHelperFactory(
      HomePageServiceProviderBB2 module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomePageApiServiceBB2 get() {
    // A Retrofit is requested from the provider on each call, and any scoping is decided by that
    // provider.
    return provideHomePageApiHelper(module, retrofitProvider.get());
  }

  public static HomePageServiceProviderBB2_ProvideHomePageApiHelperFactory create(
      HomePageServiceProviderBB2 module, Provider<Retrofit> retrofitProvider) {
    return new HomePageServiceProviderBB2_ProvideHomePageApiHelperFactory(module, retrofitProvider);
  }

  public static HomePageApiServiceBB2 provideHomePageApiHelper(HomePageServiceProviderBB2 instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideHomePageApiHelper(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
