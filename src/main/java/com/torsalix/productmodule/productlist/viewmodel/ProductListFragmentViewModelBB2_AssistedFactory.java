/*
 * Builds ProductListFragmentViewModelBB2 for the view-model factory map, holding providers instead
 * of instances so each create call resolves a repository and an Analytics object at that time.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ProductListFragmentViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<ProductListFragmentViewModelBB2> {
  private final Provider<ProductListRepositoryBB2> productListRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public ProductListFragmentViewModelBB2_AssistedFactory(
      Provider<ProductListRepositoryBB2> productListRepositoryBB2,
      Provider<Analytics> analytics) {
    this.productListRepositoryBB2 = productListRepositoryBB2;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public ProductListFragmentViewModelBB2 create(SavedStateHandle arg0) {
    // The SavedStateHandle is ignored, and whether instances are shared between calls depends on
    // the providers' scoping.
    return new ProductListFragmentViewModelBB2(productListRepositoryBB2.get(), analytics.get());
  }
}
