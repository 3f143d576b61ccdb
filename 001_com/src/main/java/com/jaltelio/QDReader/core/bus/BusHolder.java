/*
 * Holds a single Otto event bus, built once in a static initializer and shared through getBus.
 */
package com.jaltelio.QDReader.core.bus;

import com.squareup.otto.Bus;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BusHolder {
    private static final Bus bus;

    public static Bus getBus() {
        return bus;
    }

    static {
        AppMethodBeat.i(53102);
        bus = new Bus();
        AppMethodBeat.o(53102);
    }
}
