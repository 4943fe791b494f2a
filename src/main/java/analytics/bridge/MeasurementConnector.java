/*
 * Declares the analytics operations that other components can call: logging an event under an
 * origin, reading the current user properties, managing conditional user properties and
 * registering listeners. ConditionalProperty is a plain mutable record passed into
 * setConditionalUserProperty. Its fields hold the trigger event, the events and parameters logged
 * on timeout, trigger and expiry, the timing values and the property's current state.
 */
package analytics.bridge;

import android.os.Bundle;

import connectorlisteners.AnalyticsEventListener;

import java.util.List;
import java.util.Map;

/**
 * What other components may do with analytics: log events, read user properties, set and clear
 * conditional user properties and register one event listener per origin.
 */
public interface MeasurementConnector {
    Map<String, Object> getUserProperties(boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    int getMaxUserProperties(String origin);

    ListenerHandle registerListener(String origin, AnalyticsEventListener listener);

    void clearConditionalUserProperty(String name);

    void setConditionalUserProperty(ConditionalProperty property);

    /**
     * Returns a raw List, so callers cast each element themselves.
     */
    List getConditionalUserProperties(String origin);

    /** A user property that becomes active when its trigger event is logged. */
    final class ConditionalProperty {
        public String origin;
        public String name;
        public Object value;
        public String triggerEventName;
        public long triggerTimeout;
        public String timedOutEventName;
        public Bundle timedOutEventParams;
        public String triggeredEventName;
        public Bundle triggeredEventParams;
        public long timeToLive;
        public String expiredEventName;
        public Bundle expiredEventParams;
        public long creationTimestamp;
        public boolean active;
        public long triggeredTimestamp;
    }
}
