/*
 * Stream and compression helpers that close a resource while swallowing errors, drain an
 * InputStream into a byte array or a string, and GZIP-compress a string or byte array in memory.
 * Each reading method reads until end of stream, and none of them closes the stream it is given.
 * Most methods bracket their body with AppMethodBeat.i/o calls that carry the same number,
 * including before a rethrow.
 */
package com.qq.reader.apm.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

public class IOUtil {
    /**
     * Size of the scratch buffer that getByte fills on each read.
     */
    public static final int FILE_BUFFER_SIZE = 5 * 1024;

    /**
     * Any exception from close() is swallowed, including the NullPointerException that a null
     * argument raises.
     */
    public static void closeSafe(Closeable closeable) {
        AppMethodBeat.i(53600);
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
        AppMethodBeat.o(53600);
    }

    /**
     * The caller must pass a length at least as large as the bytes left in the stream, since each
     * chunk is copied at offset p into this fixed array. If fewer bytes arrive, the remaining
     * slots stay zero.
     */
    public static byte[] getByte(int length, InputStream in) throws IOException {
        AppMethodBeat.i(53605);
        byte[] ret = new byte[length];

        int len = -1;
        byte[] buf = new byte[FILE_BUFFER_SIZE];

        int p = 0;
        while ((len = in.read(buf)) != -1) {
            System.arraycopy(buf, 0, ret, p, len);
            p += len;
        }

        AppMethodBeat.o(53605);
        return ret;
    }

    /**
     * Lines are joined with their terminators dropped, so "a\nb" comes back as "ab". Characters
     * are decoded with InputStreamReader's platform default charset.
     */
    public static String getString(InputStream inputStream) throws IOException {
        AppMethodBeat.i(53608);

        BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder=new StringBuilder();
        String line=null;
        try {
            while((line=bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // Issues o before rethrowing so that each i call keeps a matching o.
            AppMethodBeat.o(53608);
            throw e;
        }

        String ret= stringBuilder.toString();
        AppMethodBeat.o(53608);
        return ret;
    }

    /**
     * 将InputStream转换成字符串
     */
    public static String getWholeString(InputStream inputStream) throws IOException {
        AppMethodBeat.i(53615);

        // Unlike getString, this keeps every byte including line breaks. It decodes the whole
        // buffer as UTF-8 at once, so a multi-byte character split across two 1024-byte reads
        // still decodes intact.
        BufferedInputStream bin = new BufferedInputStream(inputStream);
        byte[] buf = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int n;
        while ((n = bin.read(buf)) != -1) {
            baos.write(buf, 0, n);
        }// while

        String ret = new String(baos.toByteArray(), "UTF-8");
        AppMethodBeat.o(53615);
        return ret;
    }

    public static byte[] compress(String str) throws IOException {
        AppMethodBeat.i(53621);
        // Null or empty input returns an empty array, not a GZIP stream holding an empty payload.
        if ((str == null) || (str.length() == 0)) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(53621);
            return empty;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // str.getBytes() encodes with the platform default charset.
        gzip.write(str.getBytes());
        // close() must run before toByteArray because it finishes the deflate data and writes the
        // GZIP trailer; reading first would yield a truncated stream.
        gzip.close();

        byte[] ret = out.toByteArray();
        AppMethodBeat.o(53621);
        return ret;
    }


    /**
     * Works like compress(String) but takes raw bytes, so there is no charset encoding step.
     */
    public static byte[] compress(byte[] data) throws IOException {
        AppMethodBeat.i(53626);
        if ((data == null) || (data.length == 0)) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(53626);
            return empty;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();

        byte[] ret = out.toByteArray();
        AppMethodBeat.o(53626);
        return ret;
    }

}
