/*
 * Maps backend names to Backend instances behind one lock. Register and get are synchronized on
 * the registry, so a lookup from any thread sees earlier registrations, and a second register
 * under the same name replaces the first.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * The transport backends by name.
 */
public final class BackendRegistry {
    private final Map<String, Backend> backends = new HashMap<>();

    public synchronized void register(String backendName, Backend backend) {
        backends.put(backendName, backend);
    }

    /**
     * The backend registered under that name, or null.
     */
    public synchronized Backend get(String backendName) {
        return backends.get(backendName);
    }
}
