/*
 * Dagger factory that produces CosmeticShadesViewModel_AssistedFactory objects. The component
 * obtains one through create, and each get call builds a new assisted factory around the same
 * three providers. The providers are forwarded unresolved, so no page builder helper, repository
 * or analytics object is created here; that happens only when the assisted factory's own create
 * runs.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CosmeticShadesViewModel_AssistedFactory_Factory implements Factory<CosmeticShadesViewModel_AssistedFactory> {
  private final Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider;

  private final Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2Provider;

  private final Provider<Analytics> analyticsProvider;

  public CosmeticShadesViewModel_AssistedFactory_Factory(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    this.pageBuilderApiHelperProvider = pageBuilderApiHelperProvider;
    this.cosmeticShadesRepositoryBB2Provider = cosmeticShadesRepositoryBB2Provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CosmeticShadesViewModel_AssistedFactory get() {
    // Nothing is cached, so two get calls yield two distinct assisted factories wrapping the same
    // providers.
    return newInstance(pageBuilderApiHelperProvider, cosmeticShadesRepositoryBB2Provider, analyticsProvider);
  }

  public static CosmeticShadesViewModel_AssistedFactory_Factory create(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new CosmeticShadesViewModel_AssistedFactory_Factory(pageBuilderApiHelperProvider, cosmeticShadesRepositoryBB2Provider, analyticsProvider);
  }

  /**
   * Builds the assisted factory directly from the providers; get delegates here, so both paths
   * construct it the same way.
   */
  public static CosmeticShadesViewModel_AssistedFactory newInstance(
      Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider,
      Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2Provider,
      Provider<Analytics> analyticsProvider) {
    return new CosmeticShadesViewModel_AssistedFactory(pageBuilderApiHelperProvider, cosmeticShadesRepositoryBB2Provider, analyticsProvider);
  }
}
