package com.prilelor.core.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
    public static String compress(final String str) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final GZIPOutputStream out = new GZIPOutputStream(buffer);
        out.write(str.getBytes());
        out.close();
        String str2 = buffer.toString("ISO-8859-1");
        return str2;
    }
}
