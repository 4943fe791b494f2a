package analytics.bridge;

/** Returned for a listener registration the bridge accepted. */
public final class ListenerHandle {
}
