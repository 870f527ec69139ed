/*
 * Builds OfferFragmentViewModel instances for the AndroidX Hilt view model machinery. Each create
 * call pulls a fresh repository and analytics object from the two providers.
 */
package com.torsalix.productmodule.offer.viewmodel;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.offer.repository.OfferRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class OfferFragmentViewModel_AssistedFactory implements ViewModelAssistedFactory<OfferFragmentViewModel> {
  private final Provider<OfferRepository> offerRepository;

  private final Provider<Analytics> analytics;

  @Inject
  public OfferFragmentViewModel_AssistedFactory(Provider<OfferRepository> offerRepository,
      Provider<Analytics> analytics) {
    this.offerRepository = offerRepository;
    this.analytics = analytics;
  }

  @Override
  @NonNull
  public OfferFragmentViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored, because the view model's constructor takes only the
    // repository and the analytics object.
    return new OfferFragmentViewModel(offerRepository.get(), analytics.get());
  }
}
