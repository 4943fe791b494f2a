/*
 * Resolves the context, the event store and the scheduler configuration from their providers and
 * combines them into a JobWorkScheduler on every get. Two calls therefore give two schedulers that
 * share whatever the providers return.
 */
package app.events;

import android.content.Context;

import inject.Factory;
import provider.Provider;
import scheduler.JobWorkScheduler;
import scheduler.SchedulerConfig;
import store.EventStore;
import time.Clock;
import time.ClockFactory;

public final class WorkSchedulerProvider implements Factory {

    /**
     * Application Context.
     */
    public final Provider<Context> contextProvider;

    public final Provider<EventStore> storeProvider;

    public final Provider<SchedulerConfig> configProvider;

    public final Provider<Clock> clockProvider;

    /**
     * The context and store providers arrive as raw Provider types and are assigned to the typed
     * fields unchecked. A provider that yields the wrong type fails only at get, with a
     * ClassCastException when the value is read.
     */
    public WorkSchedulerProvider(Provider contextProvider, Provider storeProvider, ConfigProvider configProvider) {
        // The clock always comes from the shared ClockFactory instance, not from a constructor
        // argument.
        ClockFactory clockFactory = ClockFactory.InstanceHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockFactory;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        EventStore store = this.storeProvider.get();
        SchedulerConfig config = this.configProvider.get();
        Clock clock = this.clockProvider.get();
        // Each call builds a new JobWorkScheduler from the current context, store and config.
        return new JobWorkScheduler(context, store, config);
    }
}
