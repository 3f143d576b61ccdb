/*
 * Reads a whole file into a byte array sized from File.length(). Returns null when the file is
 * missing, when it is longer than Integer.MAX_VALUE bytes, or when an IOException occurs.
 */
package com.qd.ui.component.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileReadUtils {

    public static byte[] readFileBytes(File file) {
        final String TAG = "QDUIFileUtil";
        if (!file.exists()) {
            return null;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            long sourceSize = file.length();
            if (sourceSize > Integer.MAX_VALUE) {
                Log.e(TAG, "File is too large");
                return null;
            }
            byte[] rawData = new byte[(int) sourceSize];
            int fileSize = 0;
            // One read call may return fewer bytes than asked for, so the loop keeps reading until
            // the array is full or the stream ends.
            while (fileSize < rawData.length) {
                int read = is.read(rawData, fileSize, rawData.length - fileSize);
                if (read < 0) {
                    break;
                }
                fileSize += read;
            }
            // If the stream ends early, the array is still returned at full size, and its unread
            // tail stays as zero bytes.
            if (fileSize < rawData.length) {
                Log.d(TAG, "Could not completely read file " + file);
            }

            return rawData;
        } catch (IOException e) {
            Log.d(TAG, "Failed to read file " + file);
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
