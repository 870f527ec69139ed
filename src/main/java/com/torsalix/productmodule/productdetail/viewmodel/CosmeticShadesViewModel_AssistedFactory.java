/*
 * Builds CosmeticShadesViewModel instances for the androidx.hilt view model factory. Dagger
 * injects three providers, and each create call resolves them in constructor order (page builder
 * helper, shades repository, analytics) and passes the results to the view model. Because
 * providers are held rather than values, no dependency is obtained until a view model is actually
 * requested.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CosmeticShadesViewModel_AssistedFactory implements ViewModelAssistedFactory<CosmeticShadesViewModel> {
  private final Provider<PageBuilderApiHelper> pageBuilderApiHelper;

  private final Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public CosmeticShadesViewModel_AssistedFactory(
      Provider<PageBuilderApiHelper> pageBuilderApiHelper,
      Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2,
      Provider<Analytics> analytics) {
    this.pageBuilderApiHelper = pageBuilderApiHelper;
    this.cosmeticShadesRepositoryBB2 = cosmeticShadesRepositoryBB2;
    this.analytics = analytics;
  }

  @NonNull
  @Override
  public CosmeticShadesViewModel create(SavedStateHandle handle) {
    // Calls get on every provider each time, so whether two view models share a repository or
    // analytics object depends on how those bindings are scoped.
    return new CosmeticShadesViewModel(pageBuilderApiHelper.get(),
        cosmeticShadesRepositoryBB2.get(), analytics.get());
  }
}
