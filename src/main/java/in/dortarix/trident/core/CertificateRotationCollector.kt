package `in`.dortarix.trident.core

import `in`.dortarix.trident.security.CertUpdateResult
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * Collector which triggers callback passed to `createTransaction` when the DS certificates are updated and
 * sends the updated transaction in the callback
 */
class CertificateRotationCollector(
  private val service: TridentService,
  private val cardNetwork: String,
  private val version: String?,
  private val callback: (Transaction) -> Unit
) : FlowCollector<CertUpdateResult> {
  /**
   * Runs once per certificate update, so the callback may fire several times, each with a new
   * transaction.
   */
  override suspend fun emit(result: CertUpdateResult) {
    service.tracker.logDeviceContext(
      "certificate_rotation", JSONObject().apply {
        put("renewState", result.toString())
      }
    )
    val transaction = ChallengeTransaction(
      service.context, service.deviceSettings!!, cardNetwork, version, service.tracker
    )
    // The service's current transaction is replaced before the callback, so service and caller
    // hold the same object.
    service.transaction = transaction
    service.tracker.logLifecycle(
      "trident",
      "info",
      "create_transaction",
      JsonUtils.createJsonObject("triggered", "onTransaction triggered")
    )
    callback(transaction)
  }
}
