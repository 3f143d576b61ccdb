// Stand-in for the app-store "super app" SDK's stat event type (not served): an event type known by
// its id.
package com.tencent.assistant.st;

public final class StatEventType {

    public final int id;

    private StatEventType(int id) {
        this.id = id;
    }

    public static StatEventType of(int id) {
        return new StatEventType(id);
    }
}
