/*
 * Dagger factory that hands out ShowCartViewModelBB2_AssistedFactory instances. It keeps the two
 * providers it is given and, on each get, passes the providers themselves to newInstance rather
 * than resolved values. No repository or analytics object is built until the assisted factory's
 * create runs. The static create wraps providers into this factory, and newInstance builds the
 * assisted factory directly.
 */
package com.torsalix.productmodule.cart.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.cart.repository.ShowCartRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowCartViewModelBB2_AssistedFactory_Factory implements Factory<ShowCartViewModelBB2_AssistedFactory> {
  private final Provider<ShowCartRepositoryBB2> showCartRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public ShowCartViewModelBB2_AssistedFactory_Factory(
      Provider<ShowCartRepositoryBB2> showCartRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.showCartRepositoryBB2Provider = showCartRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ShowCartViewModelBB2_AssistedFactory get() {
    // Each call returns a new assisted factory, since nothing in this class caches the result.
    return newInstance(showCartRepositoryBB2Provider, analyticsProvider);
  }

  public static ShowCartViewModelBB2_AssistedFactory_Factory create(
      Provider<ShowCartRepositoryBB2> showCartRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ShowCartViewModelBB2_AssistedFactory_Factory(showCartRepositoryBB2Provider, analyticsProvider);
  }

  public static ShowCartViewModelBB2_AssistedFactory newInstance(
      Provider<ShowCartRepositoryBB2> showCartRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new ShowCartViewModelBB2_AssistedFactory(showCartRepositoryBB2Provider, analyticsProvider);
  }
}
