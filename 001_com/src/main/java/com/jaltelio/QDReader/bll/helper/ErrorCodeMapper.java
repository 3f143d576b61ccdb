/*
 * Maps a user-visible error message back to a numeric error code by comparing it, ignoring case,
 * with localized string resources. getErrorCode is mapErrorCode with 1001 as the fallback.
 */
package com.jaltelio.QDReader.bll.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ErrorCodeMapper {

    public static int getErrorCode(@NonNull Context context, String message){
        AppMethodBeat.i(8119);
        int code = mapErrorCode(context,message, 1001);
        AppMethodBeat.o(8119);
        return code;
    }

    /**
     * Checks run in order and the first match wins, so if two resources held the same text, the
     * earlier code would be returned. A null or empty message, or one that matches no resource,
     * returns def. Example: getErrorCode with an unmatched message returns 1001.
     */
    public static int mapErrorCode(@NonNull Context context, String message, int def) {
        AppMethodBeat.i(8159);
        if (message == null || message.isEmpty()) {
            AppMethodBeat.o(8159);
            return def;
        }
        // Each string is loaded from context, so the matches follow that context's current locale.
        if (message.equalsIgnoreCase(context.getString(R.string.a14))) {
            AppMethodBeat.o(8159);
            return 1000;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1e))) {
            AppMethodBeat.o(8159);
            return 1007;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a17))) {
            AppMethodBeat.o(8159);
            return 1006;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1k))) {
            AppMethodBeat.o(8159);
            return 1002;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1f))) {
            AppMethodBeat.o(8159);
            return 1003;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1m))) {
            AppMethodBeat.o(8159);
            return 1001;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1l))) {
            AppMethodBeat.o(8159);
            return 1004;
        }
        if (message.equalsIgnoreCase(context.getString(R.string.a1j))) {
            AppMethodBeat.o(8159);
            return 1005;
        }
        // Seven more resources all map to 1005, the same code as the single check above.
        if (message.equalsIgnoreCase(context.getString(R.string.a18)) ||
                message.equalsIgnoreCase(context.getString(R.string.a1b)) ||
                message.equalsIgnoreCase(context.getString(R.string.a1d)) ||
                message.equalsIgnoreCase(context.getString(R.string.a1a)) ||
                message.equalsIgnoreCase(context.getString(R.string.a1c)) ||
                message.equalsIgnoreCase(context.getString(R.string.a1_)) ||
                message.equalsIgnoreCase(context.getString(R.string.a19))) {
            AppMethodBeat.o(8159);
            return 1005;
        }
        AppMethodBeat.o(8159);
        return def;
    }
}
