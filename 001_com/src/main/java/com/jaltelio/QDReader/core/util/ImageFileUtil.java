package com.jaltelio.QDReader.core.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Writes image data to a file (the gallery's "save picture").
 */
public class ImageFileUtil {

    /**
     * Writes all of source to dir/fileName, creating dir first when it is missing, and returns the
     * file. Both source and the file are closed afterwards; a failed write throws.
     */
    public static File writeToFile(Source source, File dir, String fileName) throws FileNotFoundException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        BufferedSink sink;
        try {
            sink = Okio.buffer(Okio.sink(file));
        } catch (FileNotFoundException e) {
            try {
                source.close();
            } catch (IOException closeError) {
                Logger.exception(closeError);
            }
            throw e;
        }
        try {
            sink.writeAll(source);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        } finally {
            try {
                sink.close();
            } catch (IOException e) {
                Logger.exception(e);
            }
            try {
                source.close();
            } catch (IOException e) {
                Logger.exception(e);
            }
        }
        return file;
    }
}
