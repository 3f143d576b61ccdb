// Stand-in for the event dispatcher of the Tencent app-store "super app" SDK (not served), which the
// SDK's GlobalManager creates over its EventController: a Handler on the main thread that passes each
// UI event (the message's what is the event id) to the listeners registered for it with the controller.
// A download/ad service is not rebuilt, so only the events the app's own code sends arrive here.
package com.tencent.assistant.oem.superapp.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class EventDispatcher extends Handler {

    private static EventDispatcher instance;

    private final EventController controller;

    private EventDispatcher(EventController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    public static synchronized EventDispatcher getInstance(EventController controller) {
        if (instance == null) {
            instance = new EventDispatcher(controller);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.handleUIEvent(msg);
    }
}
