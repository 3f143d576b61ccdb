package com.jaltelio.QDReader.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers under the names the older code uses; the work is that of
 * com.jaltelio.QDReader.core.util.FileUtil.
 */
public class FileUtil extends com.jaltelio.QDReader.core.util.FileUtil {

    /** The bytes of a file in the assets, null when it cannot be read. */
    public static byte[] readAssetFile(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static byte[] readAssetBytes(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static byte[] read(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    /** The text of the file in the charset. */
    public static String read(File file, String charset) {
        return readTextFileWithCharset(file, charset);
    }

    public static String readFile(File file, String charset) {
        return readTextFileWithCharset(file, charset);
    }

    public static boolean writeFile(File file, String data) {
        return writeTextFile(file, data);
    }

    public static boolean writeString(File file, String data) {
        return writeTextFile(file, data);
    }

    /** Makes the file (or, with isFile false, the folder) if missing, as createFileOrDir does. */
    public static void ensureFile(File file, boolean isFile) {
        createFileOrDir(file, isFile);
    }
}
