package inject;

import provider.Provider;

/**
 * A Provider that builds its value from other Providers.
 */
public interface Factory<T> extends Provider<T> {
}
