package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Deletes the SuggestedName rows whose source is the given value, using the shared statement from
 * suggestedNameSourceDeleter inside a transaction.
 */
public final class DeleteSuggestNamesBySourceCallable implements Callable {

    public final String source;

    public final SpamSuggestionDao dao;

    public DeleteSuggestNamesBySourceCallable(SpamSuggestionDao dao, String source) {
        this.dao = dao;
        this.source = source;
    }

    @Override
    public final Object call() {
        SpamSuggestionDao dao = this.dao;
        SharedSQLiteStatement deleteStatement = dao.suggestedNameSourceDeleter;
        // The statement is borrowed from the SharedSQLiteStatement and handed back with release() in
        // finally, so it is returned even on failure.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        // A null value is bound as SQL NULL; with "source is ?" it matches rows whose source is NULL.
        if (this.source == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, this.source);
        }
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            deleteStatement.release(statement);
        }
    }
}
