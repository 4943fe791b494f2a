// Stand-in for the Firebase measurement client (not served): runs each task it is given at once and
// records the logged events and the conditional user properties; registered listeners hear of each
// logged event.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class l2_2 {
    /** The logged events, in order. */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** The conditional user properties set and not cleared. */
    public final List<Bundle> conditionalProperties = Collections.synchronizedList(new ArrayList<>());

    /** The listeners told of each logged event. */
    final List<OnEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /** Registers a listener for the events logged from now on. */
    public void registerOnEventListener(OnEventListener listener) {
        eventListeners.add(listener);
    }

    /** Runs a task (log an event, set or clear a conditional user property). */
    public void b(Task task) {
        task.run();
    }

    /** The most user properties an origin may set. */
    public int c(String origin) {
        return 25;
    }

    /** The conditional user properties of origin whose name starts with namePrefix (copies). */
    public List<Bundle> f(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        synchronized (conditionalProperties) {
            for (Bundle property : conditionalProperties) {
                String name = property.getString("name", "");
                boolean ofOrigin = origin == null || origin.equals(property.getString("origin"));
                if (ofOrigin && (namePrefix == null || name.startsWith(namePrefix))) {
                    result.add(new Bundle(property));
                }
            }
        }
        return result;
    }

    /** The user properties; this client keeps none. */
    public Map<String, Object> g(String origin, String namePrefix, boolean includeInternal) {
        return new HashMap<>();
    }

    /** Hears of each logged event. */
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params);
    }

    /** A task the client runs. */
    public abstract static class Task {
        final l2_2 client;

        Task(l2_2 client) {
            this.client = client;
        }

        abstract void run();
    }

    /** One logged event; origin "app" when the caller gave none. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params;
        }
    }
}
