/*
 * Static helpers for local file work: copying single files and whole directory trees, creating and
 * deleting paths, measuring sizes, SHA-1 hashing, hex conversion, reading and writing bytes, text
 * and Java-serialized objects, and formatting byte counts as KB/MB text. Most methods report
 * failure with a sentinel (-1, false, null or an empty string) after printing the stack trace,
 * rather than throwing. readBytes, and readString(File, String) through it, hold a per-path
 * monitor from getLockForFile, so concurrent reads of the same absolute path run one at a time;
 * the writers here take no such lock. Directory creation is serialized on the class monitor. Most
 * methods bracket their body with AppMethodBeat.i and AppMethodBeat.o using one id, and repeat the
 * exit call on every return and rethrow path so each pair stays balanced.
 */
package com.qq.reader.component.download.utils;

import com.qq.reader.component.download.custom.LogImpl;
import com.tencent.matrix.trace.core.AppMethodBeat;

import shared.codec.text.util.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

public class ReaderFileUtils4Game {
    /**
     * Default charset name that readString(String) passes to readString(File, String).
     */
    public static final String UTF8 = "utf-8";
    private static final int SMALL_BUFFER_SIZE = 256;
    /**
     * Uppercase hex digits indexed by a 0–15 nibble value, so bytes2HexStr always emits uppercase
     * letters.
     */
    private static final char[] digits;
    /**
     * Maps a path string to the object callers synchronize on for that path. Keys are held weakly,
     * so an entry can be cleared once its key string is otherwise unreachable, and a later call
     * for the same path then receives a new object.
     */
    private static final Map<String, Object> fileLocks;
    /**
     * Zero-length array used only as the monitor that guards every access to fileLocks, because
     * WeakHashMap itself is not synchronized.
     */
    private static final byte[] hashmapLock;

    static {
        AppMethodBeat.i(46507);
        fileLocks = new WeakHashMap();
        hashmapLock = new byte[0];
        digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        AppMethodBeat.o(46507);
    }

