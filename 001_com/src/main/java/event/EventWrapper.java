package event;

/**
 * One event that an element fires: the EventType it is of.
 */
public final class EventWrapper {
    private final EventType eventType;

    public EventWrapper(EventType eventType) {
        this.eventType = eventType;
    }
}
