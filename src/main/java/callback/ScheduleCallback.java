/*
 * Single-method callback that receives one Exception, null when scheduling succeeded.
 */
package callback;

/**
 * Reports the outcome of a schedule call: null on success, else the failure.
 */
public interface ScheduleCallback {
    void onSchedule(Exception failure);
}
