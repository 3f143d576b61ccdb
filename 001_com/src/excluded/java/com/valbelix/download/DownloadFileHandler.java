package com.valbelix.download;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valbelix.download.http.handler.StreamHandler;
import com.valbelix.download.http.HttpRequester;
import com.valbelix.stat.DownloadResult;
import com.valbelix.storage.FileUtils2;

/**
 * Instances act as the StreamHandler that writes one download body into a fixed file, while the
 * static helpers post requests, download to a path and read "<13 digits>-<seconds> " headers on
 * text or bytes. Every path through each traced method ends with an AppMethodBeat.o call carrying
 * the same id as its AppMethodBeat.i call.
 */
public final class DownloadFileHandler implements StreamHandler {
    /**
     * The destination is set at construction; saveStream overwrites it and deletes it if writing
     * fails.
     */
    private File file;

    private DownloadFileHandler(File file) {
        this.file = file;
    }

    /**
     * Only HTTP 200 or 204 counts as success; any other code copies the response message into the
     * result.
     */
    public static DownloadResult fetchResult(String url, JSONObject params, Map<String, File> files) {
        AppMethodBeat.i(96405);
        DownloadResult downloadResult = new DownloadResult();
        HttpRequester.getInstance();
        HttpResponse2 response = HttpRequester.post(url, params, files);
        int code = response.getCode();
        if (200 == code || 204 == code) {
            downloadResult.setSuccess(true);
        } else {
            downloadResult.setSuccess(false);
            downloadResult.setMessage(response.getMessage());
        }
        AppMethodBeat.o(96405);
        return downloadResult;
    }

