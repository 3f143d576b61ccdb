/*
 * Percent-encodes a string only when it holds characters outside printable ASCII, and otherwise
 * returns it unchanged. A null input becomes an empty string.
 */
package com.jaltelio.QDReader.component.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.URLEncoder;

public class UrlEncodeUtil {
    public static boolean isPrintableAscii(String s) {
        AppMethodBeat.i(110648);
        if (s == null) {
            AppMethodBeat.o(110648);
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // Rejects control characters other than tab, and everything from DEL (0x7F) upward, so
            // any non-ASCII letter fails. For example "a\tb" passes but "a\nb" does not.
            if (((c <= 0x1F && c != '\t') || c >= 0x7F)) {
                AppMethodBeat.o(110648);
                return false;
            }
        }
        AppMethodBeat.o(110648);
        return true;
    }

    public static String encodeIfNeeded(String s) {
        AppMethodBeat.i(110651);
        String encoded;
        if (s == null) {
            AppMethodBeat.o(110651);
            return "";
        }
        // A printable string comes back untouched even if it holds spaces or '&'. A failing one is
        // encoded whole, so "a\nb" becomes "a%0Ab".
        if (!isPrintableAscii(s)) {
            encoded = urlEncode(s);
            AppMethodBeat.o(110651);
            return encoded;
        }
        AppMethodBeat.o(110651);
        return s;
    }

    public static String urlEncode(String str) {
        AppMethodBeat.i(110639);
        String encoded;
        try {
            encoded = URLEncoder.encode(str, "utf-8");
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            AppMethodBeat.o(110639);
            return "";
        }
        AppMethodBeat.o(110639);
        return encoded;
    }
}
