/*
 * Supplies Dagger with CosmeticShadesRepositoryBB2 instances, holding one Provider for each
 * constructor dependency. get() asks each Provider for a value and passes the three values to
 * newInstance, which calls the injected constructor. create builds the factory from providers, and
 * newInstance also lets code build a repository from values already resolved. The factory caches
 * nothing, so each get() produces a new repository.
 */
package com.torsalix.productmodule.productdetail.repository;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CosmeticShadesRepositoryBB2_Factory implements
    Factory<CosmeticShadesRepositoryBB2> {
  private final Provider<BasePrefHelper> basePrefHelperProvider;

  private final Provider<SessionHelper> sessionHelperProvider;

  private final Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider;

  /**
   * Stores the providers without calling them, so dependencies are resolved only when get() runs.
   */
  public CosmeticShadesRepositoryBB2_Factory(Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider,
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider) {
    this.basePrefHelperProvider = basePrefHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
    this.pageBuilderApiHelperProvider = pageBuilderApiHelperProvider;
  }

  @Override
  public CosmeticShadesRepositoryBB2 get() {
    // The providers are queried in parameter order on every call, so a provider that returns fresh
    // objects gives each repository its own helpers.
    return newInstance(basePrefHelperProvider.get(), sessionHelperProvider.get(), pageBuilderApiHelperProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory and resolves none of them.
   */
  public static CosmeticShadesRepositoryBB2_Factory create(
      Provider<BasePrefHelper> basePrefHelperProvider,
      Provider<SessionHelper> sessionHelperProvider,
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider) {
    return new CosmeticShadesRepositoryBB2_Factory(basePrefHelperProvider, sessionHelperProvider, pageBuilderApiHelperProvider);
  }

  /**
   * Skips the providers entirely. The constructor it calls also runs the service-interface setup,
   * so that work repeats on each call.
   */
  public static CosmeticShadesRepositoryBB2 newInstance(BasePrefHelper basePrefHelper,
      SessionHelper sessionHelper,
      PageBuilderApiHelper pageBuilderApiHelper) {
    return new CosmeticShadesRepositoryBB2(basePrefHelper, sessionHelper, pageBuilderApiHelper);
  }
}
