/*
 * Static typed get and set helpers over named preference stores reached through the MmkvStore
 * helpers. Each getter opens the store named sharedName and reads one key with a caller-supplied
 * fallback. Each setter opens an editor, makes one put, remove or clear, and hands that editor to
 * applyEditor. Some int, boolean and String accessors also come in a form that opens the store
 * with Context.MODE_MULTI_PROCESS. Removal and clearing act on the default-mode store only.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.storage.MmkvStore;

public class PrefStorage extends MmkvStore {
    /**
     * For Preference
     */
    public static int getInt2(String sharedName, String key, int defValue) {
        AppMethodBeat.i(51140);
        // defValue is what the caller gets back when the store named sharedName has no entry for
        // key.
        int value = getDefaultPreferences(sharedName).getInt(key, defValue);
        AppMethodBeat.o(51140);
        return value;
    }

    public static int getIntMultiProcess(String sharedName, String key, int defValue) {
        AppMethodBeat.i(51143);
        // Opens sharedName with Context.MODE_MULTI_PROCESS instead of the default mode;
        // setIntMultiProcess writes through the same mode.
        int value = getPreferencesWithMode(sharedName, Context.MODE_MULTI_PROCESS).getInt(key, defValue);
        AppMethodBeat.o(51143);
        return value;
    }

    public static void setInt(String sharedName, String key, int value) {
        AppMethodBeat.i(51105);
        // Each setter builds an edit holding a single change and passes it to applyEditor, which
        // carries out the write.
        applyEditor(editDefault(sharedName).putInt(key, value));
        AppMethodBeat.o(51105);
    }

    public static void setIntMultiProcess(String sharedName, String key, int value) {
        AppMethodBeat.i(51109);
        applyEditor(editWithMode(sharedName, Context.MODE_MULTI_PROCESS).putInt(key, value));
        AppMethodBeat.o(51109);
    }

    public static long getLong2(String sharedName, String key, long defValue) {
        AppMethodBeat.i(51127);
        long value = getDefaultPreferences(sharedName).getLong(key, defValue);
        AppMethodBeat.o(51127);
        return value;
    }

    public static void setLong(String sharedName, String key, long value) {
        AppMethodBeat.i(51095);
        applyEditor(editDefault(sharedName).putLong(key, value));
        AppMethodBeat.o(51095);
    }

    public static boolean getBoolean2(String sharedName, String key, boolean defValue) {
        AppMethodBeat.i(51166);
        boolean value = getDefaultPreferences(sharedName).getBoolean(key, defValue);
        AppMethodBeat.o(51166);
        return value;
    }

    public static boolean getBooleanMultiProcess(String sharedName, String key, boolean defValue) {
        AppMethodBeat.i(51174);
        // Boolean counterpart of getIntMultiProcess, reading through the multi-process view of
        // sharedName.
        boolean value = getPreferencesWithMode(sharedName, Context.MODE_MULTI_PROCESS).getBoolean(key, defValue);
        AppMethodBeat.o(51174);
        return value;
    }

    public static void setBoolean(String sharedName, String key, Boolean value) {
        AppMethodBeat.i(51119);
        applyEditor(editDefault(sharedName).putBoolean(key, value));
        AppMethodBeat.o(51119);
    }

    public static void setBooleanMultiProcess(String sharedName, String key, Boolean value) {
        AppMethodBeat.i(51121);
        applyEditor(editWithMode(sharedName, Context.MODE_MULTI_PROCESS).putBoolean(key, value));
        AppMethodBeat.o(51121);
    }

    /**
     * For Preference
     */
    public static String getString2(String sharedName, String key, String defValue) {
        AppMethodBeat.i(51182);
        String value = getDefaultPreferences(sharedName).getString(key, defValue);
        AppMethodBeat.o(51182);
        return value;
    }


    public static String getStringMultiProcess(String sharedName, String key, String defValue) {
        AppMethodBeat.i(51186);
        // Reads strings through the multi-process view of sharedName, while setString in this
        // class writes through the default-mode editor.
        String value = getPreferencesWithMode(sharedName, Context.MODE_MULTI_PROCESS).getString(key, defValue);
        AppMethodBeat.o(51186);
        return value;
    }

    public static void setString(String sharedName, String key, String value) {
        AppMethodBeat.i(51112);
        applyEditor(editDefault(sharedName).putString(key, value));
        AppMethodBeat.o(51112);
    }

    public static void removePref(String sharedName, String key) {
        AppMethodBeat.i(51084);
        // Only key is dropped from sharedName; other keys stay, and later getters for key return
        // their defValue.
        applyEditor(editDefault(sharedName).remove(key));
        AppMethodBeat.o(51084);
    }

    public static void clearPrefs(String sharedName) {
        AppMethodBeat.i(51187);
        // Drops every key in sharedName through the default-mode editor, so every later getter on
        // that store falls back to its defValue.
        applyEditor(editDefault(sharedName).clear());
        AppMethodBeat.o(51187);
    }
}
