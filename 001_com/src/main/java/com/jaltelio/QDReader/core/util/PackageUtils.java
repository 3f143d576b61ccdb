/*
 * Queries and launches installed apps through PackageManager: it reads this app's version code,
 * tests whether a package is installed and starts another app's activity. launchApp resolves the
 * target's launcher activity, builds an explicit MAIN intent for it and copies the parameters
 * parsed by QueryParser.parseQueryParams into typed extras. Most failures are printed and
 * swallowed, so callers get a default value or nothing starts.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;
import java.util.Map;

public class PackageUtils {
    public static int getVersionCode(Context context) {
        AppMethodBeat.i(56429);
        int i = 0;
        try {
            // Flags 0 request no extra package details; a null result or any exception gives 0.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                i = packageInfo.versionCode;
            }
            AppMethodBeat.o(56429);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(56429);
            return 0;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        AppMethodBeat.i(56403);
        try {
            // Only NameNotFoundException, thrown when the package is absent, maps to false; other
            // exceptions propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            AppMethodBeat.o(56403);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(56403);
            return false;
        }
    }

    /** Starts the activity mainClass of the installed app packageName; false when it cannot start. */
    public static boolean startPackage(Context context, String mainClass, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, mainClass));
            // NEW_TASK lets the activity start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void launchApp(Activity activity, String packageName, String params) {
        AppMethodBeat.i(56417);
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageInfo.packageName);
            // Only the first resolved launcher activity is used; if there is none, nothing is
            // started and no error is reported.
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo next = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
            if (next != null) {
                String targetPackage = next.activityInfo.packageName;
                String className = next.activityInfo.name;
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.LAUNCHER");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setComponent(new ComponentName(targetPackage, className));
                Map<String, String> parseQueryParams = QueryParser.parseQueryParams(params);
                // Keys are "<type>.<name>": I = int, L = long, B = boolean, otherwise string
                for (Map.Entry<String, String> entry : parseQueryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Keys without a dot are skipped, and only the part after the first dot names
                    // the extra, so "I.page.x" would use "page".
                    String[] split = key.split("\\.");
                    if (split.length > 1) {
                        if ("I".equalsIgnoreCase(split[0])) {
                            try {
                                // E.g. key "I.page" with value "3" adds page with the value 3; the
                                // value "x" throws NumberFormatException, which is printed, and
                                // the extra is skipped.
                                intent2.putExtra(split[1], Integer.valueOf(value));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if ("L".equalsIgnoreCase(split[0])) {
                            try {
                                intent2.putExtra(split[1], Long.valueOf(value));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if ("B".equalsIgnoreCase(split[0])) {
                            // parseBoolean yields true only for "true" in any case; any other
                            // value adds false.
                            intent2.putExtra(split[1], Boolean.parseBoolean(value));
                        } else {
                            // Any other prefix, including an empty one as in ".name", adds the
                            // value as a string.
                            intent2.putExtra(split[1], value);
                        }
                    }
                }
                activity.startActivity(intent2);
            }
            AppMethodBeat.o(56417);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(56417);
        }
    }
}
