package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides default creation extras sourced from the fragment's host activity.
 */
class DefaultCreationExtrasProvider(private val fragment: Fragment) : () -> CreationExtras {
    /**
     * Supplies the host activity's extras. requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
