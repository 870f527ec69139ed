/*
 * Dagger factory that produces OfferFragmentViewModel_AssistedFactory instances from two
 * providers. Both get and newInstance build a new assisted factory on each call. They pass on the
 * providers themselves rather than the values those providers supply. As a result, no repository
 * or analytics object is resolved until the assisted factory's create method runs.
 */
package com.torsalix.productmodule.offer.viewmodel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.offer.repository.OfferRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferFragmentViewModel_AssistedFactory_Factory implements Factory<OfferFragmentViewModel_AssistedFactory> {
  private final Provider<OfferRepository> offerRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public OfferFragmentViewModel_AssistedFactory_Factory(
      Provider<OfferRepository> offerRepositoryProvider, Provider<Analytics> analyticsProvider) {
    this.offerRepositoryProvider = offerRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OfferFragmentViewModel_AssistedFactory get() {
    return newInstance(offerRepositoryProvider, analyticsProvider);
  }

  /**
   * Static entry point that builds this factory from the two providers. It keeps them for later
   * get calls.
   */
  public static OfferFragmentViewModel_AssistedFactory_Factory create(
      Provider<OfferRepository> offerRepositoryProvider, Provider<Analytics> analyticsProvider) {
    return new OfferFragmentViewModel_AssistedFactory_Factory(offerRepositoryProvider, analyticsProvider);
  }

  public static OfferFragmentViewModel_AssistedFactory newInstance(
      Provider<OfferRepository> offerRepositoryProvider, Provider<Analytics> analyticsProvider) {
    return new OfferFragmentViewModel_AssistedFactory(offerRepositoryProvider, analyticsProvider);
  }
}
