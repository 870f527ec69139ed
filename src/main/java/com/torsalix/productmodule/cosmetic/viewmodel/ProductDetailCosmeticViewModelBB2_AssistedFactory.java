/*
 * Creates ProductDetailCosmeticViewModelBB2 instances for the ViewModel factory map. It stores
 * providers for the view model's three dependencies and resolves all of them on every create call.
 * Each new view model therefore gets whatever instances those bindings supply at that moment.
 */
package com.torsalix.productmodule.cosmetic.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProductDetailCosmeticViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<ProductDetailCosmeticViewModelBB2> {
  private final Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2;

  private final Provider<Analytics> analytics;

  private final Provider<PageBuilderApiHelper> pageBuilderApiHelper;

  @Inject
  public ProductDetailCosmeticViewModelBB2_AssistedFactory(
      Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2,
      Provider<Analytics> analytics, Provider<PageBuilderApiHelper> pageBuilderApiHelper) {
    this.productDetailRepositoryBB2 = productDetailRepositoryBB2;
    this.analytics = analytics;
    this.pageBuilderApiHelper = pageBuilderApiHelper;
  }

  @NonNull
  @Override
  public ProductDetailCosmeticViewModelBB2 create(@NonNull SavedStateHandle handle) {
    // Arguments follow the subclass constructor's order of repository, analytics, helper, not the
    // parent's order. The SavedStateHandle is ignored.
    return new ProductDetailCosmeticViewModelBB2(productDetailRepositoryBB2.get(), analytics.get(), pageBuilderApiHelper.get());
  }
}
