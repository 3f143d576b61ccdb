// Stand-in for the UI event controller of the Tencent app-store "super app" SDK (not served), which
// the SDK's GlobalManager creates. It keeps the listeners registered per UI event id and tells them of
// each event the EventDispatcher hands on; a download/ad service is not rebuilt, so no download or
// install event is ever sent to them.
package com.tencent.assistant.oem.superapp.event;

import android.os.Message;

import com.tencent.assistant.event.listener.EventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventController {

    private static final EventController INSTANCE = new EventController();

    private final Map<Integer, List<EventListener>> uiListeners = new ConcurrentHashMap<>();

    private EventController() {
    }

    public static EventController getInstance() {
        return INSTANCE;
    }

    public void addUIEventListener(int eventId, EventListener listener) {
        List<EventListener> listeners = uiListeners.get(eventId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            uiListeners.put(eventId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void handleUIEvent(Message msg) {
        List<EventListener> listeners = uiListeners.get(msg.what);
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.handleUIEvent(msg);
            }
        }
    }
}
