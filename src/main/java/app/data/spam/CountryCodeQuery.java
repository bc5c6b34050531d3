package app.data.spam;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.im.contactapp.data.database.entities.CountryCodes;

import java.util.concurrent.Callable;

/**
 * Reads at most one country code row; it returns null when the query matches nothing.
 */
public final class CountryCodeQuery implements Callable {

    public final RoomSQLiteQuery query;

    public final SpamSuggestionDao dao;

    public CountryCodeQuery(SpamSuggestionDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        String code;
        RoomDatabase database = this.dao.database;
        RoomSQLiteQuery statement = this.query;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indices are looked up once by name so the mapping does not depend on column
            // order in the query.
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int dialCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dial_code");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            CountryCodes countryCodes = null;
            if (cursor.moveToFirst()) {
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String dialCode = cursor.isNull(dialCodeIndex) ? null : cursor.getString(dialCodeIndex);
                // Each column may be NULL, which is kept as a null field instead of calling
                // getString on it.
                if (cursor.isNull(codeIndex)) {
                    code = null;
                } else {
                    code = cursor.getString(codeIndex);
                }
                countryCodes = new CountryCodes(name, dialCode, code);
            }
            return countryCodes;
        } finally {
            // Both the cursor and the query statement are released in finally, even when mapping a
            // row fails.
            cursor.close();
            statement.release();
        }
    }
}
