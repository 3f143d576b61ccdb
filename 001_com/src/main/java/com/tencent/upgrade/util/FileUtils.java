/*
 * File helpers: a free-space check on the app's external downloads directory, recursive deletion
 * and quiet closing. delete and cleanDirectory call each other to remove a tree depth first.
 * cleanDirectory tries every child before throwing the last failure it saw. deleteQuietly and
 * deleteFileIfExit wrap the same work and turn failures into a boolean result, and closeQuietly
 * swallows any error from close.
 */
package com.tencent.upgrade.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件工具类
 */

public class FileUtils {
    private static final String TAG = "Debug_FileUtils";
    /**
     * Returns false when getExternalFilesDir gives null, for example when external storage is
     * unavailable. Otherwise it compares free bytes with size, so 50 MB free against a size of 60
     * MB gives false.
     */
    public static boolean hasEnoughSpace(Context context, long size) {
        AppMethodBeat.i(45355);
        File file = null;
        file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(file == null){
            AppMethodBeat.o(45355);
            return false;
        }
        boolean hasEnoughSpace = file.getFreeSpace() >= size;
        AppMethodBeat.o(45355);
        return hasEnoughSpace;
    }
    /**
     * Returns false for a path that does not exist, so false means either that there was nothing
     * to delete or that deletion failed. It returns true only when deleteQuietly succeeded.
     */
    public static boolean deleteFileIfExit(String path) {
        AppMethodBeat.i(45357);
        File file = new File(path);
        if (file.exists()) {
            {
                boolean deleteQuietly = deleteQuietly(file);
                AppMethodBeat.o(45357);
                return deleteQuietly;
            }
        }
        AppMethodBeat.o(45357);
        return false;
    }
    /**
     * A null argument is ignored, and any exception from close is printed and swallowed, so
     * callers can use this freely in finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        AppMethodBeat.i(45352);
        if (closeable == null) {
            AppMethodBeat.o(45352);
            return;
        }

        try {
            closeable.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(45352);
    }

    /**
     * A null directory returns silently, while a missing path or a non-directory throws
     * IllegalArgumentException. Only the contents are removed; the directory itself is kept.
     */
    public static void cleanDirectory(File directory) throws IOException, IllegalArgumentException {
        AppMethodBeat.i(45372);
        if (directory == null) {
            AppMethodBeat.o(45372);
            return;
        }

        if (!directory.exists()) {
            String message = directory + " does not exist";
            IllegalArgumentException iae = new IllegalArgumentException(message);
            AppMethodBeat.o(45372);
            throw iae;
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            IllegalArgumentException iae = new IllegalArgumentException(message);
            AppMethodBeat.o(45372);
            throw iae;
        }

        File[] files = null;

        try {
            files = directory.listFiles();  // null if security restricted
        } catch (Error e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        if (files == null) {  // null if security restricted
            IOException exception = new IOException("Failed to list contents of " + directory);
            AppMethodBeat.o(45372);
            throw exception;
        }

        // Only the latest failure is kept, and the loop goes on, so one undeletable child does not
        // stop the deletion of its siblings. The failure is thrown after all children have been
        // tried.
        IOException exception = null;
        for (File file : files) {
            try {
                delete(file);
            } catch (IOException ioe) {
                exception = ioe;
                Log.e(TAG, Log.getStackTraceString(exception));
            }
        }

        if (null != exception) {
            AppMethodBeat.o(45372);
            throw exception;
        }
        AppMethodBeat.o(45372);
    }

    public static void delete(File file) throws IOException, IllegalArgumentException {
        AppMethodBeat.i(45378);
        if(file == null){
            AppMethodBeat.o(45378);
            return;
        }
        // Directories are emptied first because File.delete cannot remove a non-empty directory.
        if (file.isDirectory()) {
            cleanDirectory(file);
        }

        // Existence is captured before the delete attempt so a failure can be split into two
        // cases: a missing file throws FileNotFoundException, and an existing file that cannot be
        // deleted throws IOException.
        boolean filePresent = file.exists();

        if (!file.delete()) {
            if (!filePresent) {
                FileNotFoundException fileNotFoundException = new FileNotFoundException("File does not exist: " + file);
                AppMethodBeat.o(45378);
                throw fileNotFoundException;
            }
            String message = "Unable to delete file: " + file;
            IOException ioException = new IOException(message);
            AppMethodBeat.o(45378);
            throw ioException;
        }
        AppMethodBeat.o(45378);
    }

    /**
     * A missing file counts as success and returns true. Errors while emptying a directory are
     * only logged, and the result is whether File.delete removed the entry, so a partly emptied
     * directory yields false.
     */
    public static boolean deleteQuietly(File file) {
        AppMethodBeat.i(45364);
        if (null == file) {
            AppMethodBeat.o(45364);
            return false;
        }
        if (!file.exists()){
            AppMethodBeat.o(45364);
            return true;
        }

        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        } catch (Exception ignored) {
            Log.e(TAG, Log.getStackTraceString(ignored));
        }
        try {
            boolean deleted = file.delete();
            AppMethodBeat.o(45364);
            return deleted;
        } catch (Exception ignored) {
            AppMethodBeat.o(45364);
            return false;
        }

    }

}
