/*
 * Provides dependency injection for the similar-products dialog. On the first attach it wraps the
 * host context in a fragment component context and then injects the fragment through the injector
 * interface. The component manager is built lazily with double-checked locking. getContext returns
 * the wrapped context, and layout inflation and the default view model factory go through the same
 * component. Injection happens once, because initializeComponentContext does nothing after the
 * wrapper exists.
 */
package com.torsalix.productmodule.similarproduct.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
abstract class Hilt_SimilarProductDialogFragmentBB2 extends AppCompatDialogFragment
    implements GeneratedComponentManager<Object>, TraceFieldInterface
{
  private ContextWrapper componentContext;

  /**
   * volatile so that a thread passing the unlocked null check in componentManager sees a fully
   * constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private void initializeComponentContext()
  {
    // Both onAttach overloads call this method, and this guard stops the second call from wrapping
    // or injecting again.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Runs after the wrapper is assigned, so getContext is already non-null while injection
      // runs.
      inject();
    }
  }

  public final FragmentComponentManager componentManager()
  {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager()
  {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent()
  {
    return componentManager().generatedComponent();
  }

  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    // Uses the component's factory when there is one; otherwise uses the superclass default.
    ViewModelProvider.Factory fragmentFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (fragmentFactory != null) {
      return fragmentFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  public void onAttach(Context context)
  {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public Context getContext()
  {
    // Returns null until onAttach has run, even if the superclass already has a context.
    return componentContext;
  }

  @NonNull @Override public LayoutInflater onGetLayoutInflater(
      @Nullable Bundle savedInstanceState)
  {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
        super.onGetLayoutInflater(savedInstanceState), this));
  }

  public Hilt_SimilarProductDialogFragmentBB2() { super(); }
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on a first attach or on a reattach to the same activity, and fails when the fragment
    // reattaches to a different activity.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  public Hilt_SimilarProductDialogFragmentBB2(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Casts the component to the injector interface and passes this fragment cast to the concrete
   * dialog class.
   */
  public void inject()
  {
    ((SimilarProductDialogFragmentBB2_GeneratedInjector) generatedComponent()).injectSimilarProductDialogFragmentBB2(
        UnsafeCasts.<SimilarProductDialogFragmentBB2>unsafeCast(this));
  }
    /**
     * Stores the trace object handed in by the tracing instrumentation; exceptions from the
     * assignment are swallowed.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {
        }
    }
public Trace _nr_trace;}
