/*
 * Gives HomeActivityBB2 Hilt injection on top of SearchActivityBB2. It creates an
 * ActivityComponentManager lazily, once per activity, and injects fields at the start of onCreate
 * through HomeActivityBB2_GeneratedInjector. It also provides Hilt's default ViewModel factory
 * when one is available.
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

abstract class Hilt_HomeActivityBB2 extends SearchActivityBB2 implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public Hilt_HomeActivityBB2() {
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls share a single
     * manager, and later calls return without taking the lock.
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
     * Falls back to SearchActivityBB2's factory when Hilt returns null.
     */
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory createInternal = DefaultViewModelFactories.getActivityFactory(this);
        return createInternal != null ? createInternal : super.getDefaultViewModelProviderFactory();
    }

    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        // Fields are injected before super.onCreate runs, so code in the inherited onCreate can
        // already use them.
        inject();
        super.onCreate(bundle);
    }

    /**
     * Casts the component to the HomeActivityBB2 entry point and this instance to HomeActivityBB2
     * without a checked cast, then injects.
     */
    public void inject() {
        ((HomeActivityBB2_GeneratedInjector) generatedComponent()).injectHomeActivityBB2((HomeActivityBB2) UnsafeCasts.unsafeCast(this));
    }
}
