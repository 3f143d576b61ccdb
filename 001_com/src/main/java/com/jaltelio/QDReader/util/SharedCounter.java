/*
 * A lazily created singleton in front of a process-wide count. count is static, so it is shared no
 * matter which reference increments it.
 */
package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SharedCounter {
    private static volatile SharedCounter instance = null;
    private static int count = 0;

    private SharedCounter() {
    }

    public static SharedCounter getInstance() {
        AppMethodBeat.i(8008);
        // Double-checked locking on a volatile field means only the first caller inside the lock
        // creates the instance.
        if (instance == null) {
            synchronized (SharedCounter.class) {
                if (instance == null) {
                    instance = new SharedCounter();
                }
            }
        }

        SharedCounter result = instance;
        AppMethodBeat.o(8008);
        return result;
    }

    public void increment() {
        ++count;
    }

    public int getCount() {
        return count;
    }
}
