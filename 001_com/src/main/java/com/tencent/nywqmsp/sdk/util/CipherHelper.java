/*
 * Exposes the package-private TeaCipher through one instance made in the constructor and forwards
 * both calls to it unchanged. decrypt works on a slice given by offset and length, while encrypt
 * always takes the whole array.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CipherHelper {
    TeaCipher cipher;

    public CipherHelper() {
        AppMethodBeat.i(101610);
        this.cipher = new TeaCipher();
        AppMethodBeat.o(101610);
    }

    public byte[] decrypt(byte[] data, int offset, int length, byte[] key) {
        AppMethodBeat.i(101614);
        byte[] decrypted = this.cipher.decrypt(data, offset, length, key);
        AppMethodBeat.o(101614);
        return decrypted;
    }

    public byte[] encrypt(byte[] data, byte[] key) {
        AppMethodBeat.i(101615);
        byte[] encrypted = this.cipher.encrypt(data, key);
        AppMethodBeat.o(101615);
        return encrypted;
    }
}
