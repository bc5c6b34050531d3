package app.data.spam;

import b5.q;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

/**
 * Deletes by phNumber only; restrictionType is ignored, so all fields except the key may hold any
 * value.
 */
public final class RestrictedNumberDeleteAdapter extends b5.h_2 {
    public RestrictedNumberDeleteAdapter(q database) {
        super(database, 0);
    }

    @Override
    public final void d(f5.f_2 statement, Object entityObject) {
        RestrictedNumberEntity restrictedNumberEntity = (RestrictedNumberEntity) entityObject;
        // With a null phNumber, "= NULL" matches no row, so nothing is deleted.
        if (restrictedNumberEntity.getPhNumber() == null) {
            statement.u0(1);
        } else {
            statement.q(1, restrictedNumberEntity.getPhNumber());
        }
    }

    @Override
    public final String b() {
        return "DELETE FROM `RestrictedNumberEntity` WHERE `phNumber` = ?";
    }
}
