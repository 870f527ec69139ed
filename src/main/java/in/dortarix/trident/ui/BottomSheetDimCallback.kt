/*
 * Fades a dialog's window dim in step with its bottom sheet's drag position, and logs sheet state
 * changes.
 */
package `in`.dortarix.trident.ui

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetDimCallback @JvmOverloads constructor(
    @JvmField val fragment: AutoReadOtpFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    final override fun onStateChanged(bottomSheet: View, newState: Int) {
        Log.i("Debug onStateChanged", newState.toString())
    }

    final override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // With dimAmount 0.5, offset 0 gives 0.5, offset -0.5 gives 0.25, and -1 (hidden) gives 0;
        // a missing dialog or window skips the update.
        fragment.dialog?.window?.setDimAmount((fragment.sheetCustomization.dimAmount * (1 + slideOffset)).toFloat())
        Log.i("Debug onSlide ", slideOffset.toString())
    }
}
