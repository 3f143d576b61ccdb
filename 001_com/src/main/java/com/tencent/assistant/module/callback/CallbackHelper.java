package com.tencent.assistant.module.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds an engine's registered listeners and hands each broadcast to every one of them, in the
 * order they registered. A listener registers once however often it is given.
 */
public class CallbackHelper<T> {

    /** One delivery: what to tell a listener. */
    public interface Caller<T> {
        void call(T listener);
    }

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void broadcast(Caller<T> caller) {
        for (T listener : listeners) {
            caller.call(listener);
        }
    }
}