    /**
     * Returns the written file only when the download ends with 200 or 204, and returns null for
     * an empty url or path or for any other code.
     */
    public static File downloadToFile(String url, String path) {
        AppMethodBeat.i(96408);
        if (CommonUtils.isEmpty(url) || CommonUtils.isEmpty(path)) {
            AppMethodBeat.o(96408);
            return null;
        }
        DownloadResult downloadResult = new DownloadResult();
        downloadResult.setSuccess(false);
        File file = new File(path);
        File parentFile = file.getParentFile();
        // Missing parent directories are created first so that the FileOutputStream opened in
        // saveStream can create the file.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        HttpRequester.getInstance();
        // The handler carries the target file, so saveStream writes the response body straight to
        // disk.
        int code = HttpRequester.download(url, new DownloadFileHandler(file)).getCode();
        // On 204, an existing file at the path is passed to FileUtils2.write, and its modification
        // time is formatted as yyyy-MM-dd HH:mm:ss for the debug log.
        if (204 == code) {
            downloadResult.setSuccess(true);
            File file2 = new File(path.replace("", ""));
            if (file2.exists() && file2.isFile()) {
                FileUtils2.write("", file2.getAbsolutePath(), true);
                new StringBuilder().append(path).append(" lastModified:").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(file2.lastModified())));
                DownloadLog.debug();
            }
        }
        if (200 == code) {
            downloadResult.setSuccess(true);
        }
        boolean b = downloadResult.isSuccess();
        AppMethodBeat.o(96408);
        return b ? file : null;
    }

    static boolean isExpiredText(String text) {
        AppMethodBeat.i(96392);
        // getBytes uses the platform default charset.
        boolean expired = isExpired(text.getBytes());
        AppMethodBeat.o(96392);
        return expired;
    }

    /**
     * Walks urls in order and skips empty entries. Without tryAll, posting stops after the first
     * success; with tryAll, every remaining url is still posted, but the result stays true once
     * set. For example, with [a, b] where a fails and b succeeds, both are posted and the result
     * is true. Any Throwable ends the loop and returns the value reached so far.
     */
    public static boolean downloadAny(JSONArray urls, boolean tryAll, JSONObject params, Map<String, File> files) {
        AppMethodBeat.i(96412);
        if (urls == null || urls.length() == 0) {
            AppMethodBeat.o(96412);
            return false;
        }
        boolean success = false;
        try {
            int i = 0;
            while (i < urls.length()) {
                String url = urls.optString(i, "");
                boolean updated;
                if (tryAll || !success) {
                    if (!CommonUtils.isEmpty(url) && fetchResult(url, params, files).isSuccess()) {
                        if (!success) {
                            updated = true;
                            i++;
                            success = updated;
                            continue;
                        }
                    }
                }
                updated = success;
                i++;
                success = updated;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        AppMethodBeat.o(96412);
        return success;
    }

    static boolean isExpiredData(byte[] data) {
        AppMethodBeat.i(96398);
        boolean expired = isExpired(data);
        AppMethodBeat.o(96398);
        return expired;
    }

    /**
     * Copies data[from, to) into a new array of length to - from. If to runs past the end, the
     * copy stops at data.length and the tail stays zero. For example, 10 bytes with from 8 and to
     * 12 give 4 bytes, the last 2 of them zero.
     */
    private static byte[] subBytes(byte[] data, int from, int to) {
        AppMethodBeat.i(96386);
        int length = to - from;
        if (length < 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(from + " > " + to);
            AppMethodBeat.o(96386);
            throw illegalArgumentException;
        }
        byte[] result = new byte[length];
        System.arraycopy(data, from, result, 0, Math.min(data.length - from, length));
        AppMethodBeat.o(96386);
        return result;
    }

    static String stripHeaderText(String text) {
        AppMethodBeat.i(96395);
        // For headed text, keeps everything after the first space (char 32), so "1234567890123-60
        // hi" becomes "hi". Anything else, null included, is returned unchanged.
        String result = text != null && isHeaderFormatted(text.getBytes()) ? text.substring(text.indexOf(32) + 1, text.length()) : text;
        AppMethodBeat.o(96395);
        return result;
    }

    static byte[] stripHeaderData(byte[] data) {
        AppMethodBeat.i(96402);
        if (isHeaderFormatted(data)) {
            // Like stripHeaderText, this returns a fresh array that starts after the first space.
            byte[] result = subBytes(data, indexOfSpace(data) + 1, data.length);
            AppMethodBeat.o(96402);
            return result;
        }
        AppMethodBeat.o(96402);
        return data;
    }

    // The header holds a millisecond timestamp and a lifetime in seconds.
    static boolean isExpired(byte[] data) {
        String[] parts;
        AppMethodBeat.i(96375);
        if (isHeaderFormatted(data)) {
            // The timestamp is the 13 bytes before the dash, and the lifetime is the bytes between
            // the dash and the first space.
            parts = new String[]{new String(subBytes(data, 0, 13)), new String(subBytes(data, 14, indexOfSpace(data)))};
        } else {
            parts = null;
        }
        if (parts != null) {
            String timestamp = parts[0];
            while (timestamp.startsWith("0")) {
                timestamp = timestamp.substring(1, timestamp.length());
            }
            // Data is expired once the current time passes timestamp + seconds * 1000. For
            // example, "1234567890123-60" expires after 1234567950123 ms. A non-numeric part
            // throws NumberFormatException to the caller.
            if (System.currentTimeMillis() > Long.valueOf(timestamp).longValue() + (Long.valueOf(parts[1]).longValue() * 1000)) {
                AppMethodBeat.o(96375);
                return true;
            }
        }
        AppMethodBeat.o(96375);
        return false;
    }

    // Checks for a leading "<13 digits>-<seconds> " header.
    static boolean isHeaderFormatted(byte[] data) {
        AppMethodBeat.i(96378);
        // Requires more than 15 bytes, a '-' (45) at index 13, and a first space after index 14,
        // so the lifetime has at least one byte. The digits themselves are not checked. For
        // example, "1234567890123-5 x" passes because its space is at index 15.
        if (data == null || data.length <= 15 || data[13] != (byte) 45 || indexOfSpace(data) <= 14) {
            AppMethodBeat.o(96378);
            return false;
        }
        AppMethodBeat.o(96378);
        return true;
    }

    /**
     * Returns the index of the first space or -1. Callers rely on isHeaderFormatted having shown
     * that it is above 14.
     */
    static int indexOfSpace(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == (byte) 32) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final HttpResponse2 saveStream(InputStream inputStream) {
        AppMethodBeat.i(96416);
        HttpResponse2 httpResponse2 = new HttpResponse2();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(this.file);
            // Copies the stream in 1 KB chunks until read returns -1.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            // On success the response code is left as created; only a failure sets 414 and the
            // message and deletes the partial file.
            httpResponse2.setFile(this.file);
            new StringBuilder("http down file success:").append(this.file.getAbsolutePath()).append(" size:").append(this.file.length());
            DownloadLog.info();
        } catch (Exception exception) {
            exception.printStackTrace();
            httpResponse2.setCode(414);
            httpResponse2.setMessage(exception.getMessage());
            if (this.file != null) {
                this.file.delete();
            }
        } finally {
            // The stream is closed on both the success and failure paths.
            CommonUtils.closeQuietly(fileOutputStream);
            AppMethodBeat.o(96416);
        }
        return httpResponse2;
    }
}
