/*
 * Dagger factory for the "bb2.0" OkHttpClient. Each get() fetches a Context from its provider and
 * passes it to ApplicationModule.provideHttpClient. The factory keeps no client of its own, so
 * every call reaches the module method.
 */
package com.torsalix.productmodule.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideHttpClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, contextProvider.get());
  }

  /**
   * Only stores the module and the provider; neither is used until get() is called.
   */
  public static ApplicationModule_ProvideHttpClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideHttpClientFactory(module, contextProvider);
  }

  public static OkHttpClient provideHttpClient(ApplicationModule module, Context context) {
    // Throws NullPointerException with this message if the module hands back null, keeping the
    // binding non-null.
    return Preconditions.checkNotNull(module.provideHttpClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
