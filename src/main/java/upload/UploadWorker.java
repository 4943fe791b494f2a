/*
 * Moves one destination's events from the store to its backend. The batch is loaded under the lock
 * and sent. The worker then either records a failure and schedules a new attempt, or deletes the
 * whole batch. install publishes the worker for UploadJobService, which calls upload on its own
 * thread.
 */
package upload;

import app.core.LifecycleScopeBinder;

import backend.Backend;
import backend.BackendRegistry;
import event.Destination;
import event.EventRecord;
import scheduler.WorkScheduler;
import store.SqliteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a destination's stored events through its backend and updates the store by the outcome.
 */
public final class UploadWorker {
    /**
     * The worker UploadJobService runs; set by install().
     */
    public static volatile UploadWorker installed;

    public final BackendRegistry backendRegistry;
    public final SqliteStore store;
    public final WorkScheduler scheduler;
    /**
     * Where dropped events are counted: the store itself.
     */
    public final SqliteStore healthMetrics;

    public UploadWorker(BackendRegistry backendRegistry, SqliteStore store, WorkScheduler scheduler) {
        this.backendRegistry = backendRegistry;
        this.store = store;
        this.scheduler = scheduler;
        // The same object as store, so dropped-event counts go to the same database.
        this.healthMetrics = store;
    }

    public UploadWorker install() {
        installed = this;
        return this;
    }

    /**
     * A transient error keeps the batch, counts the attempt and schedules the next one; any other
     * outcome deletes the batch. An unregistered backend counts as a fatal error, and rejected
     * payloads are counted as dropped per log source.
     */
    public Backend.Status upload(Destination destination, int attemptNumber) {
        Backend backend = backendRegistry.get(destination.getBackendName());
        // At most MAX_BATCH events, oldest first; the map's keys are the row ids that are later
        // deleted or retried.
        LinkedHashMap<Long, EventRecord> batch = store.runCritical(() -> store.loadBatch(destination));
        if (batch.isEmpty()) {
            // An empty batch counts as success and schedules nothing.
            return Backend.Status.OK;
        }
        // A missing backend gives FATAL_ERROR, so the batch falls through to deletion below.
        Backend.Status status = backend == null ? Backend.Status.FATAL_ERROR
                : backend.send(new ArrayList<>(batch.values()));
        if (status == Backend.Status.TRANSIENT_ERROR) {
            store.recordFailure(batch.keySet());
            // The next run gets attemptNumber + 1; a failure on attempt 3 schedules attempt 4.
            scheduler.schedule(destination, attemptNumber + 1);
            return status;
        }
        // Every status other than TRANSIENT_ERROR deletes the whole batch; runCritical makes the
        // per-id deletes a single transaction.
        store.runCritical(() -> {
            store.recordSuccess(batch.keySet());
            return null;
        });
        if (status == Backend.Status.INVALID_PAYLOAD) {
            Map<String, Integer> counts = new HashMap<>();
            for (EventRecord event : batch.values()) {
                // Counts events per transport name; three events of a and one of b give {a=3,
                // b=1}.
                counts.merge(event.getTransportName(), 1, Integer::sum);
            }
            // The per-transport counts are handed over under the store's lock.
            store.runCritical(new LifecycleScopeBinder(this, counts));
        }
        return status;
    }
}
