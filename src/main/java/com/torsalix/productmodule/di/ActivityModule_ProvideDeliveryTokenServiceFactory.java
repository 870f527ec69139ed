/*
 * Dagger factory that supplies a DeliveryTokenService. It pulls a Retrofit from its provider and
 * hands it to ActivityModule.provideDeliveryTokenService. The factory caches nothing, so each
 * get() asks the provider again and produces a new service.
 */
package com.torsalix.productmodule.di;

import com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ActivityModule_ProvideDeliveryTokenServiceFactory implements Factory<DeliveryTokenService> {
  private final ActivityModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ActivityModule_ProvideDeliveryTokenServiceFactory(ActivityModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeliveryTokenService get() {
    // The Retrofit is fetched from the provider on every call, never stored in this factory.
    return provideDeliveryTokenService(module, retrofitProvider.get());
  }

  /**
   * Builds the factory without calling the module or the provider, so no Retrofit is requested
   * until get().
   */
  public static ActivityModule_ProvideDeliveryTokenServiceFactory create(ActivityModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ActivityModule_ProvideDeliveryTokenServiceFactory(module, retrofitProvider);
  }

  public static DeliveryTokenService provideDeliveryTokenService(ActivityModule module,
      Retrofit retrofit) {
    // If the module method returns null, this throws NullPointerException with this message
    // instead of injecting null.
    return Preconditions.checkNotNull(module.provideDeliveryTokenService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
