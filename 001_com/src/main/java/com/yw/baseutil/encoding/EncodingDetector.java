package com.yw.baseutil.encoding;

import app.encoding.CharsetDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells which encoding a text file is in, from its first bytes: a byte-order mark, else the
 * likeliest charset that decodes them (see {@link CharsetDetector}).
 */
public class EncodingDetector {

    /** The {@link Encoding} index of the file's encoding; {@link Encoding#OTHER} when none fits. */
    public int detect(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            String[] charsets = new CharsetDetector().detectCharsets(in);
            return charsets.length > 0 ? Encoding.indexOf(charsets[0]) : Encoding.OTHER;
        } finally {
            in.close();
        }
    }
}
