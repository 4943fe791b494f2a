/*
 * Identifies an upload target only by its backend name.
 */
package event;

/**
 * Where an event goes: the name of the transport backend that uploads it.
 */
public interface Destination {
    String getBackendName();
}
