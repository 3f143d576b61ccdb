/*
 * Tells whether a URL or path ends with the lowercase ".gif" suffix.
 */
package com.yw.baseutil.qdutils;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Gif工具类
 *
 */
public class GifUtils {

    public static final boolean isGifPath(String url) {
        AppMethodBeat.i(112204);
        boolean result;
        // The match is literal and case-sensitive, so "a.GIF" and "a.gif?x=1" both give false, and
        // a null url throws NullPointerException.
        if(url.endsWith(".gif")) {
            result = true;
            AppMethodBeat.o(112204);
            return result;
        } else {
            result = false;
            AppMethodBeat.o(112204);
            return result;
        }
    }

}
