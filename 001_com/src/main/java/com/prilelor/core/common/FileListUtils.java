/*
 * Lists the digit-only file names in Constants.DIR_PATH and joins them with '||', so files 12 and
 * 34 give "12||34" in listFiles order. Unmounted storage, an empty or unreadable directory, or any
 * exception makes joinFileNames return an empty string.
 */
package com.prilelor.core.common;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FileListUtils {
    /**
     * Returns null unless external storage is mounted.
     */
    private static File getExternalDir() {
        final String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                return new File(Constants.DIR_PATH);
            } catch (final Exception ex) {

            }
        }

        return null;

    }

    private static ArrayList listFileNames() {
        ArrayList localArrayList = new ArrayList();
        final File externalDir = getExternalDir();
        final DigitsOnlyFilter filenameFilter = new DigitsOnlyFilter();
        try {
            // A null directory throws here and is caught, giving a null list.
            final File[] fs = externalDir.listFiles(filenameFilter);
            if (fs != null && fs.length != 0) {
                for (final File pathname : fs) {
                    localArrayList.add(pathname.getName());
                }
            } else {
                // Null rather than an empty list marks no files; joinFileNames reaches its catch
                // on that null and returns "".
                localArrayList = null;
            }
        } catch (final Exception ex) {

            localArrayList = null;
        }
        return localArrayList;
    }

    public static String joinFileNames() {
        String joined = "";
        final ArrayList taskIds = listFileNames();
        try {

            // A null list throws here and the catch below turns it into "".
            if (!taskIds.isEmpty()) {
                final Iterator iterator = taskIds.iterator();
                joined = "";
                while (iterator.hasNext()) {
                    final String fn = (String) iterator.next();
                    joined = new StringBuilder(String.valueOf(joined)).append(fn)
                            .toString();
                    joined = new StringBuilder(String.valueOf(joined))
                            .append("||").toString();
                }
                //substring(0, len)返回从0到len-1的子字符串，这里将分隔符去掉。

                joined = joined.substring(0, joined.length()
                        - 2);

            }
        } catch (final Exception ex) {
            joined = "";
        }
        return joined;
    }
}
