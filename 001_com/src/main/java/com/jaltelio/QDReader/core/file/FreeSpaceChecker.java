package com.jaltelio.QDReader.core.file;

import android.os.StatFs;

/**
 * Free space of the storage that holds a path, in MB (the unit of FileUtil.getSize(path, 3), which
 * the caller compares it with).
 */
public class FreeSpaceChecker {

    public static double getFreeSpace(String path) {
        StatFs stat = new StatFs(path);
        return stat.getAvailableBytes() / 1048576d;
    }
}
