/*
 * Turns a string into gzip bytes of its UTF-8 encoding and back again. Each call works fully in
 * memory on its own streams.
 */
package com.torsalix.bb2coreModule.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for the JSON answers kept in the database.
 */
public class CompressUtil {

    public static byte[] gzipCompress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try writes its trailer, so out is read only
        // after the block; if it were read inside, the bytes would be incomplete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    public static String gzipDecompress(byte[] compressed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            // Copies the inflated data 8 KB at a time until read returns -1 at the end of the
            // stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Decodes as UTF-8 to match gzipCompress; input that is not gzip data fails earlier, with
        // an IOException from GZIPInputStream.
        return out.toString("UTF-8");
    }
}
