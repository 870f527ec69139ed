/*
 * Reads a stream to its end in 1024-byte chunks and keeps the bytes in memory. It decodes them as
 * UTF-8 once, at the end, so a character split across two chunks stays intact; use closes both
 * streams.
 */
package `in`.dortarix.trident.networking

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal fun readStream(stream: InputStream): String {
    BufferedInputStream(stream).use { bis ->
        ByteArrayOutputStream().use { buf ->
            val chunk = ByteArray(1024)
            while (true) {
                val count = bis.read(chunk, 0, chunk.size)
                if (count != -1)  {
                    buf.write(chunk, 0, count)
                } else {
                    break
                }
            }

            val ret = buf.toByteArray()
            buf.flush()
            return ret.toString(Charsets.UTF_8)
        }
    }
}
