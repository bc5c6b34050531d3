/*
 * Saves an OpportunityMissed record into OpportunityMissed with a replacing insert: number,
 * lookout type, search time, name, spam flag and spam count. insertMissedOpportunity in the DAO
 * writes one entity, and getMissedOpportunities reads the same six columns back.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.database.entities.OpportunityMissed;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OpportunityMissedInserter extends EntityInsertionAdapter {
    public OpportunityMissedInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `OpportunityMissed` (`phNumber`,`lookoutType`,`timeOfSearch`,`name`,`isSpam`,`spamCount`) VALUES (?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // The four text fields get bindNull when they are absent; isSpam and spamCount are bound
        // with bindLong without a null branch, so the spam flag is stored as an integer and read
        // back with getInt.
        OpportunityMissed value = (OpportunityMissed) entity;
        if (value.getPhNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPhNumber());
        }
        if (value.getLookoutType() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getLookoutType());
        }
        if (value.getTimeOfSearch() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTimeOfSearch());
        }
        if (value.getName() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.isSpam());
        stmt.bindLong(6, value.getSpamCount());
    }
}
