/*
 * Despite the hex names, both methods use Base64 with flag 8, which is Base64.URL_SAFE. Because
 * encoding and decoding share that flag, their output round-trips.
 */
package com.qq.reader.wxtts.util.key;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ByteHex {
    public static String parseByte2HexStr(byte[] buf) {
        AppMethodBeat.i(95791);
        String encode = Base64.encodeToString(buf, 8);
        AppMethodBeat.o(95791);
        return encode;
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        AppMethodBeat.i(95792);
        byte[] decode = Base64.decode(hexStr, 8);
        AppMethodBeat.o(95792);
        return decode;
    }
}
