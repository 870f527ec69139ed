package `in`.dortarix.trident.ui

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Custom Behavior for Snackbar to prevent swipe-to-dismiss.
 */
class SwipeDismissDisabledBehavior : BaseTransientBottomBar.Behavior() {

    /**
     * Prevents the Snackbar from being swiped away.
     *
     * @param child The Snackbar View
     * @return Always false to disable swipe dismissal
     */
    override fun canSwipeDismissView(child: View): Boolean {
        // Never allow swipe dismissal
        return false
    }

}
