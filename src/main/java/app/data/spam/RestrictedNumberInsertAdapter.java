package app.data.spam;

import b5.q;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

/**
 * Binds an entity to an INSERT OR REPLACE statement, so inserting an existing key overwrites its
 * restrictionType.
 */
public final class RestrictedNumberInsertAdapter extends b5.h_2 {
    public RestrictedNumberInsertAdapter(q database) {
        super(database, 1);
    }

    @Override
    public final void d(f5.f_2 statement, Object entityObject) {
        RestrictedNumberEntity restrictedNumberEntity = (RestrictedNumberEntity) entityObject;
        // A null field is bound as SQL NULL instead of calling q with null; parameter order
        // follows the column list in b().
        if (restrictedNumberEntity.getPhNumber() == null) {
            statement.u0(1);
        } else {
            statement.q(1, restrictedNumberEntity.getPhNumber());
        }
        if (restrictedNumberEntity.getRestrictionType() == null) {
            statement.u0(2);
        } else {
            statement.q(2, restrictedNumberEntity.getRestrictionType());
        }
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `RestrictedNumberEntity` (`phNumber`,`restrictionType`) VALUES (?,?)";
    }
}
