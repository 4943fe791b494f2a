/*
 * Declares the single call that submits an event record for a destination, with a result callback.
 */
package app.events;

import callback.ScheduleCallback;
import event.EventRecord;
import event.SimpleDestination;

/**
 * 事件调度程序。
 */
public interface EventScheduler {
    void schedule(EventRecord record,
                  SimpleDestination destination,
                  ScheduleCallback callback);
}
