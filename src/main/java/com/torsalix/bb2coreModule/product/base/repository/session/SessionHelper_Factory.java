/*
 * Dagger Factory for SessionHelper: each get() asks the Context provider for a Context and wraps
 * it in a new SessionHelper. create() and newInstance() let callers build the factory or the
 * helper directly.
 */
package com.torsalix.bb2coreModule.product.base.repository.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionHelper_Factory implements Factory<SessionHelper> {
  private final Provider<Context> contextProvider;

  public SessionHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionHelper get() {
    return newInstance(contextProvider.get());
  }

  public static SessionHelper_Factory create(Provider<Context> contextProvider) {
    return new SessionHelper_Factory(contextProvider);
  }

  public static SessionHelper newInstance(Context context) {
    return new SessionHelper(context);
  }
}
