/*
 * Exposes only close, so holders of this type can release the database but not query it.
 */
package sqlitedb;

/**
 * An open database.
 */
public interface SqliteDatabase {
    void close();
}
