/*
 * Hides whichever loader the challenge flow is showing and logs a hide_loader event that names
 * that loader type.
 */
package `in`.dortarix.trident.core

import android.app.ProgressDialog
import kotlin.jvm.internal.Lambda

internal class HideLoaderAction(
    private val session: ChallengeTransaction,
    private val sdkEventLogger: Function2<String, String, Unit>,
    private val progressDialog: ProgressDialog?
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        var handler = session.loaderEventHandler
        var loaderType: String
        // The cases are checked in order. A merchant handler wins and receives false. Next, the
        // dialog is dismissed if loader customization enables it. Otherwise only None is logged.
        // In each case, logging happens before hiding.
        if (handler != null) {
            loaderType = "MerchantLoader"
            sdkEventLogger.invoke("hide_loader", loaderType)
            handler.invoke(false)
        } else if (session.uiCustomization.loaderCustomization.useProgressDialog) {
            loaderType = "ProgressDialog"
            sdkEventLogger.invoke("hide_loader", loaderType)
            progressDialog?.dismiss()
        } else {
            loaderType = "None"
            sdkEventLogger.invoke("hide_loader", loaderType)
        }
    }
}
