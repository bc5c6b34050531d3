/*
 * Binds a CountryCodes object's three text fields to a replacing insert into the CountryCodes
 * table; Room's insertion adapter prepares the statement from createQuery and calls bind once for
 * each entity inserted.
 */
package app.data.spam;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.im.contactapp.data.database.entities.CountryCodes;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CountryCodesInserter extends EntityInsertionAdapter {
    public CountryCodesInserter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // The column order fixes parameter positions 1 to 3 in bind; a row that conflicts with an
        // existing primary or unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `CountryCodes` (`name`,`dial_code`,`code`) VALUES (?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // A null field goes through bindNull, so a missing name, dial code or code is stored as
        // SQL NULL.
        CountryCodes value = (CountryCodes) entity;
        if (value.getName() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getName());
        }
        if (value.getDial_code() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getDial_code());
        }
        if (value.getCode() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getCode());
        }
    }
}
