/*
 * Copies a collection of numbers into a new int array, in the order toArray returns them.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collection;

public class IntArrayUtil {

    public static int[] toIntArray(Collection<? extends Number> c) {
        AppMethodBeat.i(63851);
        Object[] values = c.toArray();
        int[] result = new int[values.length];

        for (int i = 0, n = values.length; i < n; i++) {
            // Null elements stay 0. Other elements are narrowed by intValue, so 3.9 becomes 3 and
            // a long outside int range wraps. A null collection throws NullPointerException.
            if (values[i] != null) {
                result[i] = ((Number) values[i]).intValue();
            }
        }

        AppMethodBeat.o(63851);
        return result;
    }
}
