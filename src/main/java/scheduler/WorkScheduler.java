package scheduler;

import event.Destination;

/**
 * Schedules the background upload of a destination's stored events.
 */
public interface WorkScheduler {
    /**
     * attemptNumber counts from 1; each retry waits longer.
     */
    void schedule(Destination destination, int attemptNumber);
}
