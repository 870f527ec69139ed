/*
 * Runs one certificate rotation pass: applies the cached certificate file, fetches a newer set
 * over HTTPS, checks its signature and stores it, reporting a single CertUpdateResult to the
 * producer scope. run first starts a timeout task, then prefers Temp_Certificates.json over
 * Certificates.json, then sends the cached modified-at value as an if-modified-since header. File
 * renames, deletions and the final write are launched on the manager's single-thread dispatcher,
 * so they run one after another. Every early exit goes through sendStatusOnce, which lets only the
 * first status reach the channel.
 */
package `in`.dortarix.trident.security

import android.content.Context
import `in`.dortarix.trident.core.JsonUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CertificateRotationFetcher(
    private val manager: CertificateManager,
    private val url: String,
    private val delayMillis: Long,
) {
    suspend fun run(scope: ProducerScope<CertUpdateResult>) {
        // Allow a single status to be sent for this fetch
        manager.sent.set(false)
        // The timeout task is launched in a separate Dispatchers.Default scope, so it is not a
        // child of the producer scope.
        CoroutineScope(Dispatchers.Default).launch {
            TimeoutEmitter(delayMillis, manager, scope).run()
        }

        // Creates the 3DS2/certs folder under the app-private dortarix directory when it is
        // missing.
        val certDir = File(manager.context.getDir("dortarix", Context.MODE_PRIVATE), "3DS2/certs/").apply {
            if (!exists()) mkdirs()
        }
        val tempFile = File(certDir, "Temp_Certificates.json")
        val certFile = File(certDir, "Certificates.json")

        // A readable temp file wins and a rename task is queued; if the temp file exists but
        // cannot be parsed, a delete task is queued and the main file is read instead.
        val cached = if (tempFile.exists()) {
            manager.readJsonFile(tempFile)?.also {
                scope.launch(manager.dispatcher) { TempFileRenamer(certFile, tempFile, manager).run() }
            } ?: run {
                scope.launch(manager.dispatcher) { TempFileDeleter(tempFile, manager).run() }
                manager.readJsonFile(certFile)
            }
        } else {
            manager.readJsonFile(certFile)
        }

        // Cached certificates are applied before the network call, so they are in effect even if
        // the fetch fails; their modified-at becomes the conditional header.
        val lastModified = cached?.let {
            manager.updateCertificates(it)
            it.optString("modified-at")
        }

        // A null result covers any status other than 200, including 304, and every exception
        // during the fetch.
        val json = fetchRemoteCertificates(lastModified) ?: run {
            manager.sendStatusOnce(scope, CertUpdateResult.API_RESPONSE_NULL)
            return
        }

        val signature = json.optString("signature")
        val modifiedAt = json.optString("modified-at")
        val certsString = json.optString("certs")

        // A missing or empty certs field stops the pass with EMPTY_CERTIFICATE.
        if (certsString == "") {
            manager.tracker.logLifecycle(
                "trident", "info", "certificate_rotation",
                JsonUtils.createJsonObject("Certificate content", "Empty"),
            )
            manager.sendStatusOnce(scope, CertUpdateResult.EMPTY_CERTIFICATE)
            return
        }
        // The signature covers the certs text exactly as received, so it is checked before
        // parsing; on failure the keys applied from the cache stay as they are.
        if (!manager.verifySignature(certsString, signature)) {
            manager.tracker.logLifecycle(
                "trident", "info", "certificate_rotation",
                JsonUtils.createJsonObject("Signature Verification of Certificate", "Failed"),
            )
            manager.sendStatusOnce(scope, CertUpdateResult.VERIFICATION_FAILED)
            return
        }

        manager.tracker.logLifecycle(
            "trident", "info", "certificate_rotation",
            JsonUtils.createJsonObject("Signature Verification of Certificate", "Verified"),
        )

        // version comes from the outer response and is added so updateCertificates can log it;
        // modified-at is added only after the update and is saved for the next conditional
        // request.
        val certs = JSONObject(certsString).apply {
            put("version", json.optString("version"))
        }
        manager.updateCertificates(certs)
        certs.put("modified-at", modifiedAt)

        // The temp file stream is obtained on the IO dispatcher and handed to CertFileWriter on
        // the manager's dispatcher, which queues the write behind any rename or delete task
        // launched above.
        val tempStream: FileOutputStream = withContext(Dispatchers.IO) { FileStreamOpener(tempFile).run() }

        scope.launch(manager.dispatcher) {
            CertFileWriter(tempStream, certs, certFile, tempFile, manager, scope).run()
        }
    }


    private suspend fun fetchRemoteCertificates(lastModified: String?): JSONObject? {
        return try {
            // Formats the request time in US locale and GMT with the pattern "EEE, dd MMM yyyy
            // HH:mm:ss" plus " GMT"; this local time, not a server value, becomes modified-at for
            // the next if-modified-since.
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
            val date = "${sdf.format(Date(System.currentTimeMillis()))} GMT"

            val connection = (URL(url).openConnection() as HttpsURLConnection).apply {
                requestMethod = "GET"
                // The conditional header is sent only when a cached non-empty value exists.
                if (!lastModified.isNullOrEmpty()) setRequestProperty("if-modified-since", lastModified)
                connect()
            }

            val code = connection.responseCode
            manager.tracker.logAction(
                "system", "info", "certificate_rotation",
                JSONObject().put("API response code ", code),
            )
            if (code != 200) return null

            val sb = StringBuilder()
            // Lines are joined without their line breaks before JSON parsing.
            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) sb.append(line)
            }
            val response = JSONObject(sb.toString())

            manager.tracker.logAction(
                "system", "info", "certificate_rotation",
                JSONObject().put("Certificate Content ", response),
            )

            // Overwrites any modified-at field the server sent.
            response.put("modified-at", date)
            response
        } catch (e: SSLHandshakeException) {
            manager.tracker.logException("lifecycle", "trident", "cert_rotation_exception", "SSLHandshakeException while fetching certificate", e)
            null
        } catch (e: SocketTimeoutException) {
            manager.tracker.logException("lifecycle", "trident", "cert_rotation_exception", "SocketTimeoutException while fetching certificate", e)
            null
        } catch (e: IOException) {
            manager.tracker.logException("lifecycle", "trident", "cert_rotation_exception", "IOException while fetching certificate", e)
            null
        } catch (e: Exception) {
            manager.tracker.logException("lifecycle", "trident", "cert_rotation_exception", "Exception while fetching certificate", e)
            null
        }
    }
}
