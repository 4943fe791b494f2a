/*
 * Immutable event value. Metadata is copied and wrapped read-only on construction, and adding
 * metadata yields a new record instead of changing this one.
 */
package event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The event value the transport schedules, stores and uploads.
 */
public final class EventRecord implements Event {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, byte[] payload, long eventMillis, long uptimeMillis,
                       Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        // Copying first means later changes to the caller's map do not show up here, and the
        // wrapper makes getMetadata read-only. A null map throws NullPointerException from the
        // HashMap constructor.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /**
     * A copy with one more metadata entry, as a backend adds it in prepare.
     */
    public EventRecord withMetadata(String name, String value) {
        Map<String, String> added = new HashMap<>(metadata);
        // put overwrites an existing name: {a=1} with (a, 3) gives {a=3}, and with (b, 2) it gives
        // {a=1, b=2}. Payload and times are carried over.
        added.put(name, value);
        return new EventRecord(transportName, payload, eventMillis, uptimeMillis, added);
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public long getEventMillis() {
        return eventMillis;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }
}
