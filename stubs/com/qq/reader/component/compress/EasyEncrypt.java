// Stand-in for the reader SDK's EasyEncrypt, the cipher of its encrypted gzip files (the
// "gzip_esayencrypt" type); its algorithm and key are not in this source and are not made up
// here. Like a licence server's stand-in it always refuses: each call throws, so GzipUtil's
// encrypted unpacking fails as it does for a file it cannot read, and its plain gzip work is
// unaffected.
package com.qq.reader.component.compress;

public class EasyEncrypt {

    public static byte[] Encrypt(byte[] data) {
        throw new UnsupportedOperationException("EasyEncrypt is not available");
    }

    public static byte[] Decrypt(byte[] data) {
        throw new UnsupportedOperationException("EasyEncrypt is not available");
    }
}
