/*
 * Keeps events in three SQLite tables. events holds payloads and attempt counts, event_metadata
 * holds name and value pairs tied to an event by a foreign key, and log_event_dropped holds
 * running counts per log source and reason. Writes go through runCritical, which retries
 * beginTransaction on a locked database until LOCK_TIMEOUT_MS runs out. inTransaction wraps
 * runCritical so that a Function receives the writable database. The upload side reads batches
 * with loadBatch, then deletes them with recordSuccess or raises their attempt counts with
 * recordFailure.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import app.events.WriteEventsCallback;

import com.alledor.draw.ui.main.helper.BillingCallbacks;

import encoding.Encoding;
import event.Destination;
import event.Event;
import event.EventRecord;
import event.SimpleDestination;
import metrics.DroppedEvent;
import sync.Synchronizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite event store. It is also the transport's lock (a transaction) and its health-metrics
 * store (the dropped-event counts).
 */
public final class SqliteStore extends SQLiteOpenHelper implements EventStore, Synchronizer {
    /**
     * The encoding of the payloads the store holds; producers encode events as protocol buffers.
     */
    public static final Encoding ENCODING = new Encoding("proto");

    /**
     * Row limit for one loadBatch call; a destination with 450 stored events needs three batches
     * of 200, 200 and 50.
     */
    public static final int MAX_BATCH = 200;

    /**
     * How long runCritical keeps retrying a locked database; at 50 ms per retry that allows
     * roughly 200 sleeps.
     */
    public static final long LOCK_TIMEOUT_MS = 10_000;

    /**
     * Applied to the last lock failure once LOCK_TIMEOUT_MS has passed; it throws
     * SynchronizationException.
     */
    public static final Function LOCK_TIMEOUT = new BillingCallbacks();

