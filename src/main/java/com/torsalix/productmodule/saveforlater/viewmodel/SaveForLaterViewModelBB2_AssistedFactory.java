/*
 * Hilt assisted factory that builds SaveForLaterViewModelBB2 on request. It holds providers rather
 * than instances, so the analytics and repository dependencies are resolved at each create call.
 */
package com.torsalix.productmodule.saveforlater.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SaveForLaterViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<SaveForLaterViewModelBB2> {
  private final Provider<Analytics> analytics;

  private final Provider<ProductListRepositoryBB2> productListRepositoryBB2;

  @Inject
  public SaveForLaterViewModelBB2_AssistedFactory(Provider<Analytics> analytics,
      Provider<ProductListRepositoryBB2> productListRepositoryBB2) {
    this.analytics = analytics;

    this.productListRepositoryBB2 = productListRepositoryBB2;
  }

  @Override
  @NonNull
  public SaveForLaterViewModelBB2 create(@NonNull SavedStateHandle handle) {
    // The SavedStateHandle is not passed on. Each call resolves both providers again, so reuse
    // depends on how those bindings are scoped.
    return new SaveForLaterViewModelBB2(analytics.get(), productListRepositoryBB2.get());
  }
}
