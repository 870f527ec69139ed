/*
 * Dagger factory that produces Analytics. It takes a Context from its provider and calls
 * ApplicationModule.provideAnalytics. It holds no instance of its own, so every get() runs the
 * module method again with a freshly fetched context.
 */
package com.torsalix.productmodule.di;

import android.content.Context;

import com.torsalix.bb2coreModule.product.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(module, contextProvider.get());
  }

  /**
   * Builds the factory without touching the module or the provider; no Context is requested until
   * get().
   */
  public static ApplicationModule_ProvideAnalyticsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(module, contextProvider);
  }

  public static Analytics provideAnalytics(ApplicationModule module, Context context) {
    // A null result from the module raises NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(module.provideAnalytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
