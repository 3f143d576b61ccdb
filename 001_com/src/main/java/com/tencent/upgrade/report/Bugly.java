/*
 * Stores a single entry in the "BuglySdkInfos" shared preferences file, keyed by SDK_APP_ID with
 * value "1.0", and commits it synchronously before returning.
 */
package com.tencent.upgrade.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Bugly {
    private static final String SDK_APP_ID = "YOUR_BUGLY_APP_ID";

    public static void initBugly(Context context) {
        AppMethodBeat.i(44375);
        SharedPreferences.Editor editor = context.getSharedPreferences("BuglySdkInfos", 0).edit();
        editor.putString(SDK_APP_ID, "1.0");
        editor.commit();
        AppMethodBeat.o(44375);
    }
}
