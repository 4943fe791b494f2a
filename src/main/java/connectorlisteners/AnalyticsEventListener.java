package connectorlisteners;

/** A component's listener for the analytics events of its origin (registered through the bridge). */
public interface AnalyticsEventListener {
}