    /**
     * Writes each byte as two hex characters, high nibble first, so the string is exactly twice
     * the array length. A null or empty array returns null, not an empty string. For example,
     * {0x3A, 0x05} gives "3A05".
     */
    public static String bytes2HexStr(byte[] bytes) {
        AppMethodBeat.i(46314);
        if (bytes == null || bytes.length == 0) {
            AppMethodBeat.o(46314);
            return null;
        }
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The low nibble goes into the odd slot and the high nibble into the even slot before
            // it.
            chars[(i * 2) + 1] = digits[b & 15];
            // b >>> 4 widens b to a sign-extended int first, so the byte cast and the mask with 15
            // keep only the high nibble. For b = -1 (0xFF), the shift gives 0x0FFFFFFF, the cast
            // gives -1, and -1 & 15 = 15, which is 'F'.
            chars[(i * 2) + 0] = digits[((byte) (b >>> 4)) & 15];
        }
        String hex = new String(chars);
        AppMethodBeat.o(46314);
        return hex;
    }

    /**
     * Copies one regular file in 1 KB chunks, truncating any existing destination; the
     * destination's parent directory must already exist. Returns 0 on success and -1 if opening,
     * reading, writing or closing throws.
     */
    public static int copyDirFile(String sourcePath, String destPath) {
        AppMethodBeat.i(46505);
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(sourcePath);
            fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                // A read result of -1 (end of stream) ends the loop through the else branch.
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    // If either close throws here, control passes to the catch block, which closes
                    // both streams quietly and returns -1.
                    fileInputStream.close();
                    fileOutputStream.close();
                    AppMethodBeat.o(46505);
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
            AppMethodBeat.o(46505);
            return -1;
        }
    }

    /**
     * Returns -1 when the source does not exist. A regular file is copied by copyDirFile, and its
     * result is returned. A directory is recreated at destPath and walked recursively, directories
     * by copyFile and files by copyDirFile. The results of those child copies are ignored, so
     * copying a directory returns 0 even if some entries failed.
     */
    public static int copyFile(String sourcePath, String destPath) {
        AppMethodBeat.i(46501);
        File file = new File(sourcePath);
        if (!file.exists()) {
            AppMethodBeat.o(46501);
            return -1;
        } else if (file.isDirectory()) {
            // listFiles can return null for an unreadable directory; the loop's null test then
            // skips the copy and still returns 0.
            File[] listFiles = file.listFiles();
            File destDir = new File(destPath);
            if (!destDir.exists()) {
                // The mkdirs result is not checked; if it fails, each child copy then fails on its
                // own, and those results are discarded.
                destDir.mkdirs();
            }
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    // Child paths are built with "/" plus the entry name, so the tree layout under
                    // destPath mirrors the source.
                    copyFile(listFiles[i].getPath(), destPath + "/" + listFiles[i].getName());
                } else {
                    copyDirFile(listFiles[i].getPath(), destPath + "/" + listFiles[i].getName());
                }
            }
            AppMethodBeat.o(46501);
            return 0;
        } else {
            int copyDirFile = copyDirFile(sourcePath, destPath);
            AppMethodBeat.o(46501);
            return copyDirFile;
        }
    }

    /**
     * Creates missing parent directories first, then the file. A file with no parent (a bare
     * relative name) gives a null parent, which mkdirsIfNotExit rejects, so the method returns
     * false. An existing file returns true. createNewFile returns false if another process created
     * the file in between.
     */
    public static boolean createFile(File file) {
        AppMethodBeat.i(46341);
        if (!mkdirsIfNotExit(file.getParentFile())) {
            AppMethodBeat.o(46341);
            return false;
        } else if (file.exists()) {
            AppMethodBeat.o(46341);
            return true;
        } else {
            try {
                boolean createNewFile = file.createNewFile();
                AppMethodBeat.o(46341);
                return createNewFile;
            } catch (IOException e) {
                e.printStackTrace();
                AppMethodBeat.o(46341);
                return false;
            }
        }
    }

    /**
     * Returns the total byte length of the regular files it actually deleted; directories add
     * nothing, and a file whose delete fails is not counted. Children are always deleted together
     * with their subdirectories, while deleteSelf decides only whether the top directory itself is
     * removed. For example, a directory holding files of 100 and 50 bytes returns 150 and, with
     * deleteSelf false, is left empty.
     */
    public static long deleteDir(File file, boolean deleteSelf) {
        AppMethodBeat.i(46400);
        long deletedSize = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // A null listing (unreadable directory) skips the children; the directory is then
                // still deleted when deleteSelf is true, which succeeds only if it is empty.
                if (!(listFiles == null || listFiles.length < 0)) {
                    for (File child : listFiles) {
                        deletedSize += deleteDir(child, true);
                    }
                }
                if (deleteSelf) {
                    file.delete();
                }
            } else {
                long length = file.length();
                if (file.delete()) {
                    // The length is read before the delete because a deleted file reports length
                    // 0.
                    deletedSize = 0 + length;
                }
            }
        }
        AppMethodBeat.o(46400);
        return deletedSize;
    }

    /**
     * Recursively adds the lengths of all regular files under the path. A missing path gives 0,
     * and a plain file gives its own length.
     */
    public static long getDirSize(File file) {
        AppMethodBeat.i(46393);
        if (file.exists()) {
            if (file.isDirectory()) {
                long size = 0;
                for (File child : file.listFiles()) {
                    size += getDirSize(child);
                }
                AppMethodBeat.o(46393);
                return size;
            }
            long length = file.length();
            AppMethodBeat.o(46393);
            return length;
        }
        AppMethodBeat.o(46393);
        return 0;
    }

    /**
     * Reports size as the available() count of a freshly opened stream, which is an int widened to
     * long. Returns 0 for a missing path or when opening or querying the stream throws.
     */
    public static long getFileSizes(String path) {
        AppMethodBeat.i(46308);
        FileInputStream fileInputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                long available = (long) fileInputStream.available();
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
                AppMethodBeat.o(46308);
                return available;
            }
            AppMethodBeat.o(46308);
            return 0;
        } catch (Exception e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            AppMethodBeat.o(46308);
            return 0;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            AppMethodBeat.o(46308);
            throw th;
        }
    }

    /**
     * Returns the shared monitor for a path string, creating it on first request. Equal strings
     * get the same object while the entry lives. A null path is mapped to the empty key, so every
     * null caller shares one lock.
     */
    public static Object getLockForFile(String path) {
        AppMethodBeat.i(46477);
        Object lock;
        // The lookup and the insert must happen as one step; otherwise two threads could each
        // create a different lock for the same path.
        synchronized (hashmapLock) {
            try {
                if (path == null) {
                    path = "";
                }
                lock = fileLocks.get(path);
                if (lock == null) {
                    lock = new Object();
                    fileLocks.put(path, lock);
                }
            } catch (Throwable th) {
                AppMethodBeat.o(46477);
                throw th;
            }
        }
        AppMethodBeat.o(46477);
        return lock;
    }

    /**
     * Streams the file through SHA-1 in 10 KB chunks and returns the raw 20-byte digest;
     * bytes2HexStr turns it into 40 hex characters. Returns null when the file cannot be opened or
     * a read throws an IOException.
     */
    public static byte[] getSHA(String path) {
        AppMethodBeat.i(46297);
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
            byte[] buffer = new byte[10240];
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    messageDigest.update(buffer, 0, read);
                } else {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException ignored) {
                    }
                    if (messageDigest == null) {
                        AppMethodBeat.o(46297);
                        return null;
                    }
                    byte[] digest = messageDigest.digest();
                    AppMethodBeat.o(46297);
                    return digest;
                }
            }
        } catch (FileNotFoundException e) {
            // missing file: close below and return null
        } catch (IOException e) {
            // read failure: close below and return null
        } catch (Throwable th) {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
            }
            AppMethodBeat.o(46297);
            throw th;
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException ignored) {
            }
        }
        AppMethodBeat.o(46297);
        return null;
    }

    /**
     * Inverse of bytes2HexStr, accepting either letter case. A null or empty string gives an empty
     * array, not null. An odd-length string drops its last character because the length is halved.
     * A non-hex character counts as 0. For example, "3a" gives 3 * 16 + 10 = 58.
     */
    public static byte[] hexStr2Bytes(String hex) {
        AppMethodBeat.i(46321);
        if (hex == null || hex.equals("")) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(46321);
            return empty;
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            char high = hex.charAt(i * 2);
            char low = hex.charAt((i * 2) + 1);
            // The final mask with 255 keeps the value in 0–255 before the cast. Values above 127,
            // such as "FF" = 255, become negative bytes (-1).
            bytes[i] = (byte) ((char2Byte(low) + (char2Byte(high) * 16)) & 255);
        }
        AppMethodBeat.o(46321);
        return bytes;
    }

    /**
     * A null file returns false. Any existing path returns true, even a regular file. Otherwise it
     * creates the directory chain under the class monitor and returns the mkdirs result, which is
     * false if creation fails.
     */
    public static boolean mkdirsIfNotExit(File file) {
        AppMethodBeat.i(46333);
        if (file == null) {
            AppMethodBeat.o(46333);
            return false;
        } else if (file.exists()) {
            AppMethodBeat.o(46333);
            return true;
        } else {
            synchronized (ReaderFileUtils4Game.class) {
                boolean mkdirs;
                try {
                    mkdirs = file.mkdirs();
                } catch (Throwable th) {
                    AppMethodBeat.o(46333);
                    throw th;
                }
                AppMethodBeat.o(46333);
                return mkdirs;
            }
        }
    }

    /**
     * Unlike mkdirsIfNotExit, there is no existence check, so this returns false when the
     * directory already exists, because File.mkdirs reports false in that case.
     */
    public static boolean mkdirsJust(File file) {
        AppMethodBeat.i(46335);
        synchronized (ReaderFileUtils4Game.class) {
            boolean mkdirs;
            try {
                mkdirs = file.mkdirs();
            } catch (Throwable th) {
                AppMethodBeat.o(46335);
                throw th;
            }
            AppMethodBeat.o(46335);
            return mkdirs;
        }
    }

    /**
     * Reads the whole file into an array sized from file.length() while holding the path's lock.
     * Returns null for a null or missing file, when an exception occurs, or when the array cannot
     * be allocated (OutOfMemoryError leaves bytes null).
     */
    public static byte[] readBytes(File file) {
        FileInputStream fileInputStream = null;
        AppMethodBeat.i(46466);
        if (file == null || !file.exists()) {
            AppMethodBeat.o(46466);
            return null;
        }
        // The lock is keyed by the absolute path, so relative and absolute File objects that name
        // the same file share one monitor.
        synchronized (getLockForFile(file.getAbsolutePath())) {
            byte[] bytes = null;
            try {
                fileInputStream = new FileInputStream(file);
                bytes = new byte[((int) file.length())];
                fileInputStream.read(bytes);
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                AppMethodBeat.o(46466);
                throw th;
            }
            AppMethodBeat.o(46466);
            return bytes;
        }
    }

    /**
     * Decodes the file as UTF-8 through StringDecoder, with the buffer sized by available(). A
     * null or missing file returns null, but a failure while reading returns "" from the initial
     * value of content. Although IOException is declared, all exceptions are caught inside.
     */
    public static String readFile(File file) throws IOException {
        AppMethodBeat.i(46415);
        String content = "";
        if (file == null || !file.exists()) {
            AppMethodBeat.o(46415);
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            content = StringDecoder.decode(bytes, "UTF-8");
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fileInputStream);
        }
        AppMethodBeat.o(46415);
        return content;
    }

    /**
     * Deserializes the single object stored at path and returns it, or null if the file is
     * missing, the stream is corrupt, or the class cannot be resolved. Closing the object stream
     * also closes the file stream beneath it. Success is logged through LogImpl.e.
     */
    public static Object readObject(String path) {
        AppMethodBeat.i(46388);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            Object readObject = objectInputStream.readObject();
            objectInputStream.close();
            LogImpl.e("SignupManager", "now reading disk cache data ok");
            AppMethodBeat.o(46388);
            return readObject;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fileInputStream);
            AppMethodBeat.o(46388);
            return null;
        }
    }

    /**
     * Wraps the caller's stream in buffered and object streams and reads one serialized object,
     * returning null on any exception. Both wrappers are closed afterward, and closing the
     * buffered stream also closes the caller's stream.
     */
    private static Object readSerObjectFromInputStream(InputStream inputStream) {
        AppMethodBeat.i(46428);
        Object obj = null;
        BufferedInputStream bufferedInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            objectInputStream = new ObjectInputStream(bufferedInputStream);
            obj = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(46428);
            throw th;
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (objectInputStream != null) {
            try {
                objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(46428);
        return obj;
    }

    /**
     * A null or empty path returns "". Otherwise the file is read as UTF-8 by readString(File,
     * String), which also returns "" for a missing or empty file.
     */
    public static String readString(String path) {
        AppMethodBeat.i(46433);
        if (path == null || path.length() <= 0) {
            AppMethodBeat.o(46433);
            return "";
        }
        String readString = readString(new File(path), UTF8);
        AppMethodBeat.o(46433);
        return readString;
    }

    /**
     * Reads the stream to its end in 256-byte chunks and decodes all of it together. A null or
     * empty charset name uses the platform default. Any exception, including an unknown charset,
     * gives "". The caller's stream is always closed, so it cannot be reused after this call.
     */
    public static String readStringFromInputStream(InputStream inputStream, String charsetName) {
        AppMethodBeat.i(46491);
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Decoding after collecting all bytes keeps multi-byte characters intact when they
            // straddle a 256-byte chunk boundary.
            result = (charsetName == null || charsetName.length() <= 0) ? new String(byteArrayOutputStream.toByteArray()) : new String(byteArrayOutputStream.toByteArray(), charsetName);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(46491);
            throw th;
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(46491);
        return result;
    }

    /**
     * Returns File.renameTo's result directly: false when the move fails, for instance because the
     * source is missing.
     */
    public static boolean renameFile(String sourcePath, String destPath) {
        AppMethodBeat.i(46494);
        boolean renameTo = new File(sourcePath).renameTo(new File(destPath));
        AppMethodBeat.o(46494);
        return renameTo;
    }

    /**
     * Formats a byte count as whole kilobytes, or as megabytes with at most one decimal once it
     * exceeds 1024 KB. Sizes from 1 to 1023 bytes are raised to 1 KB, and 0 gives "0KB". Kilobytes
     * are truncated, so 1500 bytes gives "1KB", and exactly 1 MB gives "1024KB".
     */
    public static String transformSize(long size) {
        AppMethodBeat.i(46408);
        StringBuilder sb = new StringBuilder();
        if (0 < size && size < 1024) {
            size = 1024;
        }
        long kiloBytes = size / 1024;
        if (kiloBytes > 1024) {
            // Adding 51.2 KB (0.05 MB) before dividing rounds to the nearest tenth. For 1572864
            // bytes, kiloBytes = 1536, and (1536 + 51.2) / 1024 = 1.55, so the whole part is 1.
            sb.append((long) ((((double) kiloBytes) + 51.2d) / 1024.0d));
            // single rounded decimal digit of the megabyte value
            long decimal = (long) (((((double) kiloBytes) + 51.2d) % 1024.0d) / 102.4d);
            if (decimal != 0) {
                sb.append(".");
                sb.append(decimal);
            }
            sb.append("MB");
        } else {
            sb.append(kiloBytes);
            sb.append("KB");
        }
        String result = sb.toString();
        AppMethodBeat.o(46408);
        return result;
    }

    /**
     * Appends the text to the file rather than overwriting it, encoded with the platform default
     * charset. The file is created if missing, but its parent directories are not. Failures are
     * printed, not returned.
     */
    public static void writeFile(String path, String content) {
        AppMethodBeat.i(46360);
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // The true flag opens the stream in append mode, so repeated calls accumulate text in
            // the file.
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(content.getBytes());
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            AppMethodBeat.o(46360);
            throw th;
        }
        AppMethodBeat.o(46360);
    }

    /**
     * Replaces the file's contents with one serialized object, which readObject can read back.
     * Failures are printed and not reported to the caller.
     */
    public static void writeObject(String path, Serializable serializable) {
        AppMethodBeat.i(46381);
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(path));
            objectOutputStream.writeObject(serializable);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(46381);
            throw th;
        }
        if (objectOutputStream != null) {
            try {
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(46381);
    }

    /**
     * Reads the file through readBytes, so it holds the same per-path lock. A missing or empty
     * file, a read failure, or an unsupported charset gives "". A null or empty charset name
     * decodes with the platform default.
     */
    public static String readString(File file, String charsetName) {
        AppMethodBeat.i(46442);
        String result = "";
        byte[] readBytes = readBytes(file);
        if (readBytes == null || readBytes.length <= 0) {
            AppMethodBeat.o(46442);
            return result;
        } else if (charsetName == null || charsetName.length() <= 0) {
            result = new String(readBytes);
            AppMethodBeat.o(46442);
            return result;
        } else {
            try {
                result = new String(readBytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(46442);
            return result;
        }
    }

    /**
     * Overwrites the file with the given bytes and returns true. Returns false if the file cannot
     * be opened, for example because its parent directory is missing, or if the write fails.
     */
    public static boolean writeFile(File file, byte[] bytes) {
        AppMethodBeat.i(46366);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            AppMethodBeat.o(46366);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(46366);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fileOutputStream);
            AppMethodBeat.o(46366);
            return false;
        }
    }

    /**
     * Closes a possibly null stream and prints any close error instead of throwing it, so failure
     * paths can close streams without raising a second exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a hex digit of either case to 0–15. Any other character maps to 0, so 'g' and '0' give
     * the same value.
     */
    public static byte char2Byte(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        if (c >= 'a' && c <= 'f') {
            return (byte) ((c - 'a') + 10);
        }
        // Reached only for characters that are neither decimal digits nor lowercase hex letters.
        if (c < 'A' || c > 'F') {
            return 0;
        }
        return (byte) ((c - 'A') + 10);
    }
}
