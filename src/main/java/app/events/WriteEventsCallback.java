/*
 * Serves two roles from three untyped fields. As a critical section, execute() reads them as
 * dispatcher, destination and event, persists the event and asks the work scheduler to schedule
 * the destination with 1. As a store function, apply() reads them as a SqliteStore and two SQL
 * strings and runs both on the given database. It then records dropped events before removing
 * over-retried rows.
 */
package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import event.Destination;
import event.Event;
import metrics.DroppedEvent;
import store.SqliteStore;
import sync.Synchronizer;

public final class WriteEventsCallback implements Synchronizer.CriticalSection, SqliteStore.Function {

    public final Object first;

    public final Object second;

    public final Object third;

    public WriteEventsCallback(final Object first,
                               final Object second,
                               final Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object apply(final Object input) {
        final SqliteStore store = (SqliteStore) this.first;
        final String statement = (String) this.second;
        final String query = (String) this.third;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) input;
        sqLiteDatabase.compileStatement(statement).execute();

        Cursor rawQuery = sqLiteDatabase.rawQuery(query, null);
        try {
            // Each row gives a count in column 0 and a source in column 1, recorded as dropped
            // with reason MAX_RETRIES_REACHED; the finally closes the cursor even if recording
            // throws.
            while (rawQuery.moveToNext()) {
                int count = rawQuery.getInt(0);
                String source = rawQuery.getString(1);
                DroppedEvent.Reason reason = DroppedEvent.Reason.MAX_RETRIES_REACHED;
                store.recordDroppedEvent(count, reason, source);
            }
        } finally {
            rawQuery.close();
        }
        sqLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    @Override
    public final Object execute() {
        final EventDispatcher dispatcher = (EventDispatcher) this.first;
        final Destination destination = (Destination) this.second;
        final Event event = (Event) this.third;

        dispatcher.eventStore.persist(destination, event);
        dispatcher.workScheduler.schedule(destination, 1);
        return null;
    }
}
