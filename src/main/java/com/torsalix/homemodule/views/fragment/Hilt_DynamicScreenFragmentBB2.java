/*
 * Connects the dynamic-screen fragment to Hilt's fragment component. On the first onAttach it
 * wraps the host context with FragmentComponentManager and then injects the fragment. After that,
 * getContext returns that wrapper, and inflaters from onGetLayoutInflater carry the same kind of
 * wrapping. The component manager is created lazily, once, and supplies generatedComponent, which
 * inject casts to DynamicScreenFragmentBB2_GeneratedInjector. The default ViewModel factory comes
 * from Hilt when one is available.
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

abstract class Hilt_DynamicScreenFragmentBB2 extends BaseSectionFragmentBB2 implements GeneratedComponentManager<Object> {

    private ContextWrapper componentContext;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    public Hilt_DynamicScreenFragmentBB2() {
    }

    /**
     * The null check makes this run once, so a repeated onAttach neither wraps again nor injects
     * the fragment twice.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
            inject();
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets other threads see a fully built manager,
        // and the lock ensures only one is ever created.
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
     * Returns the component wrapper rather than the host context, so it is null until the first
     * onAttach.
     */
    @Nullable
    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        // Falls back to the superclass factory when Hilt supplies none.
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
        // On a repeated attach, the activity must be the one inside the stored wrapper. Otherwise
        // an IllegalStateException is thrown, because the wrapper and the injected members would
        // still belong to the old activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");
        initializeComponentContext();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // The unchecked cast assumes this object is a DynamicScreenFragmentBB2; otherwise the
        // injector call fails with a ClassCastException.
        DynamicScreenFragmentBB2_GeneratedInjector.class.cast(generatedComponent()).injectDynamicScreenFragmentBB2(UnsafeCasts.<DynamicScreenFragmentBB2>unsafeCast(this));
    }
}
