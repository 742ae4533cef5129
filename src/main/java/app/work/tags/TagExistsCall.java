/*
 * Runs a prepared query on the DAO's database and returns true only when a first row exists and
 * its first column is nonzero, and false otherwise. The statement stays open across calls.
 */
package app.work.tags;

import android.database.Cursor;

import db.DbUtils;

import sql.SqlStatement;

import java.util.concurrent.Callable;

public final class TagExistsCall
implements Callable {
    public final WorkTagDao store;
    public final SqlStatement statement;

    public TagExistsCall(WorkTagDao workTagDao, SqlStatement statement) {
        this.store = workTagDao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Cursor cursor = DbUtils.query(this.store.db, this.statement);
        try {
            return cursor.moveToFirst()? Boolean.valueOf(cursor.getInt(0) != 0): Boolean.FALSE;
        } finally {
            cursor.close();
        }
    }

    // the statement is released only once this call is collected
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
