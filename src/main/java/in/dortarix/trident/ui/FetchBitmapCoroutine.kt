/*
 * Downloads an image over an HTTPS connection wrapped by the performance and monitoring
 * instrumentation, then decodes it into a Bitmap. loadImageSequence calls it on the IO dispatcher.
 */
package `in`.dortarix.trident.ui

import android.graphics.Bitmap
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.net.URL
import javax.net.ssl.HttpsURLConnection

// Any failure while loading yields a null bitmap
suspend fun fetchBitmap(imageUrl: String): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        // The cast to HttpsURLConnection fails for a non-HTTPS URL; the outer catch swallows that
        // failure, so the function returns null.
        val connection = (FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(URL(imageUrl).openConnection())) as HttpsURLConnection).apply {
            doInput = true
            connect()
        }
        bitmap = try {
            connection.inputStream.use { BitmapFactoryInstrumentation.decodeStream(it) }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
    }
    return bitmap
}
