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

    public static final Logger LOGGER = Logger.getLogger(EventRuntime.class.getName());

    public final BackendRegistry backendRegistry;

    public final EventStore sqliteStore;

    public final WorkScheduler eventStore;

    public final Executor transactionRunner;

    public final Synchronizer executor;

    /**
     * Field names differ from their roles. transactionRunner holds the Executor, executor holds
     * the Synchronizer, and eventStore holds the WorkScheduler.
     */
    public EventDispatcher(Executor executor, BackendRegistry registry,
                           WorkScheduler workScheduler,
                           EventStore store,
                           Synchronizer synchronizer) {
        this.transactionRunner = executor;
        this.backendRegistry = registry;
        this.eventStore = workScheduler;
        this.sqliteStore = store;
        this.executor = synchronizer;
    }

    @Override
    public final void schedule(final EventRecord record,
                               final SimpleDestination destination,
                               final ScheduleCallback callback) {
        // Returns at once. Backend lookup and storage happen on transactionRunner, and the result
        // comes through the callback.
        this.transactionRunner.execute(new DispatchTask(this, destination, callback, record));
    }
}
