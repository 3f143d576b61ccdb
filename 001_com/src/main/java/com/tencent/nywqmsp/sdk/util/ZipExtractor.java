/*
 * Extracts a zip file entry by entry into a target directory, creating directories as needed and
 * copying file contents in 1024-byte chunks. Each entry is filtered first by name and then by
 * resolveEntryFile, and entries rejected by either check are skipped, not treated as errors. The
 * caller gets 0 after a full pass with a clean final close, and -1 if anything is thrown.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /** Extracts the archive into targetDir; returns 0 on success and -1 on failure. */
    public static int unzip(String zipPath, File targetDir) {
        AppMethodBeat.i(101392);
        byte[] buffer = new byte[1024];
        // The result stays -1 unless the loop finishes and the final close succeeds.
        int result = -1;
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    String name = nextEntry.getName();
                    // Names containing "../" are skipped silently. Any other name that still
                    // resolves outside targetDir is caught by the canonical check in
                    // resolveEntryFile.
                    if (name == null || name.contains("../")) {
                        continue;
                    }
                    File entryFile = resolveEntryFile(targetDir, nextEntry);
                    if (entryFile == null) {
                        continue;
                    }
                    if (nextEntry.isDirectory()) {
                        // An existing directory is accepted; otherwise mkdirs must succeed, or the
                        // whole extraction ends in the catch below with -1.
                        if (!entryFile.isDirectory() && !entryFile.mkdirs()) {
                            IOException error = new IOException("Failed to create directory " + entryFile);
                            AppMethodBeat.o(101392);
                            throw error;
                        }
                        continue;
                    }
                    File parentFile = entryFile.getParentFile();
                    // Files whose parent directories are not listed as entries still extract,
                    // because the parent chain is created here.
                    if (parentFile.isDirectory() || parentFile.mkdirs()) {
                        // An existing file at this path is overwritten.
                        FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            // read returns -1 at the end of the current entry, which ends the copy
                            // for that file.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.close();
                    } else {
                        IOException error = new IOException("Failed to create directory " + parentFile);
                        AppMethodBeat.o(101392);
                        throw error;
                    }
                } else {
                    // A null entry means the archive is exhausted.
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(101392);
            return result;
        }
        // The stream was already closed when the loop ended, and success is reported only if this
        // second close also completes.
        try {
            zipInputStream.close();
            result = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(101392);
        return result;
    }

    /** Returns the entry's target file, or null if it would land outside targetDir. */
    public static File resolveEntryFile(File targetDir, ZipEntry zipEntry) {
        File entryFile = null;
        AppMethodBeat.i(101395);
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so the comparison
            // below is made on real locations.
            entryFile = new File(targetDir, zipEntry.getName());
            String canonicalPath = targetDir.getCanonicalPath();
            // Appending the separator stops a sibling such as /data/out2 from passing for
            // /data/out. An entry that resolves to targetDir itself is refused as well.
            if (entryFile.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
                AppMethodBeat.o(101395);
            } else {
                IOException error = new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                AppMethodBeat.o(101395);
                throw error;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure, including an error from getCanonicalPath, makes the entry be skipped by
            // returning null.
            entryFile = null;
            AppMethodBeat.o(101395);
        }
        return entryFile;
    }
}
