package app.data.spam;

import android.database.Cursor;

import b5.s_2;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps every row of the restriction-type query to an entity and returns an ArrayList that is empty
 * when nothing matches.
 */
public final class RestrictedNumbersByTypeQuery implements Callable {

    public final s_2 query;

    public final RestrictedNumberDao2 dao;

    public RestrictedNumbersByTypeQuery(RestrictedNumberDao2 dao, s_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = q1.c_2.q(this.dao.database, this.query);
        try {
            int phNumberIndex = gd.b_2.G(cursor, "phNumber");
            int restrictionTypeIndex = gd.b_2.G(cursor, "restrictionType");
            // The list is presized from the row count to avoid growing it while reading.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean isNull = cursor.isNull(phNumberIndex);
                arrayList.add(new RestrictedNumberEntity(isNull ? null : cursor.getString(phNumberIndex), cursor.isNull(restrictionTypeIndex) ? null : cursor.getString(restrictionTypeIndex)));
            }
            return arrayList;
        } finally {
            // Close the cursor and release the query in finally, so both happen even when reading
            // a row throws.
            cursor.close();
            this.query.k();
        }
    }
}
