package com.jaltelio.download.lib.event;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Event wrapper class for RxBus
 */
public class Events<T> {

    /**
     * Content of the event
     */
    public T content;

    /**
     * Code of the event -- String-ed
     */
    public String code;

    /**
     * Return a Events<O> type content
     *
     */
    public static <O>Events<O> setContent(O c) {
        AppMethodBeat.i(63410);
        // code stays null here, so EventSubscriber, which matches on code, never receives this
        // event.
        Events<O> events = new Events<O>();
        events.content = c;
        AppMethodBeat.o(63410);
        return events;
    }

    /**
     * Unchecked cast: the caller picks T, so a wrong type fails where the result is used, not
     * here.
     */
    public <T> T getContent() {
        return (T) content;
    }

}
