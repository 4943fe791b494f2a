/*
 * Holds one lazily made single-thread scheduled executor that the whole app shares. Every get()
 * returns that same instance, so its tasks run one at a time on a thread named "background".
 */
package concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/** The app's shared background executor, made on first use. */
public final class ExecutorsRegistrar {
    public static final Supplier<ScheduledExecutorService> BACKGROUND_EXECUTOR = new Supplier<ScheduledExecutorService>() {
        private ScheduledExecutorService executor;

        @Override
        public synchronized ScheduledExecutorService get() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(task -> {
                    Thread thread = new Thread(task, "background");
                    // A daemon thread, so this thread alone won't keep the JVM running.
                    thread.setDaemon(true);
                    return thread;
                });
            }
            return executor;
        }
    };

    private ExecutorsRegistrar() {
    }
}
