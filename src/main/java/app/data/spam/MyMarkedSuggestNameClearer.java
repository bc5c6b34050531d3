/*
 * Supplies the shared statement that deletes every MyMarkedSuggestName row;
 * clearMyMarkedSuggestNames in the DAO uses it between acquire and release.
 */
package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MyMarkedSuggestNameClearer extends SharedSQLiteStatement {
    public MyMarkedSuggestNameClearer(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM MyMarkedSuggestName";
    }
}
