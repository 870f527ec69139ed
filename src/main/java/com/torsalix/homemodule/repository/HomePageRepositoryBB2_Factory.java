/*
 * Dagger factory that builds HomePageRepositoryBB2 from three providers: the API helper, the
 * preference helper and the session helper. get pulls one value from each provider and passes them
 * to newInstance, which calls the injected constructor. create and newInstance are static entry
 * points for building the factory, or a single repository, directly.
 */
package com.torsalix.homemodule.repository;

import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePageRepositoryBB2_Factory implements Factory<HomePageRepositoryBB2> {
  private final Provider<HomePageApiHelperBB2> homePageApiHelperProvider;

  private final Provider<BasePrefHelper> basePrefHelperProvider;

  private final Provider<SessionHelper> sessionHelperProvider;

  public HomePageRepositoryBB2_Factory(Provider<HomePageApiHelperBB2> homePageApiHelperProvider,
      Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider) {
    this.homePageApiHelperProvider = homePageApiHelperProvider;
    this.basePrefHelperProvider = basePrefHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public HomePageRepositoryBB2 get() {
    // The providers are read in constructor-parameter order on every get. Each call therefore
    // builds a new repository, which in turn calls BB2Database.getDatabase in its constructor.
    return newInstance(homePageApiHelperProvider.get(), basePrefHelperProvider.get(), sessionHelperProvider.get());
  }

  public static HomePageRepositoryBB2_Factory create(
      Provider<HomePageApiHelperBB2> homePageApiHelperProvider,
      Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider) {
    return new HomePageRepositoryBB2_Factory(homePageApiHelperProvider, basePrefHelperProvider, sessionHelperProvider);
  }

  public static HomePageRepositoryBB2 newInstance(HomePageApiHelperBB2 homePageApiHelper,
      BasePrefHelper basePrefHelper, SessionHelper sessionHelper) {
    return new HomePageRepositoryBB2(homePageApiHelper, basePrefHelper, sessionHelper);
  }
}
