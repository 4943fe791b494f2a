/*
 * Adapter that exposes an Android SQLiteDatabase through the SqliteDatabase interface. It forwards
 * path, close, transaction and raw SQL calls, and runs queries through a factory that binds each
 * query's own arguments.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sqlitedb.SimpleQuery;
import sqlitedb.SqliteDatabase;
import sqlitedb.SqliteQuery;

public final class SqliteDatabaseWrapper implements SqliteDatabase {
   /**
    * Shared empty argument array; the real arguments are bound later by the factory.
    */
   public static final String[] NO_ARGS = new String[0];
   public final SQLiteDatabase database;
   public SqliteDatabaseWrapper(SQLiteDatabase db) {
      this.database = db;
   }

   public final String getPath() {
      return database.getPath();
   }

   @Override
   public final void close() {
      database.close();
   }

   /**
    * Callers must follow the platform order: begin, mark successful, then end. Ending without the
    * successful mark rolls the transaction back.
    */
   public final void beginTransaction() {
      database.beginTransaction();
   }

   public final void setTransactionSuccessful() {
      database.setTransactionSuccessful();
   }

   public final void endTransaction() {
      database.endTransaction();
   }

   public final Cursor query(SqliteQuery sqliteQuery) {
      QueryCursorFactory factory = new QueryCursorFactory(sqliteQuery);
      return database.rawQueryWithFactory(factory, sqliteQuery.getSql(), NO_ARGS, null);
   }

   public final Cursor rawQuery(String sql) {
      // Wraps plain SQL in a query with null arguments, so it takes the same path as bound
      // queries.
      return query(new SimpleQuery(sql, null));
   }

   public final void execSql(String sql) {
      database.execSQL(sql);
   }
}
