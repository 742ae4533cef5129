package app.work.tags;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared statement that deletes the tags of one work spec.
 */
public final class WorkTagStatement extends SharedSQLiteStatement {
    /** The number the first commit gives this statement among its statements; 20 is this one. */
    public final int kind;

    public WorkTagStatement(final RoomDatabase db, final int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
