package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

/**
 * Binds an entity to an INSERT OR REPLACE statement, so inserting an existing key overwrites its
 * restrictionType.
 */
public final class RestrictedNumberInsertAdapter extends EntityInsertionAdapter {
    public RestrictedNumberInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entityObject) {
        RestrictedNumberEntity restrictedNumberEntity = (RestrictedNumberEntity) entityObject;
        // A null field is bound as SQL NULL instead of calling bindString with null; parameter order
        // follows the column list in createQuery().
        if (restrictedNumberEntity.getPhNumber() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, restrictedNumberEntity.getPhNumber());
        }
        if (restrictedNumberEntity.getRestrictionType() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, restrictedNumberEntity.getRestrictionType());
        }
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `RestrictedNumberEntity` (`phNumber`,`restrictionType`) VALUES (?,?)";
    }
}
