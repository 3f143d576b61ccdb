package com.valbelix.storage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helper of the SDK's storage layer. download.DownloadFileHandler appends an empty string to a
 * file that the server answered "not modified" for, which marks the file as written now.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** Writes the text to the file at the path, after its content when append is set; false on failure. */
    public static boolean write(String content, String path, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
