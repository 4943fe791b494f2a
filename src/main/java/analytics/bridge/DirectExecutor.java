/*
 * Runs each submitted task on the calling thread, finishing before execute returns.
 */
package analytics.bridge;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
