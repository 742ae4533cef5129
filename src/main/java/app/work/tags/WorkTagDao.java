package app.work.tags;

import androidx.room.RoomDatabase;

/**
 * The work-tag queries' access to the work database.
 */
public final class WorkTagDao {
    /**
     * Every tag query this object serves runs on this one database.
     */
    public final RoomDatabase db;

    public WorkTagDao(final RoomDatabase db) {
        this.db = db;
    }
}
