/*
 * Encrypts a byte payload with CipherHelper and writes it after a 12-byte header of three
 * big-endian ints, and reads such a file back by checking that header and decrypting the rest.
 * When the caller passes a null key, both directions fall back to the same default key string made
 * by encode, so a file written with a null key reads back with a null key. readFile returns null
 * instead of throwing whenever the size, first word, version or format word differ from what
 * writeFile produces.
 */
package com.tencent.nywqmsp.sdk.cache;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.util.CipherHelper;
import com.tencent.nywqmsp.sdk.util.TextCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConfigFileCodec {
    private static final byte[] DEFAULT_KEY = {};

    public boolean writeFile(String filePath, byte[] data, String key, int version) {
        AppMethodBeat.i(102770);
        DataOutputStream outputStream = null;
        try {
            String keyStr;
            if (key == null) {
                keyStr = encode(DEFAULT_KEY);
            } else {
                keyStr = key;
            }
            // The key string becomes bytes in the platform default charset, so reading must use
            // the same key string; a null from encrypt returns false before the file is opened or
            // truncated.
            byte[] cipherData = new CipherHelper().encrypt(data, keyStr.getBytes());
            if (cipherData == null) {
                AppMethodBeat.o(102770);
                return false;
            }
            // Opening the stream truncates any existing file; an IOException from here on returns
            // false, and the finally block closes the stream.
            outputStream = new DataOutputStream(new FileOutputStream(filePath));
            // 12-byte header: magic, version, format
            outputStream.writeInt(305419896);
            outputStream.writeInt(version);
            outputStream.writeInt(1);
            outputStream.write(cipherData);
            AppMethodBeat.o(102770);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(102770);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a missing file, a size outside 13 to 102400 bytes, a wrong first word, a
     * version outside 1..maxVersion, a format word other than 1, a short read, a failed decrypt or
     * an IOException.
     */
    public byte[] readFile(String filePath, String keyStr, int maxVersion) {
        AppMethodBeat.i(102756);
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            AppMethodBeat.o(102756);
            return null;
        }
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(new FileInputStream(configFile));
            // Nothing has been read yet, so available() stands for the whole file length here.
            int availableLen = dataInputStream.available();
            // 12-byte header: magic, version, format
            if (availableLen <= 12 || availableLen > 102400) {
                AppMethodBeat.o(102756);
                return null;
            } else if (dataInputStream.readInt() != 305419896) {
                AppMethodBeat.o(102756);
                return null;
            }
            int version = dataInputStream.readInt();
            if (version <= 0) {
                AppMethodBeat.o(102756);
                return null;
            } else if (version > maxVersion) {
                AppMethodBeat.o(102756);
                return null;
            } else if (dataInputStream.readInt() != 1) {
                AppMethodBeat.o(102756);
                return null;
            }
            // The payload is whatever follows the header: a 100-byte file gives an 88-byte buffer.
            byte[] cipherData = new byte[(availableLen - 12)];
            // One read call must fill the buffer; a shorter read counts as a bad file and is not
            // retried.
            if (cipherData.length != dataInputStream.read(cipherData)) {
                AppMethodBeat.o(102756);
                return null;
            }
            String keyStr2;
            if (keyStr == null) {
                keyStr2 = encode(DEFAULT_KEY);
            } else {
                keyStr2 = keyStr;
            }
            byte[] content = new CipherHelper().decrypt(cipherData, 0, cipherData.length, keyStr2.getBytes());
            if (content == null) {
                AppMethodBeat.o(102756);
                return null;
            }
            AppMethodBeat.o(102756);
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(102756);
            return null;
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns bytes into a string via TextCodec.decode; readFile and writeFile both use it to build
     * their default key.
     */
    public String encode(byte[] bytes) {
        AppMethodBeat.i(102775);
        String a = TextCodec.decode(bytes);
        AppMethodBeat.o(102775);
        return a;
    }
}
