/*
 * Closeable wrapper that forwards parameter binding and close to an Android SQLite program.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;

public class BindableProgram implements Closeable {
   public final SQLiteProgram program;
   public BindableProgram(SQLiteProgram program) {
      this.program = program;
   }

   /**
    * Unlike the other bind methods, bindBlob and bindDouble take the value first and the index
    * second, then swap them for the platform call. Indices are 1-based, as in SQLite.
    */
   public final void bindBlob(byte[] value, int index) {
      program.bindBlob(index, value);
   }

   public final void bindDouble(double value, int index) {
      program.bindDouble(index, value);
   }

   @Override
   public final void close() {
      program.close();
   }

   public final void bindLong(int index, long value) {
      program.bindLong(index, value);
   }

   public final void bindNull(int index) {
      program.bindNull(index);
   }

   public final void bindString(int index, String value) {
      program.bindString(index, value);
   }
}
