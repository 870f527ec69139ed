/*
 * Same as ViewModelFactoryProvider: it hands out the host activity's default ViewModel factory and
 * throws IllegalStateException while the fragment is detached.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider2 @JvmOverloads constructor(@JvmField val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    final override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
