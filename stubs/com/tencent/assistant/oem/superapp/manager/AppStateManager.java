// Stand-in for the app-store "super app" SDK's app-state hub (not served; a download service, not
// rebuilt): keeps the listeners registered per download ticket. No download or install runs here,
// so no state change is ever sent to them.
package com.tencent.assistant.oem.superapp.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private final Map<String, List<AppStateListener>> listeners = new ConcurrentHashMap<>();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(String downloadTicket, AppStateListener listener) {
        if (downloadTicket == null || listener == null) {
            return;
        }
        List<AppStateListener> list = listeners.get(downloadTicket);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(downloadTicket, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}
