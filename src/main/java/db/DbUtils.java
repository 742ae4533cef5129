package db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import sql.SqlStatement;

public final class DbUtils {
    private DbUtils() {
    }

    /** Runs the statement's query on the database; the caller closes the cursor. */
    public static Cursor query(final RoomDatabase db, final SqlStatement statement) {
        // Each call opens a new cursor; the caller closes it, also when reading fails.
        return db.query(statement.query);
    }
}
