package com.jaltelio.QDReader.core.util;

import com.jaltelio.QDReader.core.bus.BusHolder;
import com.squareup.otto.Bus;

/**
 * The app's one event bus (BusHolder's), under the name some callers use.
 */
public class AppEventBus {

    public static Bus getInstance() {
        return BusHolder.getBus();
    }
}
