// Stand-in for the event dispatcher of the Tencent app-store "super app" SDK (not served), which the
// SDK's GlobalManager creates over its EventController; a download/ad service is not rebuilt.
package com.tencent.assistant.oem.superapp.event;

public final class EventDispatcher {

    private static EventDispatcher instance;

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance(EventController controller) {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }
}
