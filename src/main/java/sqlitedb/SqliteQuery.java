/*
 * Implementations supply the SQL text and then bind their own arguments into the compiled program.
 */
package sqlitedb;

import app.sqlite.BindableProgram;

/**
 * SQL text with the arguments it binds.
 */
public interface SqliteQuery {
    String getSql();

    void bindTo(BindableProgram program);
}
