package event;

/**
 * The kind of an event that a mini cashier element fires to its EventHandler.
 */
public final class EventType {
}
