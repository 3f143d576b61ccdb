package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpecialColumnAuthersPresenter {
    public static String getString(String str, String str2, String str3) {
        AppMethodBeat.i(50613);
        String stringMultiProcess = PrefStorage.getStringMultiProcess(str, str2, str3);
        AppMethodBeat.o(50613);
        return stringMultiProcess;
    }

    public static int getInt(String str, String str2, int i) {
        AppMethodBeat.i(50623);
        int intMultiProcess = PrefStorage.getIntMultiProcess(str, str2, i);
        AppMethodBeat.o(50623);
        return intMultiProcess;
    }

    public static boolean getBoolean(String str, String str2, boolean z) {
        AppMethodBeat.i(50663);
        boolean booleanMultiProcess = PrefStorage.getBooleanMultiProcess(str, str2, z);
        AppMethodBeat.o(50663);
        return booleanMultiProcess;
    }

    public static boolean putInt(String str, String str2, int i) {
        AppMethodBeat.i(50617);
        PrefStorage.setIntMultiProcess(str, str2, i);
        AppMethodBeat.o(50617);
        return true;
    }

    public static boolean putBoolean(String str, String str2, boolean z) {
        AppMethodBeat.i(50656);
        PrefStorage.setBooleanMultiProcess(str, str2, z);
        AppMethodBeat.o(50656);
        return true;
    }
}
