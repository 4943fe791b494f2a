/*
 * The contract does not say whether get returns a new or a shared instance.
 */
package provider;

/**
 * Supplies one dependency on demand.
 */
public interface Provider<T> {
    T get();
}
