package com.torsalix.homemodule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.homemodule.repository.HomePageApiHelperBB2;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2_AssistedFactory;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2_GeneratedInjector;
import com.torsalix.homemodule.views.activity.HomeActivityBB2_GeneratedInjector;
import com.torsalix.homemodule.views.fragment.DynamicScreenFragmentBB2_GeneratedInjector;
import com.torsalix.homemodule.views.fragment.HomeFragmentBB2_GeneratedInjector;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The app's Hilt application until it is in the build: hands the home screens the Hilt components
 * the generated code asks for, wired as the app's generated component wires them (the "bb2.0"
 * Retrofit, the repository and the view model's assisted factory).
 * The screens' analytics are not part of these jobs: every call is a no-op.
 */
public class HomeTestApp extends Application implements GeneratedComponentManager<Object> {

    private Object applicationComponent;

    @Override
    public Object generatedComponent() {
        if (applicationComponent == null) {
            Object retained = component(ActivityRetainedComponent.class, (proxy, method, args) ->
                    "activityComponentBuilder".equals(method.getName()) ? activityBuilder() : null,
                    ActivityComponentManager.ActivityComponentBuilderEntryPoint.class);
            Object retainedBuilder = component(ActivityRetainedComponentBuilder.class, (proxy, method, args) -> retained);
            applicationComponent = component(GeneratedComponent.class, (proxy, method, args) -> retainedBuilder,
                    HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint.class);
        }
        return applicationComponent;
    }

    private Object activityBuilder() {
        Object activityComponent = component(ActivityComponent.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "fragmentComponentBuilder":
                    return fragmentBuilder();
                case "getActivityViewModelFactory":
                    return Collections.emptySet();
                default:
                    return null; // the activities inject nothing
            }
        }, HomeActivityBB2_GeneratedInjector.class, DynamicScreenActivityBB2_GeneratedInjector.class,
                FragmentComponentManager.FragmentComponentBuilderEntryPoint.class, DefaultViewModelFactories.ActivityEntryPoint.class);
        return builder(ActivityComponentBuilder.class, activityComponent);
    }

    private Object fragmentBuilder() {
        Object fragmentComponent = component(FragmentComponent.class, (proxy, method, args) ->
                "getFragmentViewModelFactory".equals(method.getName())
                        ? Collections.singleton(viewModelFactory()) : null,
                HomeFragmentBB2_GeneratedInjector.class, DynamicScreenFragmentBB2_GeneratedInjector.class,
                DefaultViewModelFactories.FragmentEntryPoint.class);
        return builder(FragmentComponentBuilder.class, fragmentComponent);
    }

    private ViewModelProvider.Factory viewModelFactory() {
        Analytics analytics = (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(),
                new Class<?>[]{Analytics.class}, (proxy, method, args) -> null);
        HomePageFragmentViewModelBB2_AssistedFactory assistedFactory = new HomePageFragmentViewModelBB2_AssistedFactory(
                () -> new HomePageRepositoryBB2(new HomePageApiHelperBB2(BigBasketMicroServicesApiAdapterBB2.refreshApiService(this)),
                        new BasePrefHelper(this), new SessionHelper(this)),
                () -> analytics);
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == HomePageFragmentViewModelBB2.class) {
                    return (T) assistedFactory.create(new SavedStateHandle());
                }
                throw new IllegalArgumentException("No view model " + modelClass);
            }
        };
    }

    /** A builder whose setters return itself and whose build() gives the component. */
    private static Object builder(Class<?> type, Object built) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> "build".equals(method.getName()) ? built : proxy);
    }

    private static Object component(Class<?> type, InvocationHandler calls, Class<?>... more) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName();
                }
            }
            return calls.invoke(proxy, method, args);
        };
        Class<?>[] types = new Class<?>[more.length + 2];
        types[0] = type;
        types[1] = GeneratedComponent.class;
        System.arraycopy(more, 0, types, 2, more.length);
        if (type == GeneratedComponent.class) {
            types = java.util.Arrays.copyOfRange(types, 1, types.length);
        }
        return Proxy.newProxyInstance(HomeTestApp.class.getClassLoader(), types, handler);
    }
}
