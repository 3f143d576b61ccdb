/*
 * A static facade over PrefStorage for typed String, int, long and boolean preferences, plus
 * removal and clearing. Getters chain through three overloads: the key-only form supplies a fixed
 * default, the default-taking form supplies the store name pref_utils, and the form taking env
 * calls the matching PrefStorage method. Setters chain through two overloads in the same way.
 * Setters, removal and clearing return true once the PrefStorage call returns.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PreferenceUtils {
    public static String getString(Context context, String key) {
        AppMethodBeat.i(58097);
        // A missing key yields null here, not an empty string.
        String value = getString(context, key, null);
        AppMethodBeat.o(58097);
        return value;
    }

    public static String getString(Context context, String key, String defValue) {
        AppMethodBeat.i(58099);
        // Every call without an env shares the store named pref_utils, so a value written by
        // setString(context, key, value) is read back here.
        String value = getString(context, "pref_utils", key, defValue);
        AppMethodBeat.o(58099);
        return value;
    }

    public static String getString(Context context, String env, String key, String defValue) {
        AppMethodBeat.i(58102);
        // env is passed straight through as the store name, so any store PrefStorage can open is
        // reachable, not only pref_utils.
        String value = PrefStorage.getString2(env, key, defValue);
        AppMethodBeat.o(58102);
        return value;
    }

    public static boolean setString(Context context, String key, String value) {
        AppMethodBeat.i(58092);
        boolean res = setString(context, "pref_utils", key, value);
        AppMethodBeat.o(58092);
        return res;
    }

    public static boolean setString(Context context, String env, String key, String value) {
        AppMethodBeat.i(58095);
        PrefStorage.setString(env, key, value);
        AppMethodBeat.o(58095);
        // Returns true unconditionally, because PrefStorage.setString returns nothing to report.
        return true;
    }

    public static int getInt(Context context, String key) {
        AppMethodBeat.i(58108);
        // -1 is the fallback, so a stored -1 cannot be told apart from an absent key.
        int value = getInt(context, key, -1);
        AppMethodBeat.o(58108);
        return value;

    }

    public static int getInt(Context context, String key, int defValue) {
        AppMethodBeat.i(58109);
        // Example: getInt(ctx, "x") becomes getInt(ctx, "x", -1), then getInt(ctx, "pref_utils",
        // "x", -1), then PrefStorage.getInt2("pref_utils", "x", -1).
        int value = getInt(context, "pref_utils", key, defValue);
        AppMethodBeat.o(58109);
        return value;
    }

    public static int getInt(Context context, String env, String key, int defValue) {
        AppMethodBeat.i(58110);
        // Reads through the default-mode store, not PrefStorage's multi-process variant.
        int value = PrefStorage.getInt2(env, key, defValue);
        AppMethodBeat.o(58110);
        return value;
    }

    public static boolean setInt(Context context, String key, int value) {
        AppMethodBeat.i(58105);
        boolean res = setInt(context, "pref_utils", key, value);
        AppMethodBeat.o(58105);
        return res;
    }

    public static boolean setInt(Context context, String env, String key, int value) {
        AppMethodBeat.i(58107);
        PrefStorage.setInt(env, key, value);
        AppMethodBeat.o(58107);
        return true;
    }

    public static long getLong(Context context, String key) {
        AppMethodBeat.i(58115);
        // The int literal -1 widens to -1L for the long overload, giving the same sentinel rule as
        // getInt.
        long value = getLong(context, key, -1);
        AppMethodBeat.o(58115);
        return value;
    }

    public static long getLong(Context context, String key, long defValue) {
        AppMethodBeat.i(58116);
        long value = getLong(context, "pref_utils", key, defValue);
        AppMethodBeat.o(58116);
        return value;
    }

    public static long getLong(Context context, String env, String key, long defValue) {
        AppMethodBeat.i(58119);
        long value = PrefStorage.getLong2(env, key, defValue);
        AppMethodBeat.o(58119);
        return value;
    }

    public static boolean setLong(Context context, String key, long value) {
        AppMethodBeat.i(58112);
        boolean res = setLong(context, "pref_utils", key, value);
        AppMethodBeat.o(58112);
        return res;
    }

    public static boolean setLong(Context context, String env, String key, long value) {
        AppMethodBeat.i(58113);
        PrefStorage.setLong(env, key, value);
        AppMethodBeat.o(58113);
        return true;
    }

    public static boolean getBoolean(Context context, String key) {
        AppMethodBeat.i(58134);
        // false is the fallback, so a missing flag reads the same as one stored as false.
        boolean value = getBoolean(context, key, false);
        AppMethodBeat.o(58134);
        return value;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        AppMethodBeat.i(58136);
        boolean value = getBoolean(context, "pref_utils", key, defValue);
        AppMethodBeat.o(58136);
        return value;
    }

    public static boolean getBoolean(Context context, String env, String key, boolean defValue) {
        AppMethodBeat.i(58137);
        boolean result = PrefStorage.getBoolean2(env, key, defValue);
        AppMethodBeat.o(58137);
        return result;
    }

    public static boolean setBoolean(Context context, String key, boolean value) {
        AppMethodBeat.i(58130);
        boolean res = setBoolean(context, "pref_utils", key, value);
        AppMethodBeat.o(58130);
        return res;
    }

    public static boolean setBoolean(Context context, String env, String key, boolean value) {
        AppMethodBeat.i(58132);
        // The primitive value is boxed into the Boolean parameter that PrefStorage.setBoolean
        // takes.
        PrefStorage.setBoolean(env, key, value);
        AppMethodBeat.o(58132);
        return true;
    }

    public static boolean removePref(Context context, String key) {
        AppMethodBeat.i(58147);
        // Removes key from pref_utils only; the same key in any other env store is left alone.
        boolean res = removePref(context, "pref_utils", key);
        AppMethodBeat.o(58147);
        return res;
    }

    public static boolean removePref(Context context, String env, String key) {
        AppMethodBeat.i(58144);
        PrefStorage.removePref(env, key);
        AppMethodBeat.o(58144);
        return true;
    }

    public static boolean clearPrefs(Context context, String env) {
        AppMethodBeat.i(58140);
        // env is required here, so clearing the default store means passing pref_utils, and every
        // key in that store is dropped.
        PrefStorage.clearPrefs(env);
        AppMethodBeat.o(58140);
        return true;
    }
}
