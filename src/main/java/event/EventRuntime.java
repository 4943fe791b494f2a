/*
 * Holds no state and cannot be instantiated; only its name is used.
 */
package event;

/**
 * The transport layer's entry point; its name is the transport's logger name.
 */
public final class EventRuntime {
    private EventRuntime() {
    }
}
