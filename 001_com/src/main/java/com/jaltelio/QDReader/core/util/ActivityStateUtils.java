/*
 * Answers whether an Activity, a Context or a Fragment's host Activity is still usable, routing
 * the Context and Fragment checks through isActivityAlive. Null Fragments and null or non-Activity
 * Contexts count as alive, while a null Activity does not.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ActivityStateUtils {
    public static boolean isActivityAlive(Activity activity) {
        AppMethodBeat.i(51034);
        if (activity == null) {
            AppMethodBeat.o(51034);
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; either
        // flag makes the result false.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
            AppMethodBeat.o(51034);
            return false;
        }
        AppMethodBeat.o(51034);
        return true;
    }

    public static boolean isContextAlive(Context context) {
        boolean alive;
        AppMethodBeat.i(51026);
        if (context == null) {
            AppMethodBeat.o(51026);
            return true;
        } else if (!(context instanceof Activity)) {
            AppMethodBeat.o(51026);
            return true;
        } else {
            alive = isActivityAlive((Activity) context);
            AppMethodBeat.o(51026);
            return alive;
        }
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        AppMethodBeat.i(51018);
        if (fragment == null) {
            AppMethodBeat.o(51018);
            return true;
        }
        // A detached fragment has no activity, and the null passed on here yields false.
        boolean isActivityAlive = isActivityAlive(fragment.getActivity());
        AppMethodBeat.o(51018);
        return isActivityAlive;
    }
}
