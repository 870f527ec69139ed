/*
 * Dagger factory that supplies the assisted factory. It passes the Analytics and repository
 * providers through unresolved, so those dependencies are fetched only when a view model is
 * created. A static create builds this factory, and a static newInstance builds the assisted
 * factory directly.
 */
package com.torsalix.productmodule.saveforlater.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SaveForLaterViewModelBB2_AssistedFactory_Factory implements Factory<SaveForLaterViewModelBB2_AssistedFactory> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider;

  public SaveForLaterViewModelBB2_AssistedFactory_Factory(Provider<Analytics> analyticsProvider,
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider) {
    this.analyticsProvider = analyticsProvider;
    this.productListRepositoryBB2Provider = productListRepositoryBB2Provider;
  }

  @Override
  public SaveForLaterViewModelBB2_AssistedFactory get() {
    // The providers themselves are handed over, not their get() results, which defers resolution
    // to SaveForLaterViewModelBB2_AssistedFactory.create.
    return newInstance(analyticsProvider, productListRepositoryBB2Provider);
  }

  public static SaveForLaterViewModelBB2_AssistedFactory_Factory create(
      Provider<Analytics> analyticsProvider,
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider) {
    // Wraps the given providers. No dependency is resolved until get() is called.
    return new SaveForLaterViewModelBB2_AssistedFactory_Factory(analyticsProvider, productListRepositoryBB2Provider);
  }

  public static SaveForLaterViewModelBB2_AssistedFactory newInstance(
      Provider<Analytics> analyticsProvider,
      Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider) {
    // Skips this factory's fields so callers that already hold providers can build the assisted
    // factory directly.
    return new SaveForLaterViewModelBB2_AssistedFactory(analyticsProvider, productListRepositoryBB2Provider);
  }
}
