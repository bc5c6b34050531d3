/*
 * Holds the reusable statement that deletes MarkedNumberSpam rows by source; the DAO acquires it,
 * binds the source, runs it and releases it.
 */
package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkedNumberSpamSourceDeleter extends SharedSQLiteStatement {
    public MarkedNumberSpamSourceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Because the SQL uses IS, a null binding deletes rows whose source is NULL.
        return "DELETE from MarkedNumberSpam WHERE source is ?";
    }
}
