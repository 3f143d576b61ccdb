package com.jaltelio.QDReader.core.bus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus (BusHolder's), under the name some callers use.
 */
public class EventBus {

    public static Bus getInstance() {
        return BusHolder.getBus();
    }
}
