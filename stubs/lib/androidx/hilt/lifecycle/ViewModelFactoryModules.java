// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served): only the members the
// tree's generated Hilt code and view models use.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Provider;

/**
 * The default view model factory of Hilt's activities and fragments: a view model with an
 * assisted factory (one whose constructor is marked ViewModelInject) is made by it, with the
 * owner's SavedStateHandle; any other the plain saved-state way.
 */
public final class ViewModelFactoryModules {

    private ViewModelFactoryModules() {
    }

    /**
     * The library's ActivityModule is a Dagger module whose provideFactory is annotated as the
     * activity component's default factory provider; this stub carries no Dagger annotations, so
     * Dagger installs and provides nothing from it.
     */
    public abstract static class ActivityModule {
        public static ViewModelProvider.Factory provideFactory(Activity activity, Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            ComponentActivity owner = (ComponentActivity) activity;
            Bundle defaultArgs = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
            return new Factory(owner, defaultArgs, new SavedStateViewModelFactory(application, owner, defaultArgs), viewModelFactories);
        }
    }

    /**
     * Also unannotated here, unlike the library's Dagger module for fragments.
     */
    public abstract static class FragmentModule {
        public static ViewModelProvider.Factory provideFactory(Fragment fragment, Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            Bundle defaultArgs = fragment.getArguments();
            return new Factory(fragment, defaultArgs, new SavedStateViewModelFactory(application, fragment, defaultArgs), viewModelFactories);
        }
    }

    private static final class Factory extends AbstractSavedStateViewModelFactory {
        private final ViewModelProvider.Factory delegate;
        private final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories;

        Factory(SavedStateRegistryOwner owner, Bundle defaultArgs, ViewModelProvider.Factory delegate,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            super(owner, defaultArgs);
            this.delegate = delegate;
            this.viewModelFactories = viewModelFactories;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
            Provider<ViewModelAssistedFactory<? extends ViewModel>> factory = viewModelFactories.get(modelClass.getName());
            if (factory == null) {
                return delegate.create(modelClass);
            }
            return (T) factory.get().create(handle);
        }
    }
}
