/*
 * Base class that provides dependency injection for the smart-basket screen. It lazily builds one
 * activity component manager and exposes that manager's component. It injects the concrete
 * activity at the start of onCreate and prefers the injection library's view-model factory.
 */
package com.torsalix.productmodule.smartBasket.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SmartBasketDyfRecommendedListActivityBB2 extends SearchActivityBB2 implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  public Hilt_SmartBasketDyfRecommendedListActivityBB2() {
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The volatile field and the lock make concurrent first calls build a single manager, which
   * every later call returns.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Uses the injection library's activity factory when one is returned, and otherwise the
    // inherited default factory.
    ViewModelProvider.Factory activityFactory = DefaultViewModelFactories.getActivityFactory(this);
    if (activityFactory != null) {
      return activityFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public void inject() {
    ((SmartBasketDyfRecommendedListActivityBB2_GeneratedInjector) generatedComponent()).injectSmartBasketDyfRecommendedListActivityBB2(UnsafeCasts.<SmartBasketDyfRecommendedListActivityBB2>unsafeCast(this));
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate so fields are set before the superclass setup reads
    // them.
    inject();
    super.onCreate(savedInstanceState);
  }
}
