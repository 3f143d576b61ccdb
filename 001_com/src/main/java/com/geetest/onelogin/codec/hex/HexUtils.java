/*
 * Static helpers that convert between byte arrays and hex text in either case, plus UTF-8 encoding
 * of a string.
 */
package com.geetest.onelogin.codec.hex;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;

/**
 * @ClassName: HexUtils
 */
public class HexUtils {

    /**
     * Index 0 to 15 maps to the uppercase digit for that nibble.
     */
    private final static char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * 将字节数组转换成16进制大写字符串
     *
     * @param bts 要转换的字节数组
     * @return 转换后的结果
     */
    public static String encodeUpperHex(byte[] bts) {
        AppMethodBeat.i(77106);
        // Null and empty input both give an empty string rather than null.
        if (bts == null || bts.length == 0) {
            AppMethodBeat.o(77106);
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < bts.length; i++) {
            byte c = bts[i];
            // The high nibble comes first; the & 0x0F masks off sign extension. For example, byte
            // -1 gives index 15 twice, so "FF".
            buf.append(HEX_CHARS[(c >> 4) & 0x0F]).append(HEX_CHARS[c & 0x0F]);
        }
        String result = buf.toString();
        AppMethodBeat.o(77106);
        return result;
    }

    /**
     * 获取 UTF-8 编码的字节数组
     */
    public static byte[] getUtf8Bytes(String s) {
        AppMethodBeat.i(77120);
        // Starts as an empty array, so if UTF-8 were unsupported, the caller would get zero bytes
        // rather than null.
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77120);
        return bytes;
    }

    /**
     * 字节数组转十六进制（小写）
     */
    public static String encodeHex(byte[] bytes) {
        AppMethodBeat.i(77125);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF makes the value 0 to 255. Byte 10 gives "a", which is padded to "0a", and
            // byte -1 gives "ff".
            String hexDigits = Integer.toHexString(bytes[i] & 0xFF);
            if (hexDigits.length() == 1) {
                buffer.append("0");//补足两位十六进制数
            }
            buffer.append(hexDigits);
        }
        String result = buffer.toString();
        AppMethodBeat.o(77125);
        return result;
    }


    /**
     * 十六进制转字节数组
     *
     * @param hex 字符串（可以大写、可以小写）
     * @return 字节数组
     */
    public static byte[] decodeHex(String hex) {
        AppMethodBeat.i(77115);
        if (hex == null) {
            AppMethodBeat.o(77115);
            return null;
        }
        char[] bs = hex.toCharArray();
        // Two characters make one byte, so an odd-length string drops its last character; "ABC"
        // yields one byte.
        byte[] bytes = new byte[bs.length / 2];
        int bit;
        for (int i = 0; i < bytes.length; i++) {
            bit = Character.digit(bs[i * 2], 16) << 4;
            bit = bit | (Character.digit(bs[i * 2 + 1], 16));
            // Maps 128 to 255 onto the signed range. For example, "80" gives 128, which becomes
            // -128, and "7F" stays 127.
            if (bit > 127) {
                bit -= 256;
            }
            bytes[i] = (byte) bit;
        }
        AppMethodBeat.o(77115);
        return bytes;
    }
}
