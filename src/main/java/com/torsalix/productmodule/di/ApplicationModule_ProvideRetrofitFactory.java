/*
 * Dagger factory for the "bb2.0" Retrofit. Each get() takes a Context from its provider and passes
 * it to ApplicationModule.provideRetrofit. Nothing is stored between calls, so every request runs
 * the module method again.
 */
package com.torsalix.productmodule.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideRetrofitFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, contextProvider.get());
  }

  /**
   * Only stores the module and the provider; no Retrofit is built here.
   */
  public static ApplicationModule_ProvideRetrofitFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideRetrofitFactory(module, contextProvider);
  }

  public static Retrofit provideRetrofit(ApplicationModule module, Context context) {
    // A null Retrofit from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRetrofit(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
