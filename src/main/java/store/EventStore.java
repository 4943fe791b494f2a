/*
 * Persists events per destination: persist adds an event, and the other methods report which
 * destinations still have stored events.
 */
package store;

import event.Destination;
import event.Event;

/**
 * Stores events per destination until they are uploaded.
 */
public interface EventStore {
    /**
     * Stores the event for the destination and returns its row id.
     */
    long persist(Destination destination, Event event);

    /**
     * Every destination that has stored events.
     */
    Iterable<Destination> loadActiveDestinations();

    /**
     * True when at least one stored event exists for the destination.
     */
    boolean hasPendingEventsFor(Destination destination);

    /**
     * One step run against the store, e.g. inside its transaction with the database as input.
     */
    interface Function {
        Object apply(Object input);
    }
}
