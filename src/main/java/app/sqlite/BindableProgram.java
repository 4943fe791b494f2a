package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;

public class BindableProgram implements Closeable {
   public final SQLiteProgram program;
   public BindableProgram(SQLiteProgram program) {
      this.program = program;
   }

   public final void bindBlob(byte[] value, int i) {
      program.bindBlob(i, value);
   }

   public final void bindDouble(double value, int i) {
      program.bindDouble(i, value);
   }

   @Override
   public final void close() {
      program.close();
   }

   public final void bindLong(int i, long value) {
      program.bindLong(i, value);
   }

   public final void bindNull(int i) {
      program.bindNull(i);
   }

   public final void bindString(int i, String value) {
      program.bindString(i, value);
   }
}
