/*
 * Starts certificate rotation and publishes its results: a channel flow runs the fetcher, becomes
 * a state flow in the calling scope, is stored on the service, then goes to the service's pending
 * action.
 */
package `in`.dortarix.trident.core

import android.content.Context
import `in`.dortarix.trident.R
import `in`.dortarix.trident.security.CertUpdateResult
import `in`.dortarix.trident.security.CertificateManager
import `in`.dortarix.trident.security.CertificateRotationFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Loads certificates from the certificate API.
 */
internal suspend fun CoroutineScope.loadCertificates(
    context: Context,
    configHolder: TridentService,
    parameters: ConfigParameters
) {
    val certificateManager = CertificateManager(context, configHolder.tracker)
    val timeout = parameters.certificateAPITimeout
    val channelFlow = channelFlow<CertUpdateResult> {
        CertificateRotationFetcher(
            manager = certificateManager,
            url = context.getString(R.string.trident_certificates_url),
            delayMillis = timeout
        ).run(this)
    }
    // stateIn suspends until the fetcher sends its first result, so storing and handing off wait
    // for it.
    val transactionFlow = channelFlow.stateIn(this)
    configHolder.transactionFlow.set(transactionFlow)

    configHolder.pendingAction(transactionFlow)
}
