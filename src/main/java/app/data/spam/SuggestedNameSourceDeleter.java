/*
 * Holds the shared statement that deletes SuggestedName rows by source; because the SQL uses IS, a
 * null source bound to it removes rows whose source is NULL.
 */
package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SuggestedNameSourceDeleter extends SharedSQLiteStatement {
    public SuggestedNameSourceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE from SuggestedName WHERE source is ?";
    }
}
