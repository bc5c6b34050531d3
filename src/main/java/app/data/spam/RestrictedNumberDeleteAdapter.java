package app.data.spam;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

/**
 * Deletes by phNumber only; restrictionType is ignored, so all fields except the key may hold any
 * value.
 */
public final class RestrictedNumberDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RestrictedNumberDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entityObject) {
        RestrictedNumberEntity restrictedNumberEntity = (RestrictedNumberEntity) entityObject;
        // With a null phNumber, "= NULL" matches no row, so nothing is deleted.
        if (restrictedNumberEntity.getPhNumber() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, restrictedNumberEntity.getPhNumber());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `RestrictedNumberEntity` WHERE `phNumber` = ?";
    }
}
