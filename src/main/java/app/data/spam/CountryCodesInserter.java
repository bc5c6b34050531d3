package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.database.entities.CountryCodes;

import f5.f_2;

/**
 * Upsert of country codes; columns bind in order name, dial_code, code.
 */
public final class CountryCodesInserter extends h_2 {
    public CountryCodesInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `CountryCodes` (`name`,`dial_code`,`code`) VALUES (?,?,?)";
    }

    /**
     * Each of the three fields may be null and is then stored as SQL NULL.
     */
    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        CountryCodes value = (CountryCodes) entity;
        if (value.getName() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getName());
        }
        if (value.getDial_code() == null) {
            stmt.u0(2);
        } else {
            stmt.q(2, value.getDial_code());
        }
        if (value.getCode() == null) {
            stmt.u0(3);
        } else {
            stmt.q(3, value.getCode());
        }
    }
}
