/*
 * Starts the UI example activity only if the package manager can resolve it; if no activity
 * matches, the method returns without starting anything, which avoids an
 * ActivityNotFoundException.
 */
package com.jaltelio.QDReader.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class UiExampleLauncher {

    public static void launchUiExample(@NonNull Context context) {
        AppMethodBeat.i(8664);
        // The component pairs the caller's own package with a class named as a string, so this
        // code has no compile-time link to that activity.
        ComponentName componentName = new ComponentName(
                context, "com.qd.ui.example.activity.UIExampleMainActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // The query is limited by MATCH_DEFAULT_ONLY, and the null and size checks make an empty
        // result a silent no-op.
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            context.startActivity(intent);
        }
        AppMethodBeat.o(8664);
    }
}
