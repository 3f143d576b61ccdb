package com.jaltelio.QDReader.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes whole folders: a copy of one folder into another, and the entries of a zip archive into
 * a folder.
 */
public class FileWriter {

    /** Copies the file or folder at srcPath, with all it holds, to destPath; existing files are replaced. */
    public static void copy(String srcPath, String destPath) {
        FileUtil.copyRecursively(new File(srcPath), new File(destPath), true);
    }

    /**
     * Extracts the zip file's entries under destPath, keeping their folders. An entry that would
     * land outside destPath throws an IOException.
     */
    public static void unzip(File zip, String destPath) throws IOException {
        File destDir = new File(destPath);
        destDir.mkdirs();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                String destRoot = destDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destRoot) && !targetPath.startsWith(destRoot + File.separator)) {
                    throw new IOException("Zip entry lies outside the destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
