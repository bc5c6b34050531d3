/*
 * Writes a FetchedSpamAndSuggestionsFiles record, a nullable source string and a numeric type,
 * into its table with a replacing insert, binding once per entity.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FetchedFilesInserter extends EntityInsertionAdapter {
    public FetchedFilesInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `FetchedSpamAndSuggestionsFiles` (`source`,`type`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        FetchedSpamAndSuggestionsFiles value = (FetchedSpamAndSuggestionsFiles) entity;
        if (value.getSource() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getSource());
        }
        // The type is bound with bindLong and has no null branch, so it is stored as a number.
        stmt.bindLong(2, value.getType());
    }
}
