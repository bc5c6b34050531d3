package app.data.spam;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for RestrictedNumberEntity; all calls go through CoroutinesRoom.execute, reads
 * with a CancellationSignal and a continuation.
 */
public final class RestrictedNumberDao_Impl implements RestrictedNumberDao {

    public final RoomDatabase database;

    public final RestrictedNumberInsertAdapter insertAdapter;

    public final RestrictedNumberDeleteAdapter deleteAdapter;

    public RestrictedNumberDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new RestrictedNumberInsertAdapter(database);
        this.deleteAdapter = new RestrictedNumberDeleteAdapter(database);
    }

    @Override
    public final Object insertAll(ArrayList arrayList, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertListCallable(this, arrayList), continuation);
    }

    @Override
    public final Object findByRestrictionType(String restrictionType, Continuation<? super List<RestrictedNumberEntity>> continuation) {
        // Null restrictionType is bound as SQL NULL; "in (NULL)" matches no rows, so the result is
        // an empty list.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RestrictedNumberEntity WHERE restrictionType in (?)", 1);
        if (restrictionType == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, restrictionType);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new RestrictedNumbersByTypeQuery(this, statement), continuation);
    }

    @Override
    public final Object findByNumbers(List<String> list, Continuation<? super RestrictedNumberEntity> continuation) {
        StringBuilder builder = new StringBuilder("SELECT * FROM RestrictedNumberEntity WHERE phNumber in (");
        // The placeholder count must equal the list size so that each bound index from 1 to size
        // has a "?"; an empty list gives "in ()".
        int size = list.size();
        // One placeholder per number.
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        // Argument count is size, matching the indices bound in the loop below, e.g. three numbers
        // bind 1, 2 and 3.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
        int index = 1;
        for (String str : list) {
            if (str == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, str);
            }
            index++;
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<RestrictedNumberEntity>() {
            @Override
            public RestrictedNumberEntity call() {
                RestrictedNumberEntity restrictedNumberEntity = null;
                // Only the first matching row is used; null is returned when no number matches.
                Cursor cursor = DBUtil.query(RestrictedNumberDao_Impl.this.database, statement, false, null);
                try {
                    int phNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phNumber");
                    int restrictionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictionType");
                    if (cursor.moveToFirst()) {
                        restrictedNumberEntity = new RestrictedNumberEntity(cursor.isNull(phNumberIndex) ? null : cursor.getString(phNumberIndex), cursor.isNull(restrictionTypeIndex) ? null : cursor.getString(restrictionTypeIndex));
                    }
                    return restrictedNumberEntity;
                } finally {
                    cursor.close();
                    // The statement is released together with the cursor so it is not kept after
                    // the query.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insert(final RestrictedNumberEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = RestrictedNumberDao_Impl.this.database;
                // The insert runs inside a transaction; db.endTransaction() in finally ends it, and
                // without db.setTransactionSuccessful() the insert is not marked successful.
                db.beginTransaction();
                try {
                    RestrictedNumberDao_Impl.this.insertAdapter.insert(entity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAll(ArrayList arrayList, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeletePhNumbersCallable(this, arrayList), continuation);
    }
}
