/*
 * Base activity that connects ShowCartActivityBB2 to Hilt. It lazily creates one
 * ActivityComponentManager and uses that component to inject the activity's fields in onCreate. It
 * also supplies Hilt's default view-model factory.
 */
package com.torsalix.productmodule.cart.view.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ShowCartActivityBB2 extends SearchActivityBB2
    implements GeneratedComponentManager<Object> {
  // Generated Component.
  private volatile ActivityComponentManager componentManager;

  /**
   * Guards only the creation of componentManager.
   */
  private final Object componentManagerLock = new Object();

  public Hilt_ShowCartActivityBB2() {
  }

  /**
   * Creates an instance of the {@link ActivityComponentManager} that provides the {@link
   * ActivityComponent}.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock once the manager
    // is set, and the second check inside the lock stops two threads from each creating a manager.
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so injected fields are already set when
    // SearchActivityBB2's onCreate runs.
    inject();
    super.onCreate(savedInstanceState);
  }

  /**
   * Casts the component to the generated injector interface and passes it this activity so its
   * injected fields are filled.
   */
  public void inject() {
    ((ShowCartActivityBB2_GeneratedInjector) generatedComponent())
        .injectShowCartActivityBB2(UnsafeCasts.<ShowCartActivityBB2>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // Uses the parent's factory when Hilt supplies none.
    return factory != null ? factory : super.getDefaultViewModelProviderFactory();
  }
}
