/*
 * Checks whether external storage is mounted and reports how many bytes can be read from a file.
 */
package com.jaltelio.QDReader.core.util;

import android.os.Environment;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class StorageUtil {
    public static boolean isExternalStorageMounted() {
        AppMethodBeat.i(55078);
        // Only MEDIA_MOUNTED counts as mounted, so a read-only mount returns false.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppMethodBeat.o(55078);
            return false;
        }
        AppMethodBeat.o(55078);
        return true;
    }

    public static long getAvailableBytes(File path) {
        FileInputStream fis = null;

        long result;
        try {
            // AppMethodBeat.o sits in the outer finally, so it runs on the early return too.
            AppMethodBeat.i(55108);
            long s = 0L;

            try {
                // A missing path is created as an empty file and 0 is returned; if creating it
                // fails, the exception is caught and 0 is also returned.
                if (!path.exists()) {
                    path.createNewFile();
                    return s;
                }

                fis = new FileInputStream(path);
                // available() on a freshly opened FileInputStream gives the bytes remaining from
                // the start of the file, as an int.
                s = (long) fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            result = s;
        } finally {
            AppMethodBeat.o(55108);
        }

        return result;
    }
}
