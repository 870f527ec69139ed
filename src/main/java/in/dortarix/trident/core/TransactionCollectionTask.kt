/*
 * Runs collection of a certificate-update flow, passing each emitted CertUpdateResult to a
 * CertificateRotationCollector built from this task's service, network, version and callback.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.security.CertUpdateResult
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow

class TransactionCollectionTask(
    private val flow: Flow<CertUpdateResult>,
    private val service: TridentService,
    private val cardNetwork: String,
    private val version: String?,
    private val callback: (Transaction) -> Unit
) {
  @OptIn(InternalCoroutinesApi::class)
  suspend fun run() {
    // Suspends until the flow completes. Each emitted result creates a new transaction and calls
    // the callback again.
    flow.collect(CertificateRotationCollector(service, cardNetwork, version, callback))
  }
}
