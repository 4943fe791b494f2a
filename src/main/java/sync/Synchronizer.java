/*
 * SqliteStore implements this interface, and UploadWorker runs its batch reads and deletes through
 * it.
 */
package sync;

/**
 * Runs a block under the store's exclusive lock (a database transaction) and returns its result.
 */
public interface Synchronizer {
    <T> T runCritical(CriticalSection<T> section);

    interface CriticalSection<T> {
        T execute();
    }
}
