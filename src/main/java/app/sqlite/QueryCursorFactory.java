/*
 * Cursor factory that binds a query's arguments into the compiled statement before the cursor is
 * built.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlitedb.SqliteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
   public final SqliteQuery sqliteQuery;
   public QueryCursorFactory(SqliteQuery sqliteQuery) {
      this.sqliteQuery = sqliteQuery;
   }

   @Override
   public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
      BindableProgram program = new BindableProgram(query);
      // Binding must happen here because rawQueryWithFactory gets no selection arguments. The
      // query object itself has to fill every placeholder before the cursor runs it.
      sqliteQuery.bindTo(program);
      return new SQLiteCursor(masterQuery, editTable, query);
   }
}
