// Stand-in for the measurement client's log-event task.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class y1_2 extends l2_2.Task {
    private final String origin;
    private final String name;
    private final Bundle params;

    public y1_2(l2_2 client, String origin, String name, Bundle params, boolean fromConnector) {
        super(client);
        this.origin = origin == null ? "app" : origin;
        this.name = name;
        this.params = params == null ? new Bundle() : new Bundle(params);
    }

    @Override
    void run() {
        client.events.add(new l2_2.Event(origin, name, params));
        for (l2_2.OnEventListener listener : client.eventListeners) {
            listener.onEvent(origin, name, params);
        }
    }
}
