/*
 * Records a searched phone number and its search time in NumberSearchedToRemote and replaces a
 * conflicting row; insertNumberSearched in the DAO runs it inside a suspending write transaction,
 * and getNumbersToRemote reads the rows back.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.database.entities.NumberSearchedToRemote;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NumberSearchedToRemoteInserter extends EntityInsertionAdapter {
    public NumberSearchedToRemoteInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `NumberSearchedToRemote` (`phNumber`,`timeOfSearch`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // timeOfSearch is bound as a string rather than a number, so the column holds whatever
        // text the entity carries, or NULL.
        NumberSearchedToRemote value = (NumberSearchedToRemote) entity;
        if (value.getPhNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPhNumber());
        }
        if (value.getTimeOfSearch() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTimeOfSearch());
        }
    }
}
