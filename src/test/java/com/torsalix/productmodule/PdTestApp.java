package com.torsalix.productmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;

import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.di.ApplicationModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application the product screens' tests run in. The app's generated Hilt component
 * (com.bralefen.app.DaggerApp_HiltComponents_ApplicationC) is not in the build yet, so this gives
 * the screens what it gives them, built the same way: each view model's assisted factory of the
 * tree with its repositories over ApplicationModule's Retrofit and Analytics, and no member injection.
 */
public class PdTestApp extends Application implements GeneratedComponentManager<Object> {

    /** the view models whose assisted factories the app's component maps, by class name */
    private static final String[] VIEW_MODELS = {
            "com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel",
            "com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2",
            "com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel",
            "com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel",
            "com.torsalix.bb2coreModule.javelin.PageBuilderViewModel",
            "com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2",
            "com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2",
            "com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2",
            "com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2",
            "com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2",
            "com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2"};

    private final ApplicationModule module = new ApplicationModule();
    private Analytics analytics;

    @Override
    public Object generatedComponent() {
        return component("app", null, null);
    }

    /** The component of a level (app, retained, activity, fragment) or its builder ("...Builder"). */
    private Object component(String level, Activity activity, Fragment fragment) {
        List<Class<?>> types = new ArrayList<>();
        switch (level) {
            case "app":
                types.add(GeneratedComponent.class);
                types.add(type("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager$LifecycleComponentBuilderEntryPoint"));
                break;
            case "retainedBuilder":
                types.add(dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder.class);
                break;
            case "retained":
                types.add(dagger.hilt.android.components.ActivityRetainedComponent.class);
                types.add(dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint.class);
                break;
            case "activityBuilder":
                types.add(dagger.hilt.android.internal.builders.ActivityComponentBuilder.class);
                break;
            case "activity":
                types.add(dagger.hilt.android.components.ActivityComponent.class);
                types.add(dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint.class);
                types.add(dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint.class);
                break;
            case "fragmentBuilder":
                types.add(dagger.hilt.android.internal.builders.FragmentComponentBuilder.class);
                break;
            default:
                types.add(dagger.hilt.android.components.FragmentComponent.class);
                types.add(dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint.class);
                break;
        }
        Object injected = "fragment".equals(level) ? fragment : "activity".equals(level) ? activity : null;
        for (Class<?> c = injected != null ? injected.getClass() : null; c != null; c = c.getSuperclass()) {
            try {
                types.add(Class.forName(c.getName() + "_GeneratedInjector"));
            } catch (ClassNotFoundException ignored) {
                // only the @AndroidEntryPoint classes have one
            }
        }
        Activity[] heldActivity = {activity};
        Fragment[] heldFragment = {fragment};
        return Proxy.newProxyInstance(getClassLoader(), types.toArray(new Class<?>[0]), (proxy, method, args) -> {
            switch (method.getName()) {
                case "activity":
                    heldActivity[0] = (Activity) args[0];
                    return proxy;
                case "fragment":
                    heldFragment[0] = (Fragment) args[0];
                    return proxy;
                case "build":
                    return component(level.replace("Builder", ""), heldActivity[0], heldFragment[0]);
                case "retainedComponentBuilder":
                    return component("retainedBuilder", null, null);
                case "activityComponentBuilder":
                    return component("activityBuilder", null, null);
                case "fragmentComponentBuilder":
                    return component("fragmentBuilder", heldActivity[0], null);
                case "getActivityViewModelFactory":
                    return Collections.singleton(ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory
                            .provideFactory(heldActivity[0], this, factories()));
                case "getFragmentViewModelFactory":
                    return Collections.singleton(ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory
                            .provideFactory(heldFragment[0], this, factories()));
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "PdTestApp " + level + " component";
                default:
                    return null; // inject...: the screens have no injected members
            }
        });
    }

    private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> factories() {
        Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> map = new HashMap<>();
        for (String name : VIEW_MODELS) {
            map.put(name, () -> (ViewModelAssistedFactory<? extends ViewModel>) build(type(name + "_AssistedFactory")));
        }
        return map;
    }

    private Object build(Type type) {
        try {
            return make(type);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds a type as the component does: by its constructor, Providers for what it takes lazily. */
    private Object make(Type type) throws Exception {
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Provider.class) {
            Type of = ((ParameterizedType) type).getActualTypeArguments()[0];
            return (Provider<Object>) () -> build(of);
        }
        Class<?> c = (Class<?>) type;
        if (c == Context.class) return this;
        if (c == retrofit2.Retrofit.class) return module.provideRetrofit(this);
        if (c == com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService.class) {
            return new com.torsalix.productmodule.di.ActivityModule().provideDeliveryTokenService(module.provideRetrofit(this));
        }
        if (c == Analytics.class) {
            if (analytics == null) analytics = module.provideAnalytics(this);
            return analytics;
        }
        Constructor<?> constructor = c.getConstructors()[0];
        Type[] params = constructor.getGenericParameterTypes();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) values[i] = make(params[i]);
        return constructor.newInstance(values);
    }
}
