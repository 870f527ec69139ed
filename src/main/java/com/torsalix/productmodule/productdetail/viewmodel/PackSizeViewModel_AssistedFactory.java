/*
 * Creates PackSizeViewModel instances for the androidx.hilt view model factory. It holds Dagger
 * providers for the product list repository and analytics and resolves both on every create call,
 * in constructor order, so dependencies are obtained only when a view model is requested.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PackSizeViewModel_AssistedFactory implements ViewModelAssistedFactory<PackSizeViewModel> {
  private final Provider<ProductListRepositoryBB2> baseRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public PackSizeViewModel_AssistedFactory(Provider<ProductListRepositoryBB2> baseRepositoryBB2,
      Provider<Analytics> analytics) {
    this.baseRepositoryBB2 = baseRepositoryBB2;
    this.analytics = analytics;
  }

  @NonNull
  @Override
  public PackSizeViewModel create(SavedStateHandle handle) {
    return new PackSizeViewModel(baseRepositoryBB2.get(), analytics.get());
  }
}
