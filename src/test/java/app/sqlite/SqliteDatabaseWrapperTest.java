/*
 * Tests SqliteDatabaseWrapper and SqliteStatementWrapper over a platform SQLiteDatabase. setUp
 * creates a four-column table and inserts two rows through compiled statements in a committed
 * transaction. The tests then query with typed arguments, check that a transaction ended without
 * being marked successful rolls back, and check that an unsupported argument type is refused.
 */
package app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sqlitedb.SimpleQuery;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseWrapperTest {
    private SqliteDatabaseWrapper db;

    @Before
    public void setUp() {
        // SQLiteDatabase.create(null) opens a database held in memory, so each test starts from a
        // new table.
        db = new SqliteDatabaseWrapper(SQLiteDatabase.create(null));
        db.execSql("CREATE TABLE t (name TEXT, score REAL, data BLOB, flag INTEGER)");
        db.beginTransaction();
        insert("a", 1.5, true);
        insert("b", 0.25, false);
        // Marked successful before endTransaction, so both rows are committed; the rollback test
        // relies on leaving this call out.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void insert(String name, double score, boolean flag) {
        SqliteStatementWrapper statement = new SqliteStatementWrapper(
                db.database.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?)"));
        statement.bindString(1, name);
        // bindDouble and bindBlob take the value first and the index second, while bindString and
        // bindLong take the index first.
        statement.bindDouble(score, 2);
        statement.bindBlob(new byte[]{7}, 3);
        statement.bindLong(4, flag ? 1 : 0);
        assertEquals(1, statement.executeUpdateDelete());
        statement.close();
    }

    @Test
    public void queryBindsItsArgumentsByType() {
        // Only row a matches: its flag is 1, which the bound true must equal, and its score of 1.5
        // exceeds 1.0, while row b fails both. The null argument makes the last condition true for
        // every row.
        try (Cursor cursor = db.query(new SimpleQuery(
                "SELECT name, data FROM t WHERE flag = ? AND score > ? AND name = ? AND ? IS NULL",
                new Object[]{true, 1.0f, "a", null}))) {
            assertTrue(cursor.moveToFirst());
            assertEquals("a", cursor.getString(0));
            assertEquals(7, cursor.getBlob(1)[0]);
            assertEquals(1, cursor.getCount());
        }
        // rawQuery confirms that the setup left exactly two rows.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM t")) {
            cursor.moveToFirst();
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test
    public void unfinishedTransactionRollsBackAndUpdatesCountRows() {
        db.beginTransaction();
        db.execSql("DELETE FROM t");
        // Ended without setTransactionSuccessful, so the DELETE is rolled back and both rows
        // remain.
        db.endTransaction();
        SqliteStatementWrapper update = new SqliteStatementWrapper(
                db.database.compileStatement("UPDATE t SET score = ? WHERE flag = ?"));
        update.bindDouble(9, 1);
        update.bindLong(2, 0);
        // Only row b has flag 0, so one row is updated; the DELETE after it still finds both rows.
        assertEquals(1, update.executeUpdateDelete());
        assertEquals(2, new SqliteStatementWrapper(db.database.compileStatement("DELETE FROM t")).executeUpdateDelete());
    }

    @Test
    public void unsupportedArgumentTypeIsRefused() {
        // An argument of no supported type makes query throw instead of binding it.
        assertThrows(IllegalArgumentException.class,
                () -> db.query(new SimpleQuery("SELECT ?", new Object[]{new Object()})).close());
        db.close();
        assertTrue(!db.database.isOpen());
    }
}
