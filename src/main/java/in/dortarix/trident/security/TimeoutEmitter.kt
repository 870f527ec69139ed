/*
 * Suspends for timeoutMillis, then hands TIMEOUT to the owner's sendStatusOnce; cancellation
 * during the delay sends nothing.
 */
package `in`.dortarix.trident.security

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope

internal class TimeoutEmitter(
    private val timeoutMillis: Long, private val owner: CertificateManager,
    private val scope: ProducerScope<CertUpdateResult>
) {

    suspend fun run() {
        delay(timeoutMillis)
        owner.sendStatusOnce(scope, CertUpdateResult.TIMEOUT)
    }

}
