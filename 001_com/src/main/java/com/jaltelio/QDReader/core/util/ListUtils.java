package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static <T> List<List<T>> partition(List<T> list, int i) {
        AppMethodBeat.i(52063);
        List<List<T>> arrayList = new ArrayList<>();
        if (isEmpty(list)) {
            AppMethodBeat.o(52063);
            return arrayList;
        }
        int size = list.size();
        int i2 = i;
        for (int i3 = 0; i3 < list.size(); i3 += i) {
            if (i3 + i > size) {
                i2 = size - i3;
            }
            arrayList.add(list.subList(i3, i3 + i2));
        }
        AppMethodBeat.o(52063);
        return arrayList;
    }

    public static boolean isEmpty(List list) {
        AppMethodBeat.i(52047);
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(52047);
            return true;
        }
        AppMethodBeat.o(52047);
        return false;
    }
}
