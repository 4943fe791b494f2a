/*
 * Hands its store, scheduler and guard to a background task instead of scheduling inline.
 * ensureContextsScheduled returns at once, and the work happens on the executor.
 */
package scheduler;

import app.alledor.tasks.LauncherTaskRunnable;

import java.util.concurrent.Executor;

import store.EventStore;
import sync.Synchronizer;

/**
 * Makes sure every destination with stored events has its upload scheduled, e.g. after a restart.
 * The work runs on the executor as LauncherTaskRunnable, which runs LauncherAdCallbacks.execute
 * under the guard.
 */
public final class WorkInitializer {
    public final Executor executor;
    public final EventStore store;
    public final WorkScheduler scheduler;
    public final Synchronizer guard;

    public WorkInitializer(Executor executor, EventStore store, WorkScheduler scheduler, Synchronizer guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    public void ensureContextsScheduled() {
        // The runnable gets this instance with mode 1, and each call queues one more run.
        executor.execute(new LauncherTaskRunnable(1, this));
    }
}
