/*
 * Supplies PageBuilderViewModel_AssistedFactory instances to the Dagger graph. It keeps the
 * repository and analytics providers and passes them on unresolved, so building the assisted
 * factory resolves nothing. Those dependencies are fetched only when the assisted factory creates
 * a view model.
 */
package com.torsalix.bb2coreModule.javelin;

import com.torsalix.bb2coreModule.product.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PageBuilderViewModel_AssistedFactory_Factory implements Factory<PageBuilderViewModel_AssistedFactory> {
  private final Provider<PageBuilderRepository> pageBuilderRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  public PageBuilderViewModel_AssistedFactory_Factory(
      Provider<PageBuilderRepository> pageBuilderRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    this.pageBuilderRepositoryProvider = pageBuilderRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PageBuilderViewModel_AssistedFactory get() {
    // Each call builds a new assisted factory rather than reusing one, and hands over the
    // providers themselves, not their values.
    return newInstance(pageBuilderRepositoryProvider, analyticsProvider);
  }

  public static PageBuilderViewModel_AssistedFactory_Factory create(
      Provider<PageBuilderRepository> pageBuilderRepositoryProvider,
      Provider<Analytics> analyticsProvider) {
    return new PageBuilderViewModel_AssistedFactory_Factory(pageBuilderRepositoryProvider, analyticsProvider);
  }

  // Static path that builds the assisted factory straight from providers, without an instance of
  // this class.
  public static PageBuilderViewModel_AssistedFactory newInstance(
      Provider<PageBuilderRepository> pageBuilderRepository, Provider<Analytics> analytics) {
    return new PageBuilderViewModel_AssistedFactory(pageBuilderRepository, analytics);
  }
}
