/*
 * Connects GenericProductListFragmentBB2 to Hilt's fragment component. On first attach it wraps
 * the host context, lazily builds the component manager and injects the fragment through the
 * entry-point interface. From then on, getContext and the layout inflater use the wrapped context,
 * and view models use Hilt's factory when one exists.
 */
package com.torsalix.productmodule.productlist.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_GenericProductListFragmentBB2 extends ProductListAwareFragmentBB2 implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  // The component manager is created lazily and can be called from multiple threads,
  // so we need to synchronize access to it.
  private volatile FragmentComponentManager componentManager;
  /**
   * Monitor guarding the one-time creation of componentManager.
   */
  private final Object componentManagerLock = new Object();

  public Hilt_GenericProductListFragmentBB2() {
    super();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads end here, and the null check inside means injection runs only on the
    // first attach.
    initializeComponentContext();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A later attach must resolve to the same activity as the wrapper already held; otherwise the
    // members injected earlier would still come from the previous context.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the inflater's context with this fragment's component, so inflated views receive the
    // component-backed context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
        super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public Context getContext() {
    // Null before the first attach, because componentContext is assigned only in
    // initializeComponentContext.
    return componentContext;
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      // Reached at most once per instance, right after the wrapper is assigned.
      inject();
    }
  }

  public void inject() {
    ((GenericProductListFragmentBB2_GeneratedInjector)generatedComponent()).injectGenericProductListFragmentBB2(UnsafeCasts.unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this);
    // Fall back to the default factory if the Hilt factory is null.
    return defaultFactory != null
        ? defaultFactory
        : super.getDefaultViewModelProviderFactory();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(/*fragment=*/ this);
  }

  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once a manager exists. The second check stops two threads
    // that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
