package com.jaltelio.QDReader.comic.download.disklrucache;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Junk drawer of utility methods.
 */
final class Util2 {
    /**
     * Both charset names must be supported on every Java platform, so forName does not throw here.
     */
    static final Charset US_ASCII = Charset.forName("US-ASCII");
    static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A null argument is ignored. Checked exceptions from close are swallowed, while runtime
     * exceptions still propagate.
     */
    static void closeQuietly(Closeable closeable) {
        AppMethodBeat.i(110623);

        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }

        AppMethodBeat.o(110623);
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file
     * could not be deleted, or if {@code dir} is not a readable directory.
     */
    static void deleteContents(File dir) throws IOException {
        AppMethodBeat.i(110619);

        // listFiles returns null when dir is not a directory or cannot be listed.
        File[] files = dir.listFiles();
        if (files == null) {
            IOException e = new IOException("not a readable directory: " + dir);
            AppMethodBeat.o(110619);
            throw e;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            // The first failure stops the loop and leaves earlier deletions done; dir itself is
            // kept.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                IOException e = new IOException("failed to delete file: " + file);
                AppMethodBeat.o(110619);
                throw e;
            }
        }

        AppMethodBeat.o(110619);
    }
}
