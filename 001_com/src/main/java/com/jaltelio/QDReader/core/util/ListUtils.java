/*
 * Splits a list into consecutive chunks of partitionSize with only the last one shorter, returning
 * an empty list for null or empty input.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static <T> List<List<T>> partition(List<T> list, int partitionSize) {
        AppMethodBeat.i(52063);
        List<List<T>> partitions = new ArrayList<>();
        if (isEmpty(list)) {
            AppMethodBeat.o(52063);
            return partitions;
        }
        int size = list.size();
        int chunkSize = partitionSize;
        // partitionSize must be positive for start to advance; a size of 7 in chunks of 3 yields
        // [0,3), [3,6) and [6,7).
        for (int start = 0; start < list.size(); start += partitionSize) {
            if (start + partitionSize > size) {
                chunkSize = size - start;
            }
            // subList returns views backed by the source list, not copies.
            partitions.add(list.subList(start, start + chunkSize));
        }
        AppMethodBeat.o(52063);
        return partitions;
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
