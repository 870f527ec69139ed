/*
 * Provides Hilt injection for ProductSummaryActivityBB2, which builds on SearchActivityBB2.
 * componentManager() lazily creates one ActivityComponentManager, generatedComponent() asks it for
 * the activity component, and inject() casts that component to
 * ProductSummaryActivityBB2_GeneratedInjector to fill the activity's fields. onCreate calls
 * inject() before the superclass runs. ViewModels come from Hilt's factory when available, else
 * from the inherited one.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ProductSummaryActivityBB2 extends SearchActivityBB2 implements
        GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    public Hilt_ProductSummaryActivityBB2() {
    }

    @NonNull
    public final ActivityComponentManager componentManager() {
        // The outer check avoids locking once the manager exists. The inner check, under the lock,
        // ensures concurrent first callers share a single manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injecting first means SearchActivityBB2's onCreate already sees the injected
        // dependencies.
        inject();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The unchecked cast assumes the running instance is a ProductSummaryActivityBB2.
     */
    public void inject() {
        ((ProductSummaryActivityBB2_GeneratedInjector) generatedComponent()).injectProductSummaryActivityBB2(
                UnsafeCasts.<ProductSummaryActivityBB2>unsafeCast(this));
    }
}
