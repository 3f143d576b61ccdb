/*
 * Supports downloads on disk. It creates the target file and its folders, checks whether a path
 * exists, and copies a response body into the file from the already downloaded offset onward, so a
 * partly written file can be resumed.
 */
package com.jaltelio.download.lib.util;

import com.jaltelio.download.lib.entity.DownloadInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

public class FileUtils2 {

    /**
     * Missing parent folders are made first, and the empty file is created only after they
     * succeed. An existing file is left as it is, and the File is returned either way.
     */
    public static File createFile(String path) throws IOException {
        AppMethodBeat.i(63477);
        File file = new File(path);
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                if (file.getParentFile().mkdirs()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
        }
        AppMethodBeat.o(63477);
        return file;
    }

    /**
     * Gives false both when the path is absent and when the check throws.
     */
    public static boolean fileExists(String path) {
        AppMethodBeat.i(63475);
        boolean result = false;
        try {
            result = new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(63475);
            return false;
        }
        if (!result) {
            AppMethodBeat.o(63475);
            return false;
        }
        AppMethodBeat.o(63475);
        return true;
    }

    public static void writeResponseBody(ResponseBody responseBody, File file, DownloadInfo downloadInfo) throws IOException {
        AppMethodBeat.i(63478);
        // The mapped window runs from the downloaded length up to the total. The total is the
        // stored one when positive, else the body's content length; e.g. a total of 1000 with 400
        // done maps 600 bytes at offset 400.
        long count = downloadInfo.getTotalLength() <= 0 ? responseBody.contentLength() : downloadInfo.getTotalLength();
        RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
        FileChannel channelOut = accessFile.getChannel();
        byte[] buffer = new byte[8192];
        int len = 0;
        try {
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, downloadInfo.getDownLength(), count - downloadInfo.getDownLength());
            while ((len = responseBody.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The stream, channel and file are closed whether the copy succeeds or throws.
            responseBody.byteStream().close();
            channelOut.close();
            accessFile.close();
            AppMethodBeat.o(63478);
        }
    }
}
