/*
 * Turns a string into compressed, Base64-encoded text and turns such text back into a string.
 * compressAndEncode runs CompressUtil.doStreamCompress and then Base64Encoder2.encode.
 * decodeAndDecompress takes the UTF-8 bytes of the text, Base64-decodes them, runs
 * CompressUtil.doStreamUnCompress and reads the result as UTF-8. Both methods return null or empty
 * input unchanged, and both return null after an IOException.
 */
package com.yw.baseutil.qdutils;

import android.util.Base64;

import com.qq.reader.component.compress.CompressUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.jaltelio.QDReader.core.util.Base64Encoder2;

import java.io.IOException;

/**
 * 压缩工具类
 */
public class CompressUtils {

    /**
     * 压缩并进行Base64编码
     */
    public static String compressAndEncode(String text) {
        int traceId = 112212;
        AppMethodBeat.i(traceId);
        String result;
        if(text != null && text.length() != 0) {
            try {
                result = Base64Encoder2.encode(CompressUtil.doStreamCompress(text));
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
                AppMethodBeat.o(traceId);
                return result;
            }

            AppMethodBeat.o(traceId);
            return result;
        } else {
            result = text;
            AppMethodBeat.o(traceId);
            return result;
        }
    }

    /**
     * Base64解码并解压
     */
    public static String decodeAndDecompress(String text) {
        int traceId = 112222;
        AppMethodBeat.i(traceId);
        String result;
        if(text != null && text.length() != 0) {
            try {
                byte[] bytes = text.getBytes("UTF-8");
                // Flag 0 is Base64.DEFAULT. Malformed Base64 makes the Android decoder throw
                // IllegalArgumentException, and the IOException catch does not handle it.
                bytes = CompressUtil.doStreamUnCompress(Base64.decode(bytes, 0));
                result = new String(bytes, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
                AppMethodBeat.o(traceId);
                return result;
            }

            AppMethodBeat.o(traceId);
            return result;
        } else {
            result = text;
            AppMethodBeat.o(traceId);
            return result;
        }
    }

}
