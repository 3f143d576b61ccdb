/*
 * Derives 128-bit keys as four little-endian ints and runs a 16-round, TEA-style transform on one
 * 8-byte block. The static block loads the native "epub" library before any call to getTeaKey. The
 * native key string is fetched once and cached in secret_word. initIdentifyFileKey digests a
 * caller string plus that key to make a per-call key. initTebFileKey builds a key from the
 * string's own UTF-8 bytes and caches it. encrypt and decrypt take either key array and act only
 * on the first 8 bytes of their input.
 */
package com.qq.reader.common.drm.teb;

import android.annotation.TargetApi;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.utils.AudioPlayPresenter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TeaTool {
    /**
     * Filled from the native call on first use by either key builder, then reused for the life of
     * the class.
     */
    private static String secret_word = null;
    /**
     * Built once by initTebFileKey; every later call returns this same array object.
     */
    private static int tebFileKey[] = null;

    private static native String getTeaKey();

    static {
        AppMethodBeat.i(63665);
        System.loadLibrary("epub");
        AppMethodBeat.o(63665);
    }

    /**
     * The key is recomputed on each call, not cached. The digest must be at least 16 bytes long,
     * since stringToInt reads only its first 16.
     */
    public static int[] initIdentifyFileKey(String strDate) {
        AppMethodBeat.i(63651);
        if (secret_word == null)
            secret_word = getTeaKey();
        byte[] digest = null;
        try {
            digest = AudioPlayPresenter.digest((strDate + secret_word)
                    .getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int[] data = stringToInt(digest);
        AppMethodBeat.o(63651);
        return data;
    }

    private static void initSecretWord() {
        AppMethodBeat.i(63649);
        if (secret_word == null)
            secret_word = getTeaKey();
        AppMethodBeat.o(63649);
    }

    public static int[] initTebFileKey() {
        AppMethodBeat.i(63652);
        if (secret_word == null)
            secret_word = getTeaKey();
        // The secret's UTF-8 form must be at least 16 bytes, or stringToInt throws
        // BufferUnderflowException.
        if (tebFileKey == null) {
            byte[] keyBytes = null;
            try {
                keyBytes = secret_word.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tebFileKey = stringToInt(keyBytes);
        }
        int[] iArr = tebFileKey;
        AppMethodBeat.o(63652);
        return iArr;
    }

    /**
     * Reads only the first 8 bytes of text, ignoring any bytes after them; fewer than 8 throws.
     * Returns a new 8-byte array.
     */
    public static byte[] encrypt(byte[] text, int[] arrayKey) {
        AppMethodBeat.i(63653);
        byte[] bArray = encrypt(text, 16, arrayKey);
        AppMethodBeat.o(63653);
        return bArray;
    }

    // TEA over a single 64-bit block with n rounds
    private static byte[] encrypt(byte[] text, int n, int[] arrayKey) {
        AppMethodBeat.i(63654);
        int[] v = byteToInt(text);
        // y and z hold the two 32-bit halves. sum starts at 0 and gains delta before each round.
        int y = v[0], z = v[1], sum = 0, i;
        int delta = 0x9e3779b9;
        int a = arrayKey[0], b = arrayKey[1], c = arrayKey[2], d = arrayKey[3];

        for (i = 0; i < n; i++) {
            sum += delta;
            // Int arithmetic wraps mod 2^32. >> is a signed shift, and decrypt uses the same
            // shift, so the round trip still matches.
            y += ((z << 4) + a) ^ (z + sum) ^ ((z >> 5) + b);
            z += ((y << 4) + c) ^ (y + sum) ^ ((y >> 5) + d);
        }

        v[0] = y;
        v[1] = z;
        byte[] result = intToByte(v);
        AppMethodBeat.o(63654);
        return result;
    }

    /**
     * The inverse of the public encrypt; it must get the same key array and the same 8-byte block
     * layout.
     */
    public static byte[] decrypt(byte[] encrypt, int[] arrayKey) {
        AppMethodBeat.i(63656);
        byte[] result = decrypt(encrypt, 16, arrayKey);
        AppMethodBeat.o(63656);
        return result;
    }

    private static byte[] decrypt(byte[] encrypt, int n, int[] arrayKey) {
        AppMethodBeat.i(63658);
        int[] v = byteToInt(encrypt);
        int y = v[0], z = v[1], i;
        int delta = 0x9e3779b9;
        int sum;
        int a = arrayKey[0], b = arrayKey[1], c = arrayKey[2], d = arrayKey[3];

        // sum must start at the value encrypt ends with, n*delta truncated to 32 bits. For n=16,
        // 0x9e3779b9*16 = 0x9e3779b90, which becomes 0xe3779b90. For n=32 it becomes 0xc6ef3720.
        // Other n get the same wrapped product at run time.
        if (n == 32) {
            sum = 0xc6ef3720;
        } else if (n == 16) {
            sum = 0xe3779b90;
        } else {
            sum = n * delta;
        }

        for (i = 0; i < n; i++) {
            // The rounds are undone in reverse, z before y. sum drops only after both steps, so
            // each round uses the same sum as the matching encrypt round.
            z -= ((y << 4) + c) ^ (y + sum) ^ ((y >> 5) + d);
            y -= ((z << 4) + a) ^ (z + sum) ^ ((z >> 5) + b);
            sum -= delta;
        }

        v[0] = y;
        v[1] = z;
        byte[] result = intToByte(v);
        AppMethodBeat.o(63658);
        return result;
    }

    private static int[] byteToInt(byte[] by) {
        AppMethodBeat.i(63661);
        ByteBuffer buffer = ByteBuffer.wrap(by);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian: bytes 01 00 00 00 give 1 for the first int.
        int[] temp = new int[]{buffer.getInt(), buffer.getInt()};
        AppMethodBeat.o(63661);
        return temp;
    }

    /**
     * Takes bytes despite the name. It reads the first 16 as four little-endian ints and throws if
     * fewer are present.
     */
    public static int[] stringToInt(byte[] key) {
        AppMethodBeat.i(63660);
        ByteBuffer buffer = ByteBuffer.wrap(key);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int[] temp = new int[]{buffer.getInt(), buffer.getInt(),
                buffer.getInt(), buffer.getInt()};
        AppMethodBeat.o(63660);
        return temp;
    }

    @TargetApi(11)
    private static byte[] intToByte(int[] ary) {
        AppMethodBeat.i(63663);
        // Always a fresh 8-byte buffer; array() hands back its backing array as the result.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(ary[0]);
        buffer.putInt(ary[1]);
        byte[] temp = buffer.array();
        AppMethodBeat.o(63663);
        return temp;
    }
}
