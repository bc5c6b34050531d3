/*
 * Supplies the shared statement that empties MyMarkedNumberSpam; clearMyMarkedNumberSpam acquires
 * it, runs it in a transaction and releases it.
 */
package app.data.spam;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MyMarkedNumberSpamClearer extends SharedSQLiteStatement {
    public MyMarkedNumberSpamClearer(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM MyMarkedNumberSpam";
    }
}
