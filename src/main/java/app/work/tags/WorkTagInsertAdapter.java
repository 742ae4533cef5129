package app.work.tags;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts WorkTag rows into the WorkTag table of the work database; a row already there is kept.
 */
public final class WorkTagInsertAdapter extends EntityInsertionAdapter<WorkTag> {
    /** Tells the work database's statements apart; 6 is this WorkTag insert, the only kind there is. */
    public final int kind;

    public WorkTagInsertAdapter(final RoomDatabase db, final int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // OR IGNORE: a (tag, work spec) pair already stored is left as is, with no constraint
        // error.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(final SupportSQLiteStatement statement, final WorkTag workTag) {
        // Indexes start at 1 and follow the query's column order: tag, then work_spec_id.
        statement.bindString(1, workTag.tag);
        statement.bindString(2, workTag.workSpecId);
    }
}