    /**
     * name null keeps the database in memory.
     */
    public SqliteStore(Context context, String name) {
        // Schema version 1 with a null cursor factory; onCreate builds the tables when the
        // database is first opened.
        super(context, name, null, 1);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Foreign keys must be enabled on every connection so that deleting an events row cascades
        // to its event_metadata rows; without this, recordSuccess would leave metadata behind.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // num_attempts starts at 0 and only recordFailure raises it; _id is the row id that
        // persist returns and that loadBatch orders by.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, "
                + "transport_name TEXT NOT NULL, payload BLOB NOT NULL, timestamp_ms INTEGER NOT NULL, "
                + "uptime_ms INTEGER NOT NULL, num_attempts INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER NOT NULL REFERENCES events(_id) "
                + "ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)");
        // The composite key allows one row per log source and reason, which recordDroppedEvent
        // relies on when it tries an update before an insert.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason TEXT NOT NULL, "
                + "events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public <T> T runCritical(CriticalSection<T> section) {
        SQLiteDatabase db = getWritableDatabase();
        long start = SystemClock.elapsedRealtime();
        while (true) {
            try {
                db.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                // Once 10,000 ms have passed since the first try, the lock failure goes to
                // LOCK_TIMEOUT, which throws and so leaves the loop; earlier failures sleep 50 ms
                // and try again. Any other exception propagates at once.
                if (SystemClock.elapsedRealtime() - start >= LOCK_TIMEOUT_MS) {
                    LOCK_TIMEOUT.apply(e);
                }
                SystemClock.sleep(50);
            }
        }
        try {
            // If execute throws, setTransactionSuccessful is skipped, and endTransaction in the
            // finally block rolls back every write made inside the section.
            T result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs the function in one transaction with the database as its input.
     */
    public Object inTransaction(Function function) {
        SQLiteDatabase db = getWritableDatabase();
        // The database is fetched before the critical section and captured by the lambda, so the
        // function works on the connection that holds the transaction.
        return runCritical(() -> function.apply(db));
    }

    @Override
    public long persist(Destination destination, Event event) {
        // The event row and all its metadata rows go in one transaction, so a failed metadata
        // insert rolls back the event as well.
        return (Long) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            ContentValues values = new ContentValues();
            values.put("backend_name", destination.getBackendName());
            values.put("transport_name", event.getTransportName());
            values.put("payload", event.getPayload());
            values.put("timestamp_ms", event.getEventMillis());
            values.put("uptime_ms", event.getUptimeMillis());
            // insertOrThrow raises SQLException instead of returning -1, which aborts the
            // transaction; the new _id becomes the event_id of each metadata row.
            long id = db.insertOrThrow("events", null, values);
            for (Map.Entry<String, String> entry : event.getMetadata().entrySet()) {
                ContentValues meta = new ContentValues();
                meta.put("event_id", id);
                meta.put("name", entry.getKey());
                meta.put("value", entry.getValue());
                db.insertOrThrow("event_metadata", null, meta);
            }
            return id;
        });
    }

    @Override
    public Iterable<Destination> loadActiveDestinations() {
        List<Destination> destinations = new ArrayList<>();
        // Reads without taking the lock; each backend name appears once, however many events it
        // has.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT backend_name FROM events", null)) {
            while (cursor.moveToNext()) {
                destinations.add(new SimpleDestination(cursor.getString(0)));
            }
        }
        return destinations;
    }

    @Override
    public boolean hasPendingEventsFor(Destination destination) {
        // Counts the matching rows and compares the count with zero, so a single stored event is
        // enough to return true.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "events", "backend_name = ?",
                new String[]{destination.getBackendName()}) > 0;
    }

    /**
     * Up to MAX_BATCH stored events of the destination by row id, oldest first.
     */
    public LinkedHashMap<Long, EventRecord> loadBatch(Destination destination) {
        LinkedHashMap<Long, EventRecord> batch = new LinkedHashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // Rows are ordered by _id ascending and limited to MAX_BATCH, so the oldest come first and
        // the LinkedHashMap keeps that order.
        try (Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "payload", "timestamp_ms",
                        "uptime_ms"}, "backend_name = ?", new String[]{destination.getBackendName()}, null, null, "_id",
                String.valueOf(MAX_BATCH))) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Map<String, String> metadata = new HashMap<>();
                // One extra query per event fetches its metadata. An event with no metadata gets
                // an empty map, and a repeated name keeps the last value read.
                try (Cursor meta = db.query("event_metadata", new String[]{"name", "value"}, "event_id = ?",
                        new String[]{String.valueOf(id)}, null, null, null)) {
                    while (meta.moveToNext()) {
                        metadata.put(meta.getString(0), meta.getString(1));
                    }
                }
                batch.put(id, new EventRecord(cursor.getString(1), cursor.getBlob(2), cursor.getLong(3),
                        cursor.getLong(4), metadata));
            }
        }
        return batch;
    }

    /**
     * Deletes uploaded (or undeliverable) events.
     */
    public void recordSuccess(Iterable<Long> ids) {
        for (Long id : ids) {
            // Each id is deleted in its own statement and the cascade removes its metadata; an id
            // that no longer exists deletes nothing. UploadWorker wraps this call in runCritical
            // so that the deletes share one transaction.
            getWritableDatabase().delete("events", "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Counts one more failed attempt for each event; events at 16 attempts are counted as dropped
     * and deleted. The id list holds the store's own numeric row ids.
     */
    public void recordFailure(Iterable<Long> ids) {
        StringBuilder idList = new StringBuilder();
        for (Long id : ids) {
            // Builds a comma-separated list such as 4,9,12; longValue ensures that only numbers
            // reach the SQL text.
            idList.append(idList.length() == 0 ? "" : ",").append(id.longValue());
        }
        // With no ids there is no update and no transaction.
        if (idList.length() == 0) {
            return;
        }
        // WriteEventsCallback runs in a single transaction and receives the store, the attempt
        // update, and a per-transport count of rows at 16 or more attempts.
        inTransaction(new WriteEventsCallback(this,
                "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in (" + idList + ")",
                "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name"));
    }

    /**
     * Adds count dropped events of the log source for the reason.
     */
    public void recordDroppedEvent(long count, DroppedEvent.Reason reason, String logSource) {
        runCritical(() -> {
            SQLiteDatabase db = getWritableDatabase();
            SQLiteStatement update = db.compileStatement("UPDATE log_event_dropped SET events_dropped_count = "
                    + "events_dropped_count + ? WHERE log_source = ? AND reason = ?");
            update.bindLong(1, count);
            update.bindString(2, logSource);
            update.bindString(3, reason.name());
            // Zero rows updated means the log source and reason pair is new, so a row starting at
            // count is inserted. Both steps run inside runCritical, so no other writer can insert
            // the same pair between them.
            if (update.executeUpdateDelete() == 0) {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.name());
                values.put("events_dropped_count", count);
                db.insertOrThrow("log_event_dropped", null, values);
            }
            return null;
        });
    }

    /**
     * How many events of the log source were dropped for the reason.
     */
    public long droppedCount(String logSource, DroppedEvent.Reason reason) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT events_dropped_count FROM log_event_dropped "
                + "WHERE log_source = ? AND reason = ?", new String[]{logSource, reason.name()})) {
            // A pair that was never recorded has no row and reads as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
