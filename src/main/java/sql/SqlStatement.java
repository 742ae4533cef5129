package sql;

import androidx.room.RoomSQLiteQuery;

/**
 * A pooled Room query with its arguments; released back to the pool after use.
 */
public final class SqlStatement {
    public final RoomSQLiteQuery query;

    private SqlStatement(final RoomSQLiteQuery query) {
        this.query = query;
    }

    /** Takes a query for the SQL with argCount arguments from Room's pool. */
    public static SqlStatement acquire(final String sql, final int argCount) {
        // Taken from Room's shared pool; call release once done so the query can be reused.
        return new SqlStatement(RoomSQLiteQuery.acquire(sql, argCount));
    }

    /** Binds the value to the 1-based argument index. */
    public void bindString(final String value, final int index) {
        // The arguments are in the opposite order to Room's bindString, which takes the index
        // first.
        query.bindString(index, value);
    }

    public void release() {
        query.release();
    }
}
