/*
 * Stores a MyMarkedSuggestName phone number and name in MyMarkedSuggestName with a replacing
 * insert; saveMarkedSuggestName in the DAO runs it for one entity inside a transaction.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.models.MyMarkedSuggestName;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MyMarkedSuggestNameInserter extends EntityInsertionAdapter {
    public MyMarkedSuggestNameInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `MyMarkedSuggestName` (`phNumber`,`name`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // Parameter 1 is the number and parameter 2 the name, matching the column list; a null
        // value is stored as SQL NULL.
        MyMarkedSuggestName value = (MyMarkedSuggestName) entity;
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
    }
}
