/*
 * Builds ProductDetailViewModelBB2 instances on request. Dagger injects one Provider for each of
 * the three dependencies. Create pulls a value from each provider only when a view model is made,
 * then passes the three values to the view model constructor. The SavedStateHandle given to create
 * is not passed on.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ProductDetailViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<ProductDetailViewModelBB2> {
  private final Provider<PageBuilderApiHelper> pageBuilderApiHelper;

  private final Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public ProductDetailViewModelBB2_AssistedFactory(
      Provider<PageBuilderApiHelper> pageBuilderApiHelper,
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2,
      Provider<Analytics> analytics) {
    this.pageBuilderApiHelper = pageBuilderApiHelper;
    this.productDetailRepositoryBB2 = productDetailRepositoryBB2;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public ProductDetailViewModelBB2 create(SavedStateHandle handle) {
    // Provider.get runs on every create call, so the scoping of each binding decides whether
    // separate view models share an instance.
    return new ProductDetailViewModelBB2(pageBuilderApiHelper.get(), productDetailRepositoryBB2.get(), analytics.get());
  }
}
