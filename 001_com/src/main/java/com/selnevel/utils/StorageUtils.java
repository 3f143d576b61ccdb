package com.selnevel.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	
	 /**
	 * This method calculates available size at the given path. Size is returned in
	 * bytes.
	 * 
	 * @param path
	 *            Path on the file system to check.
	 * @return Number of available bytes, 0 if the path is invalid.
	 */
	public static long getAvailableBytes(String path) {
	    StatFs stat = null;
	    try {
	        // StatFs throws IllegalArgumentException for a path it cannot stat, and that is
	        // reported as 0 bytes.
	        stat = new StatFs(path);
	        stat.restat(path);
	    } catch (IllegalArgumentException e) {
	        return 0;
	    }
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    // Both values are long before multiplying, so large volumes do not overflow int. For
	    // example, 1000 blocks of 4096 bytes give 4096000.
	    return availableBlocks * blockSize;
	}
	
	public static File getFilesDirectory(Context context) {
		return context.getApplicationContext().getFilesDir();
	}
	
	public static File createSubDir(File parent, String subName) {
		if (parent == null || subName == null || subName.length() == 0) return null;
		// A null parent or an empty name gives null. The result of mkdirs is not checked, so the
		// returned File may not exist.
		File path = new File(parent + File.separator + subName + File.separator);
		if (!path.exists())
			path.mkdirs();
		return path;
	}
	
	public static String getPluginDirPath(Context context, String pluginName) {
		// Always ends with a separator, for example <filesDir>/plugins/foo/.
		return context.getFilesDir().getAbsolutePath() + "/plugins/" + pluginName + File.separator; 
	}
}
