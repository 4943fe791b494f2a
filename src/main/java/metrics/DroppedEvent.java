/*
 * Namespace only, never instantiated; its Reason enum lists the two drop causes.
 */
package metrics;

/**
 * Events the transport dropped without uploading them.
 */
public final class DroppedEvent {
    private DroppedEvent() {
    }

    /**
     * Why they were dropped.
     */
    public enum Reason {
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD
    }
}
