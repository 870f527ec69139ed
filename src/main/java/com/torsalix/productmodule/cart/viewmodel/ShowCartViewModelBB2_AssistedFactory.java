/*
 * Builds a ShowCartViewModelBB2 on demand for a string-keyed map of ViewModel factories. The
 * constructor receives providers for the repository and analytics, and create pulls one instance
 * from each provider on every call.
 */
package com.torsalix.productmodule.cart.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.cart.repository.ShowCartRepositoryBB2;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ShowCartViewModelBB2_AssistedFactory implements ViewModelAssistedFactory<ShowCartViewModelBB2> {
  private final Provider<ShowCartRepositoryBB2> showCartRepositoryBB2;

  private final Provider<Analytics> analytics;

  @Inject
  public ShowCartViewModelBB2_AssistedFactory(
      Provider<ShowCartRepositoryBB2> showCartRepositoryBB2,
      Provider<Analytics> analytics) {
    this.showCartRepositoryBB2 = showCartRepositoryBB2;
    this.analytics = analytics;
  }

  @NonNull
  @Override
  public ShowCartViewModelBB2 create(@NonNull SavedStateHandle handle) {
    // The SavedStateHandle is not passed on. Both providers are asked again on each call, so
    // whether view models share a repository or analytics object depends on how those bindings are
    // scoped.
    return new ShowCartViewModelBB2(showCartRepositoryBB2.get(), analytics.get());
  }
}
