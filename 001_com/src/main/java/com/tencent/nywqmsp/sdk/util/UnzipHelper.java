/*
 * Wraps ZipExtractor.unzip for string paths. Any Throwable escaping that call is printed and
 * mapped to -1, so callers only ever get 0 or -1.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class UnzipHelper {
    public static int unzip(String zipPath, String targetPath) {
        AppMethodBeat.i(101379);
        try {
            int result = ZipExtractor.unzip(zipPath, new File(targetPath));
            AppMethodBeat.o(101379);
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            AppMethodBeat.o(101379);
            return -1;
        }
    }
}
