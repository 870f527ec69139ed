/*
 * Writes certificate JSON through a given stream, then replaces the target certificate file with
 * the temp file and reports the outcome to the owning CertificateManager on the producer scope.
 * run reports RENEWED on success, or logs the exception and reports WRITE_FAILED.
 */
package `in`.dortarix.trident.security

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.ProducerScope
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Instrumented
internal class CertFileWriter(
    private val stream: FileOutputStream, private val certJson: JSONObject,
    private val targetFileForCertificate: File, private val tempFile: File,
    private val owner: CertificateManager, private val scope: ProducerScope<CertUpdateResult>
) {

    suspend fun run() {
        try {
            stream.write(certJson.toString().toByteArray())
            // Deleting first keeps the rename from colliding with an existing target; a false
            // result becomes an IOException so it takes the failure path.
            if (targetFileForCertificate.exists()) {
                if (!targetFileForCertificate.delete()) throw IOException("Could not delete target certificate file")
            }
            if (!tempFile.renameTo(targetFileForCertificate)) throw IOException("Could not rename temp certificate file")

            // RENEWED is sent only after the write, delete and rename calls return without
            // throwing and the delete and rename report success.
            owner.sendStatusOnce(scope, CertUpdateResult.RENEWED)
        } catch (e: Exception) {
            owner.tracker.logException(
                "lifecycle", "trident",
                "cert_rotation_exception",
                "Exception while writing to temp file/renaming temp file", e
            )
            // Any exception from the write, delete or rename checks ends here.
            owner.sendStatusOnce(scope, CertUpdateResult.WRITE_FAILED)
        }
    }

}
