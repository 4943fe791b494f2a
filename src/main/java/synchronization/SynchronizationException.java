/*
 * Unchecked, so it passes through runCritical's callers without being declared, and it keeps its
 * cause.
 */
package synchronization;

/**
 * The store's lock could not be taken in time.
 */
public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
