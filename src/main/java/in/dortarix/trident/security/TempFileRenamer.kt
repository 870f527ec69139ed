/*
 * Runnable that deletes the target certificate file, then renames the temp file onto it; neither
 * boolean result is checked, and only thrown exceptions are logged.
 */
package `in`.dortarix.trident.security

import java.io.File

internal class TempFileRenamer(
    private val targetFileForCertificate: File, private val tempFile: File,
    private val owner: CertificateManager
) : Runnable {

    override fun run() {
        try {
            targetFileForCertificate.delete()
            tempFile.renameTo(targetFileForCertificate)
        } catch (e: Exception) {
            owner.tracker.logException(
                "lifecycle", "trident",
                "cert_rotation_exception",
                "Exception while deleting/renaming file", e
            )
        }

    }

}
