package com.jaltelio.QDReader.events;

/**
 * Bus event about a red pocket. Type 1: one was sent, with params {title, content, url, bookId,
 * hongBaoId, source page}, so the page that sent it can offer to share it.
 */
public class RedPocketEvent {
    private final int eventType;
    private final Object[] params;

    public RedPocketEvent(int eventType, Object... params) {
        this.eventType = eventType;
        this.params = params;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventId() {
        return eventType;
    }

    public Object[] getParams() {
        return params;
    }
}
