/*
 * DEFAULT gives 30 s, 60 s, 120 s and so on, reaching the 24 h cap from attempt 13.
 */
package scheduler;

/**
 * The retry policy of upload jobs: the first attempt waits baseDelayMs, each further attempt twice
 * as long, never more than maxDelayMs.
 */
public final class SchedulerConfig {
    public static final SchedulerConfig DEFAULT = new SchedulerConfig(30_000L, 24 * 60 * 60 * 1000L);

    public final long baseDelayMs;
    public final long maxDelayMs;

    public SchedulerConfig(long baseDelayMs, long maxDelayMs) {
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    public long getScheduleDelay(int attemptNumber) {
        // Attempts below 1 count as the first, and the cap of 30 keeps the shift within long
        // range.
        int doublings = Math.min(Math.max(attemptNumber - 1, 0), 30);
        return Math.min(baseDelayMs << doublings, maxDelayMs);
    }
}
