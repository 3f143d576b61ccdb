package event;

/**
 * Takes the events that the mini cashier's elements fire, with the value each event carries.
 */
public interface EventHandler {
    void dispatch(Object value, EventWrapper event);
}
