/*
 * Connects the save-for-later screen to Hilt dependency injection. The activity's component
 * manager is made on first use. onCreate injects the activity's fields through that component
 * before the superclass's creation runs. View models come from Hilt's activity factory whenever
 * one exists.
 */
package com.torsalix.productmodule.saveforlater.view.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.ui.BackButtonActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SaveForLaterActivityBB2 extends BackButtonActivityBB2
    implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Returns the {@link ActivityComponentManager} that manages the components scoped to this
   * activity.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock. The inner check
    // keeps two racing threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to wrap the component manager if
   * needed.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory activityFactory = DefaultViewModelFactories.getActivityFactory(this);
    // Uses the platform's default factory only when Hilt supplies none.
    return activityFactory != null
        ? activityFactory
        : super.getDefaultViewModelProviderFactory();
  }
  public Hilt_SaveForLaterActivityBB2() {
    super();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injects before super.onCreate, so injected fields are already set when the superclass's
    // creation steps run.
    inject();
    super.onCreate(savedInstanceState);
  }

  /**
   * Works only if the activity component implements the injector interface; otherwise the cast
   * fails at runtime.
   */
  public void inject() {
    ((SaveForLaterActivityBB2_GeneratedInjector) this.generatedComponent())
        .injectSaveForLaterActivityBB2(UnsafeCasts.<SaveForLaterActivityBB2>unsafeCast(this));
  }
}
