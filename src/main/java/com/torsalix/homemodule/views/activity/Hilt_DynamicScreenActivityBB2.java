/*
 * Sits between SearchActivityBB2 and DynamicScreenActivityBB2 to add Hilt injection. It creates
 * one ActivityComponentManager per activity on first use and injects fields through the entry
 * point interface at the start of onCreate. It also supplies Hilt's ViewModel factory, falling
 * back to the inherited one.
 */
package com.torsalix.homemodule.views.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DynamicScreenActivityBB2 extends SearchActivityBB2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile together with the lock makes the double-checked creation in componentManager()
     * build exactly one manager and publish it fully to every thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public Hilt_DynamicScreenActivityBB2() {
    }

    /**
     * The second null check inside the lock stops a thread that was waiting on the lock from
     * replacing a manager another thread has just created; later calls skip the lock entirely.
     */
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Uses Hilt's activity factory when one is returned, otherwise the factory inherited from
     * SearchActivityBB2.
     */
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory createInternal = DefaultViewModelFactories.getActivityFactory(this);
        return createInternal != null ? createInternal : super.getDefaultViewModelProviderFactory();
    }

    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        // Injection runs before super.onCreate, so injected fields are already set when any
        // superclass or subclass onCreate code uses them.
        inject();
        super.onCreate(bundle);
    }

    /**
     * The component object is cast to the entry point interface, and this instance is cast to
     * DynamicScreenActivityBB2 with UnsafeCasts instead of a checked cast.
     */
    public void inject() {
        ((DynamicScreenActivityBB2_GeneratedInjector) generatedComponent()).injectDynamicScreenActivityBB2((DynamicScreenActivityBB2) UnsafeCasts.unsafeCast(this));
    }
}
