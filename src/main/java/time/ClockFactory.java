/*
 * A Provider that hands out a Clock reading SystemClock.elapsedRealtime, with a shared instance in
 * InstanceHolder.
 */
package time;

import android.os.SystemClock;

import provider.Provider;

/**
 * Provides the uptime clock (milliseconds since boot, sleep included).
 */
public final class ClockFactory implements Provider<Clock> {
    @Override
    public Clock get() {
        return SystemClock::elapsedRealtime;
    }

    /**
     * The nested holder creates INSTANCE only when it is first used.
     */
    public static final class InstanceHolder {
        public static final ClockFactory INSTANCE = new ClockFactory();
    }
}
