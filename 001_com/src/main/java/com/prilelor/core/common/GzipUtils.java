/*
 * Gzips a string's bytes in the default charset and returns them as an ISO-8859-1 string, which
 * maps each byte to exactly one char.
 */
package com.prilelor.core.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
    public static String compress(final String text) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final GZIPOutputStream out = new GZIPOutputStream(buffer);
        out.write(text.getBytes());
        // Closing writes the gzip trailer, so the buffer is read only after this call.
        out.close();
        String compressed = buffer.toString("ISO-8859-1");
        return compressed;
    }
}
