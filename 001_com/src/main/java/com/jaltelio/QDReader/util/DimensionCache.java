/*
 * Reads one dimension resource as a pixel offset on the first call and returns the stored value
 * after that. -1 marks "not yet read"; if the resource itself resolves to -1, it is read again on
 * each call.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class DimensionCache {
    private static int cachedDimen;

    static {
        AppMethodBeat.i(7806);
        new HashMap();
        cachedDimen = -1;
        AppMethodBeat.o(7806);
    }

    public static int getCachedOffset(Context context) {
        AppMethodBeat.i(7801);
        if (cachedDimen == -1) {
            cachedDimen = context.getResources().getDimensionPixelOffset(R.dimen.bo);
        }

        int offset = cachedDimen;
        AppMethodBeat.o(7801);
        return offset;
    }
}
