/*
 * Dagger factory that builds ShowCartRepositoryBB2 from five providers. The instance get asks each
 * provider for a value and passes them to the constructor in its declared order. The static create
 * and newInstance methods let generated components build the factory or the repository directly.
 */
package com.torsalix.productmodule.cart.repository;

import com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.productmodule.cart.repository.network.cart.ShowCartApiHelper;
import com.torsalix.productmodule.cart.repository.preferences.ShowCartPref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowCartRepositoryBB2_Factory implements Factory<ShowCartRepositoryBB2> {
  private final Provider<ShowCartApiHelper> showCartApiHelperProvider;

  private final Provider<DeliveryTokenService> deliveryTokenServiceProvider;

  private final Provider<ShowCartPref> showCartPrefProvider;

  private final Provider<BasePrefHelper> basePrefHelperProvider;

  private final Provider<SessionHelper> sessionHelperProvider;

  public ShowCartRepositoryBB2_Factory(Provider<ShowCartApiHelper> showCartApiHelperProvider,
      Provider<DeliveryTokenService> deliveryTokenServiceProvider,
      Provider<ShowCartPref> showCartPrefProvider, Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider) {
    this.showCartApiHelperProvider = showCartApiHelperProvider;
    this.deliveryTokenServiceProvider = deliveryTokenServiceProvider;
    this.showCartPrefProvider = showCartPrefProvider;
    this.basePrefHelperProvider = basePrefHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  /**
   * Each call asks every provider afresh and constructs a new repository. Whether those
   * dependencies are shared depends on how the providers themselves are scoped.
   */
  @Override
  public ShowCartRepositoryBB2 get() {
    return newInstance(showCartApiHelperProvider.get(), deliveryTokenServiceProvider.get(), showCartPrefProvider.get(), basePrefHelperProvider.get(), sessionHelperProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static ShowCartRepositoryBB2_Factory create(Provider<ShowCartApiHelper> showCartApiHelperProvider, Provider<DeliveryTokenService> deliveryTokenServiceProvider, Provider<ShowCartPref> showCartPrefProvider, Provider<BasePrefHelper> basePrefHelperProvider, Provider<SessionHelper> sessionHelperProvider) {
    return new ShowCartRepositoryBB2_Factory(showCartApiHelperProvider, deliveryTokenServiceProvider, showCartPrefProvider, basePrefHelperProvider, sessionHelperProvider);
  }

  /**
   * The argument order must match the ShowCartRepositoryBB2 constructor, since all five values are
   * passed through positionally.
   */
  public static ShowCartRepositoryBB2 newInstance(ShowCartApiHelper showCartApiService,
      DeliveryTokenService deliveryTokenService, ShowCartPref showCartPref,
      BasePrefHelper basePrefHelper, SessionHelper sessionHelper) {
    return new ShowCartRepositoryBB2(showCartApiService, deliveryTokenService, showCartPref, basePrefHelper, sessionHelper);
  }
}
