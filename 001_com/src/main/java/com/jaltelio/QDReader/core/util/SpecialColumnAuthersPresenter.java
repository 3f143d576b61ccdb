/*
 * Forwards string, int and boolean preference reads, and int and boolean writes, to PrefStorage's
 * multi-process accessors, naming the store by sharedName and the entry by key.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpecialColumnAuthersPresenter {
    public static String getString(String sharedName, String key, String defValue) {
        AppMethodBeat.i(50613);
        // Each getter adds only AppMethodBeat tracing around the PrefStorage call.
        String stringMultiProcess = PrefStorage.getStringMultiProcess(sharedName, key, defValue);
        AppMethodBeat.o(50613);
        return stringMultiProcess;
    }

    public static int getInt(String sharedName, String key, int defValue) {
        AppMethodBeat.i(50623);
        int intMultiProcess = PrefStorage.getIntMultiProcess(sharedName, key, defValue);
        AppMethodBeat.o(50623);
        return intMultiProcess;
    }

    public static boolean getBoolean(String sharedName, String key, boolean defValue) {
        AppMethodBeat.i(50663);
        boolean booleanMultiProcess = PrefStorage.getBooleanMultiProcess(sharedName, key, defValue);
        AppMethodBeat.o(50663);
        return booleanMultiProcess;
    }

    /**
     * Here defValue is the value written, not a fallback.
     */
    public static boolean putInt(String sharedName, String key, int defValue) {
        AppMethodBeat.i(50617);
        PrefStorage.setIntMultiProcess(sharedName, key, defValue);
        AppMethodBeat.o(50617);
        // Always true; nothing returned from the write is checked.
        return true;
    }

    public static boolean putBoolean(String sharedName, String key, boolean defValue) {
        AppMethodBeat.i(50656);
        PrefStorage.setBooleanMultiProcess(sharedName, key, defValue);
        AppMethodBeat.o(50656);
        // As with putInt, the boolean is written and true is returned unconditionally.
        return true;
    }
}
