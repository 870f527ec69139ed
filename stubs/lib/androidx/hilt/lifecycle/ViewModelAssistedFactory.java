// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served): only the members the
// tree's generated Hilt code and view models use.
package androidx.hilt.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/** Creates one view model; the generated *_AssistedFactory classes implement it. */
public interface ViewModelAssistedFactory<T extends ViewModel> {
    @NonNull
    T create(@NonNull SavedStateHandle handle);
}
