package app.work.tags;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared statement that deletes the tags of one work spec.
 */
public final class WorkTagStatement extends SharedSQLiteStatement {
    /** Tells the work database's statements apart; 20 is this tag delete, the only kind there is. */
    public final int kind;

    public WorkTagStatement(final RoomDatabase db, final int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // One bound argument, the work spec id; all its tag rows go, none when it has none.
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
