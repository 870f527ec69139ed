/*
 * Dagger Factory for BasePrefHelper: each get() pulls a Context from the provider and builds a new
 * helper around it, so every call yields a separate instance.
 */
package com.torsalix.bb2coreModule.product.base.repository.preference;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasePrefHelper_Factory implements Factory<BasePrefHelper> {
  private final Provider<Context> contextProvider;

  public BasePrefHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BasePrefHelper get() {
    return newInstance(contextProvider.get());
  }

  public static BasePrefHelper_Factory create(Provider<Context> contextProvider) {
    return new BasePrefHelper_Factory(contextProvider);
  }

  /**
   * Builds a helper straight from a given Context, without going through the provider.
   */
  public static BasePrefHelper newInstance(Context context) {
    return new BasePrefHelper(context);
  }
}
