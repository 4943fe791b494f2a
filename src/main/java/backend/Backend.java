/*
 * A transport backend does two things: prepare turns an event into a record to store, and send
 * uploads a list of stored records. Send reports one of the Status values, which tells the caller
 * whether to keep the batch for retry or drop it.
 */
package backend;

import event.Event;
import event.EventRecord;

import java.util.List;

/**
 * A transport backend: decorates events before they are stored and uploads stored batches.
 */
public interface Backend {
    /**
     * Returns the event with this backend's metadata added.
     */
    EventRecord prepare(Event event);

    /**
     * Uploads one batch and says how it went.
     */
    Status send(List<EventRecord> events);

    enum Status {
        OK,
        /** Try again later; the batch stays stored and its attempt count grows. */
        TRANSIENT_ERROR,
        /** The batch can never be sent; it is deleted. */
        FATAL_ERROR,
        /** The backend rejected the payloads; the batch is deleted and counted as dropped. */
        INVALID_PAYLOAD
    }
}
