/*
 * Gathers helpers for a text-to-speech module: log tags, a network check, saving byte data to
 * files, copying assets to local storage, HMAC-SHA1 signing as uppercase hex, and recursive
 * deletion. Each method passes its own id to AppMethodBeat.i on entry and to AppMethodBeat.o
 * before it returns. For deletion, clear walks directories and deletes files through
 * forceDeleteFile, which retries, while deleteFile makes a single attempt per entry. Errors are
 * printed or logged rather than thrown, and the return value reports the outcome.
 */
package com.qq.reader.wxtts.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.reader.wxtts.log.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    /**
     * The same name builds the key spec and looks up the Mac, so the key and the algorithm always
     * match.
     */
    private static final String HMACSHA1_ALG = "HmacSHA1";

    /**
     * Prefixes the module name, so getLogTAG("player") gives "wx_tts_log|player".
     */
    public static String getLogTAG(String module) {
        AppMethodBeat.i(95175);
        String string = "wx_tts_log|" + module;
        AppMethodBeat.o(95175);
        return string;
    }

    public static boolean isHaveNet(Context context) {
        AppMethodBeat.i(95278);
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // A null active network means no network at all, and isConnected rejects a network
            // that is still connecting.
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                AppMethodBeat.o(95278);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports a connection when the state cannot be queried.
        AppMethodBeat.o(95278);
        return true;
    }

    /**
     * Appends the bytes to savePath/saveFileName and returns that path, or null for empty data or
     * an I/O failure. Repeated calls with the same name add to one growing file. A null array
     * throws NullPointerException out of the method, and the finally block still runs.
     */
    public static String saveData(String savePath, String saveFileName, byte[] result) {
        FileOutputStream out = null;
        String path;
        AppMethodBeat.i(95210);
        try {
            // Empty data returns before any directory or file is created.
            if (result.length == 0) {
                return null;
            }
            Log.d("onGetResult", "get Result size=" + result.length);
            File file = new File(savePath);
            if (!file.exists()) {
                Log.d("onGetResult", savePath + " is not Exist");
                // The mkdirs result is ignored, and if it fails, createNewFile below throws
                // IOException and the method returns null.
                file.mkdirs();
            }
            File saveFile = new File(savePath + "/" + saveFileName);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            try {
                // Opened in append mode, so existing content is kept.
                out = new FileOutputStream(saveFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            out.write(result);
            Log.d("onGetResult", "write speech into file");
            path = saveFile.getPath();
            return path;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } finally {
            // Closes the stream on every exit, including the early returns inside the try.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            AppMethodBeat.o(95210);
        }
    }

    /**
     * Copies an asset into localPath and keeps the asset's relative folders, so "voice/a.dat"
     * under "/data/x" becomes "/data/x/voice/a.dat". Any existing file is overwritten. Errors are
     * only printed, and a partly written file may remain.
     */
    public static void copyFileToLocal(AssetManager am, String assertPath, String localPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        AppMethodBeat.i(95232);
        try {
            is = am.open(assertPath);
            byte[] buffer = new byte[2048];
            String outFileName = localPath + "/" + assertPath;
            File file = new File(outFileName);
            // The parent is never null here, because the built path always contains "/".
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            while (true) {
                int count = is.read(buffer);
                if (count == -1) {
                    break;
                }
                // Writes only count bytes, because the last read may fill just part of the buffer.
                fos.write(buffer, 0, count);
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            AppMethodBeat.o(95232);
        }
    }

    private static String byte2hex(byte[] byteArray) {
        AppMethodBeat.i(95287);
        StringBuilder stringBuilder = new StringBuilder();
        for (byte element : byteArray) {
            // Masking with 255 maps a signed byte to 0–255, so -1 becomes "ff" instead of a
            // negative value. A single digit such as "a" is padded to "0a", and the result is
            // uppercased, for example "FF0A".
            String hexString = Integer.toHexString(element & 255);
            if (hexString.length() == 1) {
                stringBuilder.append("0").append(hexString);
            } else {
                stringBuilder.append(hexString);
            }
        }
        String hexString2 = stringBuilder.toString().toUpperCase();
        AppMethodBeat.o(95287);
        return hexString2;
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of data under key. If a GeneralSecurityException occurs, it
     * returns data unchanged, so the result then has data's length instead of 20.
     */
    public static byte[] hmacSha1(byte[] data, byte[] key) {
        AppMethodBeat.i(95290);
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, HMACSHA1_ALG);
            Mac mac = Mac.getInstance(HMACSHA1_ALG);
            mac.init(signingKey);
            byte[] encrypedBes = mac.doFinal(data);
            AppMethodBeat.o(95290);
            return encrypedBes;
        } catch (GeneralSecurityException e) {
            AppMethodBeat.o(95290);
            return data;
        }
    }

    public static String shaEncrypt(String protocolStr, String commonKey) {
        AppMethodBeat.i(95282);
        // getBytes with no argument uses the platform default charset, so callers on both sides
        // must use the same charset for signatures to match.
        byte[] inputData = protocolStr.getBytes();
        byte[] inputKey = commonKey.getBytes();
        byte[] resultBytes = hmacSha1(inputData, inputKey);
        // When the HMAC succeeds, the signature is 40 uppercase hex characters.
        String signature = byte2hex(resultBytes);
        AppMethodBeat.o(95282);
        return signature;
    }

    /**
     * Deletes a file, or a directory tree depth-first, because File.delete fails on a directory
     * that is not empty. The delete results are ignored, and a path that does not exist is left
     * alone.
     */
    public static void deleteFile(File file) {
        AppMethodBeat.i(95219);
        if (file.isFile()) {
            file.delete();
            AppMethodBeat.o(95219);
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // If listFiles returns null or the directory is empty, the directory is deleted
            // directly without recursing.
            if (files == null || files.length == 0) {
                file.delete();
                AppMethodBeat.o(95219);
                return;
            }
            for (File myFile : files) {
                deleteFile(myFile);
            }
            file.delete();
        }
        AppMethodBeat.o(95219);
    }

    /**
     * Tries to delete up to five times and sleeps 200 ms after each failure, so it waits about one
     * second in the worst case. A missing file counts as deleted and returns true.
     */
    public static boolean forceDeleteFile(File file) {
        AppMethodBeat.i(95264);
        if (file.exists()) {
            boolean deleted = false;
            int tryCount = 0;
            while (!deleted && tryCount < 5) {
                tryCount++;
                deleted = file.delete();
                if (!deleted) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // An interrupt is logged and ends the retries, with the interrupt flag
                        // restored.
                        Log.e("FileUtil.forceDeleteFile", e.getMessage());
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            AppMethodBeat.o(95264);
            return deleted;
        }
        AppMethodBeat.o(95264);
        return true;
    }

    public static boolean clear(File file) {
        AppMethodBeat.i(95259);
        // Returns false for null and true for a path that does not exist.
        if (file == null) {
            AppMethodBeat.o(95259);
            return false;
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                try {
                    boolean result = true;
                    // If listFiles returns null, the loop throws a NullPointerException, which the
                    // catch below turns into false.
                    for (File subfile : file.listFiles()) {
                        Thread.sleep(1L);
                        if (subfile.isDirectory()) {
                            // A subdirectory that fails stops the walk at once, and this directory
                            // is left in place.
                            if (!clear(subfile)) {
                                AppMethodBeat.o(95259);
                                return false;
                            }
                        } else if (!forceDeleteFile(subfile)) {
                            // A file that fails still lets this directory be renamed and deleted,
                            // but the method then returns false.
                            result = false;
                            break;
                        }
                    }
                    // Rename before deleting so the old path is freed immediately.
                    File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(to);
                    // This result is ignored. If the rename failed, this call finds no file at the
                    // new name, returns true, and the original directory stays.
                    forceDeleteFile(to);
                    AppMethodBeat.o(95259);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(95259);
                    return false;
                }
            }
            boolean forceDeleteFile = forceDeleteFile(file);
            AppMethodBeat.o(95259);
            return forceDeleteFile;
        }
        AppMethodBeat.o(95259);
        return true;
    }
}
