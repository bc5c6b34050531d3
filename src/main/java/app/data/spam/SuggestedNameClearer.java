/*
 * Holds the shared statement that empties SuggestedName; a caller acquires it, runs
 * executeUpdateDelete, then releases it.
 */
package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SuggestedNameClearer extends SharedSQLiteStatement {
    public SuggestedNameClearer(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM SuggestedName";
    }
}
