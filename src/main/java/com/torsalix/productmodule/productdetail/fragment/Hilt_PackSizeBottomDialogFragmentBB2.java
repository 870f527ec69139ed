/*
 * Hilt base class for the pack size sheet. On the first attach it wraps the host context in a
 * component context and injects the subclass through the fragment component's generated injector.
 * The component manager is built lazily under a lock and backs generatedComponent, which inject
 * casts to the injector interface. getContext and the layout inflater both hand out the wrapped
 * context, and view models come from Hilt's fragment factory when one exists.
 */
package com.torsalix.productmodule.productdetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base: gives the sheet a component-backed context and injects it once, on first attach.
 */
abstract class Hilt_PackSizeBottomDialogFragmentBB2 extends BottomSheetDialogFragment
    implements GeneratedComponentManager<Object> {
  /**
   * Null until the first onAttach. getContext returns it, so getContext is null before attach.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so that the unlocked first read in componentManager sees a manager fully built by
   * another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private void initializeComponentContext() {
    // The null check makes inject() run once, even when both onAttach overloads run for the same
    // attach.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  /**
   * Double-checked locking: the second check under the lock stops two threads from each creating a
   * manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the platform factory when Hilt provides none.
    ViewModelProvider.Factory fragmentFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (fragmentFactory != null) {
      return fragmentFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public Context getContext() {
    return componentContext;
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    // Wraps the inflater's context as well, so views this fragment inflates also get the component
    // context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
        super.onGetLayoutInflater(savedInstanceState), this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A second attach must be to the same activity as the first; a different activity fails the
    // check with the message below.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  protected void inject() {
    ((PackSizeBottomDialogFragmentBB2_GeneratedInjector) generatedComponent()).injectPackSizeBottomDialogFragmentBB2(
        UnsafeCasts.<PackSizeBottomDialogFragmentBB2>unsafeCast(this));
  }
}
