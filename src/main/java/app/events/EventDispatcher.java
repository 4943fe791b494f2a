/*
 * Accepts events for delivery and hands each one to its executor as a DispatchTask. That task and
 * the WriteEventsCallback it runs read this object's registry, store, work scheduler and
 * synchronizer, which are set once in the constructor.
 */
package app.events;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.BackendRegistry;
import callback.ScheduleCallback;
import event.EventRecord;
import event.EventRuntime;
import event.SimpleDestination;
import scheduler.WorkScheduler;
import store.EventStore;
import sync.Synchronizer;

public final class EventDispatcher implements EventScheduler {

    /**
     * Named after EventRuntime rather than this class, and shared with DispatchTask for its
     * warnings.
     */
    public static final Logger LOGGER = Logger.getLogger(EventRuntime.class.getName());

    public final BackendRegistry backendRegistry;

    public final EventStore eventStore;

    public final WorkScheduler workScheduler;

    public final Executor executor;

    public final Synchronizer synchronizer;

    public EventDispatcher(Executor executor, BackendRegistry registry,
                           WorkScheduler workScheduler,
                           EventStore store,
                           Synchronizer synchronizer) {
        this.executor = executor;
        this.backendRegistry = registry;
        this.workScheduler = workScheduler;
        this.eventStore = store;
        this.synchronizer = synchronizer;
    }

    /**
     * The record is handed to DispatchTask as the event its backend prepares before storage.
     */
    @Override
    public final void schedule(final EventRecord record,
                               final SimpleDestination destination,
                               final ScheduleCallback callback) {
        // Returns at once. Backend lookup and storage happen on executor, and the result
        // comes through the callback.
        this.executor.execute(new DispatchTask(this, destination, callback, record));
    }
}
