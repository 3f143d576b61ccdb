package com.jaltelio.QDReader.core.crypto;

import com.jaltelio.QDReader.core.util.Md5Util;

/**
 * Turns the client's local chapter list ("id|volume|id|volume...") into the signature that the
 * chapter-list request carries (the md5Signature of Urls.getChapterListUrl): its MD5 as
 * lower-case hex, which is URL-safe as the request needs.
 */
public class CryptoUtil {

    public static String encode(String text) {
        return Md5Util.md5Hex(text);
    }
}
