/*
 * Dagger factory for ShowCartPref. Each get() call takes a Context from the supplied provider and
 * passes it to newInstance, so every call builds a new ShowCartPref.
 */
package com.torsalix.productmodule.cart.repository.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowCartPref_Factory implements Factory<ShowCartPref> {
  private final Provider<Context> contextProvider;

  public ShowCartPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShowCartPref get() {
    return newInstance(contextProvider.get());
  }

  public static ShowCartPref_Factory create(Provider<Context> contextProvider) {
    return new ShowCartPref_Factory(contextProvider);
  }

  public static ShowCartPref newInstance(Context context) {
    return new ShowCartPref(context);
  }
}
