/*
 * Implementations return a millisecond reading; ClockFactory supplies one backed by
 * elapsedRealtime.
 */
package time;

/**
 * A time source in milliseconds.
 */
public interface Clock {
    long getTime();
}
