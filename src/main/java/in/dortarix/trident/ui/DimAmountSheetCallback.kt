/*
 * Scales the cancel sheet's window dim with its slide offset: offset 0 keeps the configured amount
 * and -1 clears it, so 0.6 at -0.5 gives 0.3.
 */
package `in`.dortarix.trident.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class DimAmountSheetCallback(private val owner: CancelBottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        owner.dialog?.window?.setDimAmount(owner.customization.dimAmount * (1 + slideOffset))
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
}
