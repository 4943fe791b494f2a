/*
 * Runs on the dispatcher's executor to deliver one event. It finds the backend named by the
 * destination and lets it prepare the event into a record. It then writes that record inside the
 * synchronizer's critical section through WriteEventsCallback. The callback gets null on success
 * or the failure otherwise.
 */
package app.events;

import java.util.logging.Logger;

import backend.Backend;
import callback.ScheduleCallback;
import event.Destination;
import event.Event;
import event.EventRecord;
import event.SimpleDestination;

public final class DispatchTask implements Runnable {
    public final EventDispatcher dispatcher;
    public final Destination destination;
    public final ScheduleCallback callback;
    public final Event event;

    public DispatchTask(EventDispatcher dispatcher, SimpleDestination destination, ScheduleCallback callback, EventRecord event) {
        this.dispatcher = dispatcher;
        this.destination = destination;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        Destination destination = this.destination;
        ScheduleCallback callback = this.callback;
        Event event = this.event;
        EventDispatcher dispatcher = this.dispatcher;
        Logger logger = EventDispatcher.LOGGER;
        try {
            // An unregistered name, for example "x", gives the message "Transport backend 'x' is
            // not registered"; it is logged and passed to the callback as an
            // IllegalArgumentException rather than thrown.
            Backend backend = dispatcher.backendRegistry.get(destination.getBackendName());
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", destination.getBackendName());
                logger.warning(format);
                callback.onSchedule(new IllegalArgumentException(format));
            } else {
                EventRecord record = backend.prepare(event);
                dispatcher.synchronizer.runCritical(new WriteEventsCallback(dispatcher, destination, record));
                callback.onSchedule(null);
            }
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }
}
