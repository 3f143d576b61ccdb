/*
 * Keeps a single process-wide int that starts at 0 and is read and replaced through getValue and
 * setValue.
 */
package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SharedIntHolder {
    // 通过内部类的实例形式实现单例
    private SharedIntHolder() {
    }

    /**
     * The JVM initializes this nested class once, on the first getInstance call, so the instance
     * is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final SharedIntHolder INSTANCE;

        static {
            AppMethodBeat.i(7652);
            INSTANCE = new SharedIntHolder();
            AppMethodBeat.o(7652);
        }
    }

    public static SharedIntHolder getInstance() {
        AppMethodBeat.i(7710);
        SharedIntHolder sharedIntHolder = SharedIntHolder.InstanceHolder.INSTANCE;
        AppMethodBeat.o(7710);
        return sharedIntHolder;
    }

    private int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
