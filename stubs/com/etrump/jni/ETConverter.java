// Stand-in for the etrump font converter (com.etrump.jni; a native engine that turns the vendor's
// compressed fonts into TrueType, which does not load here). No font is converted: the converted
// file is never written, its check fails, and no expected checksum is known, so callers keep their
// default typeface. File checksums are computed for real.
package com.etrump.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ETConverter {

    private static final ETConverter INSTANCE = new ETConverter();

    private ETConverter() {
    }

    public static ETConverter getInstance() {
        return INSTANCE;
    }

    /** The file name the fonts of a type are bundled under. */
    public static String getFontTypeName(int type) {
        return "etfont_" + type + ".ftf";
    }

    /** The checksum a converted font of the type must have; none is known. */
    public static String getFontTypeMD5(int type) {
        return null;
    }

    /** The MD5 of the file, as lower-case hex; null when it cannot be read. */
    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public boolean native_ftf2ttf(String srcPath, String dstPath, String text, int flag) {
        return false;
    }

    public boolean native_ftf2ttf_ex(byte[] src, String dstPath, String text, int flag) {
        return false;
    }

    public boolean native_check_ttf(String srcPath, String ttfPath, String text, int flag) {
        return false;
    }

    public boolean native_check_ttf_ex(byte[] src, String ttfPath, String text, int flag) {
        return false;
    }
}
