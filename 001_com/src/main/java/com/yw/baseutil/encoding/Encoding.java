package com.yw.baseutil.encoding;

/**
 * The text encodings that {@link EncodingDetector} tells apart, as indices into {@link #nicename},
 * which holds the Java charset name of each.
 */
public final class Encoding {

    public static final int UTF8 = 0;
    public static final int UTF16LE = 1;
    public static final int UTF16BE = 2;
    public static final int GB18030 = 3;
    public static final int BIG5 = 4;
    public static final int WINDOWS1252 = 5;
    /** Bytes that none of the others decode, or a file that could not be read. */
    public static final int OTHER = 6;

    public static final String[] nicename = {
            "UTF-8", "UTF-16LE", "UTF-16BE", "GB18030", "Big5", "windows-1252", "OTHER"
    };

    private Encoding() {
    }

    /** The index of the charset name, or {@link #OTHER} for one not listed. */
    static int indexOf(String charsetName) {
        for (int i = 0; i < OTHER; i++) {
            if (nicename[i].equalsIgnoreCase(charsetName)) {
                return i;
            }
        }
        return OTHER;
    }
}
