// Stand-in for the UI event controller of the Tencent app-store "super app" SDK (not served), which
// the SDK's GlobalManager creates; a download/ad service is not rebuilt, so it holds no listeners.
package com.tencent.assistant.oem.superapp.event;

public final class EventController {

    private static final EventController INSTANCE = new EventController();

    private EventController() {
    }

    public static EventController getInstance() {
        return INSTANCE;
    }
}
