/*
 * Sends one HTTPS POST of a prepared body to an ACS URL and turns the outcome into a result
 * object. execute logs a before_request event, writes the body and, on a 200, reads the whole
 * reply through readStream, logs it and wraps it in Success. Every other outcome becomes an
 * ErrorResult holding ErrorData.
 */
package `in`.dortarix.trident.networking

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.core.ErrorData
import `in`.dortarix.trident.core.ErrorResult
import `in`.dortarix.trident.core.ErrorType
import `in`.dortarix.trident.core.Success
import java.net.SocketTimeoutException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

@Instrumented
class AcsRequestTask(
    private val tracker: AnalyticsTracker,
    private val url: String,
    private val requestBody: String,
) {
    /**
     * Posts requestBody to the ACS URL and always returns a Success or ErrorResult. Any
     * Exception becomes an ErrorResult instead of propagating.
     */
    suspend fun execute(): Any {
        val startTime = System.currentTimeMillis()
        // Declared outside try so finally can reach it; it stays null if parsing the URL or
        // opening the connection throws.
        var connection: HttpsURLConnection? = null
        try {
            tracker.logNetworkResponse("before_request", null, url, startTime, null, null)
            val acsUrl = URL(url)
            // A connection that is not an HttpsURLConnection fails this cast and lands in the
            // generic Exception branch, giving errorCode "405".
            connection = FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(acsUrl.openConnection())) as HttpsURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/jose;charset=UTF-8")
            connection.doOutput = true
            connection.doInput = true
            // Each limit is 10 seconds; going over either throws SocketTimeoutException, which the
            // first catch turns into the timeout result.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            val outputStream = connection.outputStream
            // Kotlin encodes the body as UTF-8, which matches the charset named in the
            // Content-Type header.
            outputStream.write(requestBody.toByteArray())
            outputStream.close()

            val responseCode = connection.responseCode
            // Only exactly 200 counts as success; any other code, such as 201 or 500, becomes an
            // ErrorResult whose errorCode is that number as text, and no analytics event is
            // logged.
            if (responseCode == 200) {
                val ret = readStream(connection.inputStream)
                val endTime = System.currentTimeMillis()
                tracker.logNetworkResponse("network_call", 200, url, startTime, endTime, ret)

                connection.disconnect()
                return Success(ret)
            } else {
                connection.disconnect()
                return ErrorResult(
                    ErrorData(
                        errorCode = responseCode.toString(),
                        errorDesc = "Request to ACS failed",
                        errorDetail = "Request to ACS failed with response code: $responseCode",
                        sendEReq = false,
                        errorType = ErrorType.RUNTIME_ERROR,
                    )
                )
            }
        } catch (e: SocketTimeoutException) {
            // This catch must stay above the Exception catch because SocketTimeoutException is a
            // subclass of it; it is the only path that sets sendEReq to true.
            tracker.logApiCallError(startTime, System.currentTimeMillis(), url,"Request to ACS Timed out", e)
            return ErrorResult(
                ErrorData(
                    errorCode = "402",
                    errorDesc = "Timed out",
                    errorDetail = "Request to ACS Timed out",
                    sendEReq = true,
                    errorType = ErrorType.RUNTIME_ERROR,
                )
            )
        } catch(e: Exception) {
            tracker.logApiCallError(startTime, System.currentTimeMillis(), url, "Connection to ACS failed", e)
            return ErrorResult(
                ErrorData(
                    errorCode = "405",
                    errorDesc = "Connection failure",
                    errorDetail = "Connection to ACS failed",
                    sendEReq = false,
                    errorType = ErrorType.RUNTIME_ERROR,
                )
            )
        } finally {
            // Covers the exception paths, where neither earlier disconnect call was reached.
            connection?.disconnect()
        }
    }
}
