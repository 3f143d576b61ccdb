package com.jaltelio.QDReader.util;

import android.net.Uri;

import java.io.File;

/**
 * The size check of a picked local picture (the gallery allows pictures up to a limit).
 */
public class ImageSizeUtil {

    /**
     * True when the local picture at path (a file path or file:// address) is at most maxMb MB;
     * a path that names no readable file is let through, as its size cannot be known here.
     */
    public static boolean isWithinSizeLimit(String path, int maxMb) {
        if (path == null || path.length() == 0) {
            return true;
        }
        String filePath = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (filePath == null) {
            return true;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return true;
        }
        return file.length() <= maxMb * 1024L * 1024L;
    }
}
