/*
 * Runs a transaction collection task for a renewed certificate flow on a new background coroutine,
 * passing along the card network, version and callback.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.security.CertUpdateResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A lambda class that launches [TransactionCollectionTask] for the renewed flow in a background coroutine.
 */
internal class CertificateRenewalLauncher(
    private val configHolder: TridentService,
    private val cardNetwork: String,
    private val version: String?,
    private val onRenewed: (Transaction) -> Unit
) : (Flow<CertUpdateResult>) -> Unit {
    override fun invoke(renewFlow: Flow<CertUpdateResult>) {
        // A fresh scope on Dispatchers.Default, so invoke returns at once and the task is not tied
        // to the caller's scope.
        CoroutineScope(Dispatchers.Default).launch {
            TransactionCollectionTask(renewFlow, configHolder, cardNetwork, version, onRenewed).run()
        }
    }
}
