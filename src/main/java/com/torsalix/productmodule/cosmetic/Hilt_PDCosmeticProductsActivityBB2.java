/*
 * Base activity that wires injection into PDCosmeticProductsActivityBB2. It lazily creates one
 * ActivityComponentManager and uses that manager's component to inject the activity at the start
 * of onCreate. When the default ViewModel factory for this activity is requested, it returns the
 * factory from DefaultViewModelFactories, falling back to the superclass one.
 */
package com.torsalix.productmodule.cosmetic;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PDCosmeticProductsActivityBB2 extends BaseActivityBB2 implements GeneratedComponentManager<Object> {
  /**
   * Marked volatile so the double-checked lock below publishes a fully built manager to other
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  public Hilt_PDCosmeticProductsActivityBB2() {}

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // This second check inside the lock stops two threads that both passed the first check
        // from each creating a manager.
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory activityFactory = DefaultViewModelFactories.getActivityFactory(this);
    // A null result from DefaultViewModelFactories falls through to the superclass factory.
    if (activityFactory != null) {
      return activityFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate so the fields are set before the base class's onCreate
    // code runs. CallSuper requires subclasses to call through to this method.
    inject();
    super.onCreate(savedInstanceState);
  }

  /**
   * Casts the component to the injector interface and casts this activity to the subclass type
   * expected by the injection method.
   */
  public void inject() {
    ((PDCosmeticProductsActivityBB2_GeneratedInjector) generatedComponent()).injectPDCosmeticProductsActivityBB2(UnsafeCasts.<PDCosmeticProductsActivityBB2>unsafeCast(this));
  }
}
