/*
 * Creates ProductListViewModelBB2 for the view-model factory map, resolving a repository and an
 * Analytics object from their providers on each create call.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ProductListViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<ProductListViewModelBB2> {
  private final Provider<ProductListRepositoryBB2> repository;

  private final Provider<Analytics> analytics;

  @Inject
  public ProductListViewModelBB2_AssistedFactory(Provider<ProductListRepositoryBB2> repository,
      Provider<Analytics> analytics) {
    this.repository = repository;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public ProductListViewModelBB2 create(SavedStateHandle arg0) {
    // The SavedStateHandle is not used; provider scoping decides whether repositories are shared
    // between view models.
    return new ProductListViewModelBB2(repository.get(), analytics.get());
  }
}
