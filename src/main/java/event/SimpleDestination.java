/*
 * Value type whose equality and hash both rest on backendName alone.
 */
package event;

/**
 * A destination named by its backend; two with the same name are the same destination.
 */
public final class SimpleDestination implements Destination {
    public final String backendName;

    public SimpleDestination(String backendName) {
        this.backendName = backendName;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public boolean equals(Object other) {
        // Any Destination with an equal backend name matches, not only a SimpleDestination. A null
        // backendName would throw here and in hashCode.
        return other instanceof Destination && backendName.equals(((Destination) other).getBackendName());
    }

    @Override
    public int hashCode() {
        return backendName.hashCode();
    }

    @Override
    public String toString() {
        return "Destination(" + backendName + ")";
    }
}
