/*
 * Yields the host activity's creation extras, looked up per call, and fails while the fragment is
 * unattached.
 */
package `in`.dortarix.trident.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentExtrasProvider(private val fragment: Fragment): () -> CreationExtras{
    override fun invoke() = fragment.requireActivity().defaultViewModelCreationExtras
}
