/*
 * Inserts SuggestName entities into SuggestedName through six parameters and replaces conflicting
 * rows; insertSuggestNames in the DAO passes a whole list in one transaction, and getSuggestNames
 * maps the same columns back.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.models.SuggestName;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SuggestedNameInserter extends EntityInsertionAdapter {
    public SuggestedNameInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL, which leaves the value to the table's handling
        // of NULL, while a uid of 9 is written as 9.
        return "INSERT OR REPLACE INTO `SuggestedName` (`phNumber`,`name`,`uid`,`suggestedCount`,`extras`,`source`) VALUES (?,?,nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        SuggestName value = (SuggestName) entity;
        if (value.getPhNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPhNumber());
        }
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        // uid and suggestedCount are bound with bindLong and have no null branch; position 3 is
        // the value that feeds the nullif.
        stmt.bindLong(3, value.getUid());
        stmt.bindLong(4, value.getSuggestedCount());
        if (value.getExtras() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getExtras());
        }
        if (value.getSource() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getSource());
        }
    }
}
