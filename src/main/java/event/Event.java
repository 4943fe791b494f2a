/*
 * Read-only view of a logged event; EventRecord implements it and carries both wall-clock and
 * uptime timestamps.
 */
package event;

import java.util.Map;

/**
 * One log event: the log source (transport name), its encoded payload, when it happened and the
 * metadata its backend added.
 */
public interface Event {
    String getTransportName();

    byte[] getPayload();

    long getEventMillis();

    long getUptimeMillis();

    Map<String, String> getMetadata();
}
