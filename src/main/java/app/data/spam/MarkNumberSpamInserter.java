/*
 * Inserts MarkNumberSpam entities into MarkedNumberSpam through six parameters and replaces
 * conflicting rows; insertMarkedSpam in the DAO passes it a whole list inside one transaction.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.models.MarkNumberSpam;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MarkNumberSpamInserter extends EntityInsertionAdapter {
    public MarkNumberSpamInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif(?, 0) turns a bound uid of 0 into NULL, which leaves the column to the table's
        // own handling of NULL; a uid such as 15 is stored unchanged.
        return "INSERT OR REPLACE INTO `MarkedNumberSpam` (`phNumber`,`spamType`,`uid`,`spamCount`,`extras`,`source`) VALUES (?,?,nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        MarkNumberSpam value = (MarkNumberSpam) entity;
        if (value.getPhNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPhNumber());
        }
        if (value.getSpamType() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getSpamType());
        }
        // uid and spamCount are bound with bindLong and have no null branch; position 3 is the
        // value that feeds the nullif above.
        stmt.bindLong(3, value.getUid());
        stmt.bindLong(4, value.getSpamCount());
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
