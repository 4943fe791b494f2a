/*
 * Pairs SQL text with positional arguments and binds each argument into a BindableProgram
 * according to its runtime type. Array element k goes to parameter k + 1, because SQLite
 * parameters are 1-based.
 */
package sqlitedb;

import app.sqlite.BindableProgram;

/**
 * A query and its arguments, bound 1-based by type: null, byte[], Float/Double, whole numbers,
 * Boolean (1 or 0) and String.
 */
public final class SimpleQuery implements SqliteQuery {
    public final String sql;
    public final Object[] args;

    public SimpleQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(BindableProgram program) {
        // A null args array binds nothing, and so does an empty one, because the loop body never
        // runs.
        if (args == null) {
            return;
        }
        for (int i = 1; i <= args.length; i++) {
            Object arg = args[i - 1];
            if (arg == null) {
                program.bindNull(i);
            } else if (arg instanceof byte[]) {
                program.bindBlob((byte[]) arg, i);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(((Number) arg).doubleValue(), i);
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(i, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(i, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof String) {
                program.bindString(i, (String) arg);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }
}
