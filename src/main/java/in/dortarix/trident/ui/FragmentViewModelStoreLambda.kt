/*
 * Returns the host activity's ViewModelStore, giving activity-scoped ViewModels; its body matches
 * FragmentViewModelStoreGetter.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
