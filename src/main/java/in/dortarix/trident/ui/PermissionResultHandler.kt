/*
 * Handles a permission request result. A grant starts OTP auto-read only when nothing is loading,
 * no submission is under way, and either every required permission is held or the rationale was
 * already shown. The processing dialog reference is cleared after any grant.
 */
package `in`.dortarix.trident.ui

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionResultHandler(private val host: OtpFragment) :
    Function1<Boolean?, Unit> {
    override fun invoke(p1: Boolean?) {
        p1?.let { granted ->
            try {
                val permissions = OtpFragment.PERMISSIONS
                if (host.mainViewModel.loadingFlagPublic.value != true && granted &&
                    host.otpFlowState != OtpFlowState.SUBMITTING
                ) {
                    val allGranted = permissions.all {
                        // `isAdded` is checked first, so a detached fragment counts as not granted
                        // instead of reaching `requireContext`.
                        host.isAdded && ContextCompat.checkSelfPermission(
                            host.requireContext(),
                            it
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                    // Auto-read starts once every permission is held or the rationale was shown
                    if (allGranted || host.permissionRationaleShown) {
                        host.startAutoRead()
                    }
                }
            } catch (e: Exception) {
            }
            if (granted) host.processingDialog = null
        }
    }
}
