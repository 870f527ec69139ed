/*
 * Connects the home fragment to Hilt's fragment component. The first onAttach wraps the host
 * context through FragmentComponentManager and injects the fragment. getContext then returns that
 * wrapper, and onGetLayoutInflater wraps each inflater's context the same way. A single lazily
 * built component manager backs generatedComponent, which inject casts to
 * HomeFragmentBB2_GeneratedInjector. ViewModels use Hilt's default factory when it exists.
 */
package com.torsalix.homemodule.views.fragment;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_HomeFragmentBB2 extends BaseSectionFragmentBB2 implements GeneratedComponentManager<Object> {

    private ContextWrapper componentContext;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    public Hilt_HomeFragmentBB2() {
    }

    /**
     * Guarded by the null check, so wrapping and injection happen only on the first attach.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
            inject();
        }
    }

    public final FragmentComponentManager componentManager() {
        // Checked again inside the lock so two racing threads cannot both create a manager;
        // volatile publishes the finished object.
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


    /**
     * Null before onAttach, since it hands back the stored wrapper instead of the superclass
     * context.
     */
    @Nullable
    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        // Uses the superclass factory only when Hilt returns null.
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeComponentContext();
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), /* fragment = */ this));
    }

    @MainThread
    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Throws IllegalStateException if the fragment is attached again to a different activity
        // than the one its wrapper already holds.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");
        initializeComponentContext();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // Unchecked cast: this object must be a HomeFragmentBB2, or the injector call fails with a
        // ClassCastException.
        HomeFragmentBB2_GeneratedInjector.class.cast(generatedComponent()).injectHomeFragmentBB2(UnsafeCasts.<HomeFragmentBB2>unsafeCast(this));
    }
}
