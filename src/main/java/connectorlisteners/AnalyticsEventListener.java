package connectorlisteners;

import android.os.Bundle;

/** A component's listener for the analytics events of its origin (registered through the bridge). */
public interface AnalyticsEventListener {
    /** An event logged through the measurement client the listener is registered with. */
    void onEvent(String origin, String name, Bundle params);
}
