/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there outlive the fragment and
 * are shared across the activity.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider @JvmOverloads constructor(@JvmField val fragment: Fragment) :
    Function0<ViewModelStore> {
    final override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
