/*
 * Holds one StateListener, reporting playing and visible state, in a process-wide instance created
 * lazily with double-checked locking on a volatile field.
 */
package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenerHolder {
    private ListenerHolder() {}

    private volatile static ListenerHolder instance;

    public static ListenerHolder getInstance() {
            AppMethodBeat.i(7945);
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (ListenerHolder.class) {
                    if (instance == null) {
                        instance = new ListenerHolder();
                    }
            }
        }
            AppMethodBeat.o(7945);
        return instance;
    }

    public void clearListener(){
        listener = null;
    }

    public interface StateListener {
        void onStateChanged(boolean isPlaying, boolean isVisible);
    }

    /**
     * Only one listener is held: setListener replaces the previous one, clearListener drops it,
     * and getListener returns null when none is set.
     */
    private StateListener listener;

    public StateListener getListener() {
        return listener;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
