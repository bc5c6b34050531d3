package app.data.spam;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps every row of the restriction-type query to an entity and returns an ArrayList that is empty
 * when nothing matches.
 */
public final class RestrictedNumbersByTypeQuery implements Callable {

    public final RoomSQLiteQuery query;

    public final RestrictedNumberDao_Impl dao;

    public RestrictedNumbersByTypeQuery(RestrictedNumberDao_Impl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int phNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phNumber");
            int restrictionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictionType");
            // The list is presized from the row count to avoid growing it while reading.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new RestrictedNumberEntity(cursor.isNull(phNumberIndex) ? null : cursor.getString(phNumberIndex), cursor.isNull(restrictionTypeIndex) ? null : cursor.getString(restrictionTypeIndex)));
            }
            return arrayList;
        } finally {
            // Close the cursor and release the query in finally, so both happen even when reading
            // a row throws.
            cursor.close();
            this.query.release();
        }
    }
}
