/*
 * Small file-system helpers: creating directories or files, deleting recursively, measuring files
 * and folders, and formatting byte counts. The delete-by-path, length, folder-size and exists
 * helpers catch exceptions and return false or 0 instead of throwing.
 */
package com.jaltelio.QDReader.audiobook.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils2 {

    public static void ensureDir(String path) {
        AppMethodBeat.i(73533);
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is ignored, so the directory may still be missing afterwards.
            file.mkdirs();
        }
        AppMethodBeat.o(73533);
    }

    public static File createFileIfAbsent(String path) throws IOException {
        AppMethodBeat.i(73529);
        File file = new File(path);
        if (!file.exists()) {
            // Parent directories are created first. If that mkdirs fails, no file is created and
            // the returned File does not exist, so callers need to check exists().
            if (file.getParentFile() != null
                    && !file.getParentFile().exists()) {
                if (file.getParentFile().mkdirs()) {
                    file.createNewFile();
                }
            } else
                file.createNewFile();
        }
        AppMethodBeat.o(73529);
        return file;
    }

    public static boolean deleteRecursively(File file) {
        AppMethodBeat.i(73536);
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // result reports only whether the top-level entry was deleted.
        if (file.isDirectory()){
            File files[] = file.listFiles();
            if (files != null && files.length > 0){
                for (int i = 0; i < files.length;i++){
                    deleteRecursively(files[i]);
                }
            }
        }
        boolean result = file.delete();
        AppMethodBeat.o(73536);
        return result;
    }

    public static boolean deleteByPath(String path){
        AppMethodBeat.i(73540);
        boolean result = false;
        // A null or empty path returns false without touching the file system.
        if (path != null && path.length() > 0){
            try {
                File file = new File(path);
                result = deleteRecursively(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(73540);
        return result;
    }

    public static String formatFileSize(long size) {
        AppMethodBeat.i(73521);
        DecimalFormat df = new DecimalFormat("##0.0");
        String fileSizeString = "";
        // The thresholds are 1024, 1024^2 and 1024^3. The pattern always shows one decimal, so
        // 1536 gives 1.5K and 0 gives 0.0B.
        if (size < 1024D) {
            fileSizeString = df.format(size) + "B";
        } else if (size < 1048576D) {
            fileSizeString = df.format(size / 1024D) + "K";
        } else if (size < 1073741824D) {
            fileSizeString = df.format(size / 1048576D) + "M";
        } else {
            fileSizeString = df.format(size / 1073741824D) + "G";
        }
        AppMethodBeat.o(73521);
        return fileSizeString;
    }

    public  static long getFileLength(String fileName) {
        AppMethodBeat.i(73504);
        try {
            if(fileName == null) {
                AppMethodBeat.o(73504);
                return 0L;
            }
            File file = new File(fileName);
            // Returns 0 for a missing file as well as for an empty one.
            long len =  (file.exists() && file.length() > 0 ? file.length() : 0L);
            AppMethodBeat.o(73504);
            return len;
        } catch(Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73504);
        return 0L;
    }

    public static long getFolderSize(File file) {
        AppMethodBeat.i(73511);
        long size = 0L;
        try {
            // listFiles returns null for a plain file or an unreadable directory. The resulting
            // NullPointerException is caught and the size summed so far is returned, which is 0 at
            // that level, while a parent call carries on with its other entries.
            File []fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73511);
        return size;
    }

    public static boolean fileExists(String fileName) {
        AppMethodBeat.i(73472);
        try {
            // A null name throws inside the File constructor and is reported as false.
            File file = new File(fileName);
            if(!file.exists()) {
                AppMethodBeat.o(73472);
                return false;
            }
            AppMethodBeat.o(73472);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(73472);
        return false;
    }
}
