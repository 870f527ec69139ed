/*
 * Runnable that deletes the temp file; a false result from delete goes unreported, and only a
 * thrown exception is logged through the owner's tracker.
 */
package `in`.dortarix.trident.security

import java.io.File

internal class TempFileDeleter(private val tempFile: File, private val owner: CertificateManager) :
    Runnable {

    override fun run() {
        try {
            tempFile.delete()
        } catch (e: Exception) {
            owner.tracker.logException(
                "lifecycle", "trident",
                "cert_rotation_exception",
                "Exception while deleting temp file", e
            )
        }

    }

}
