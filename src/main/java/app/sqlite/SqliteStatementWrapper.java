/*
 * Statement wrapper that adds update and delete execution on top of the inherited bind and close
 * methods, returning the number of affected rows.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends BindableProgram {
   public final SQLiteStatement statement;
   public SqliteStatementWrapper(SQLiteStatement statement) {
      super(statement);
      this.statement = statement;
   }

   public final int executeUpdateDelete() {
      return statement.executeUpdateDelete();
   }
}
