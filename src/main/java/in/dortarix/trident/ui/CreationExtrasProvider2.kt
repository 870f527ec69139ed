/*
 * Same as CreationExtrasProvider: it yields the host activity's default creation extras and throws
 * IllegalStateException while the fragment is detached.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider2 @JvmOverloads constructor(@JvmField val fragment: Fragment) :
    Function0<CreationExtras> {
    final override operator fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
