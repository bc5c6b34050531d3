/*
 * Writes a MyMarkedNumberSpam pair of phone number and spam type into MyMarkedNumberSpam and
 * replaces any row it conflicts with; saveMarkedNumberSpam in the DAO calls it for one entity
 * inside a transaction.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.models.MyMarkedNumberSpam;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MyMarkedNumberSpamInserter extends EntityInsertionAdapter {
    public MyMarkedNumberSpamInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `MyMarkedNumberSpam` (`phNumber`,`spamType`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // Parameter 1 is the number and parameter 2 the type, matching the column list; a null
        // value goes in as SQL NULL through bindNull.
        MyMarkedNumberSpam value = (MyMarkedNumberSpam) entity;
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
    }
}
