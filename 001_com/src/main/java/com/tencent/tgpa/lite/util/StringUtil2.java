/*
 * Tests whether a string is null or has zero length, bracketing the check with AppMethodBeat trace
 * markers.
 */
package com.tencent.tgpa.lite.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class StringUtil2 {

    public static boolean isNullOrEmpty(String str) {
        AppMethodBeat.i(90421);
        boolean nullOrEmpty = str == null || str.length() == 0;
        AppMethodBeat.o(90421);
        return nullOrEmpty;
    }
}
