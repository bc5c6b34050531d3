package app.data.spam;

import android.database.Cursor;
import android.os.CancellationSignal;

import b5.q;
import b5.s_2;

import com.im.contactapp.data.database.entities.RestrictedNumberEntity;

import app.contacts.RegexBlockStateContinuation;

import dh.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for RestrictedNumberEntity; writes go through b5.e_2.K and reads through b5.e_2.J
 * with a CancellationSignal and a continuation.
 */
public final class RestrictedNumberDao2 implements RestrictedNumberDao {

    public final q database;

    public final RestrictedNumberInsertAdapter insertAdapter;

    public final RestrictedNumberDeleteAdapter deleteAdapter;

    public RestrictedNumberDao2(q database) {
        this.database = database;
        this.insertAdapter = new RestrictedNumberInsertAdapter(database);
        this.deleteAdapter = new RestrictedNumberDeleteAdapter(database);
    }

    @Override
    public final Object insertAll(ArrayList arrayList, hh.d_2 continuation) {
        return b5.e_2.K(this.database, new InsertListCallable(this, arrayList), continuation);
    }

    @Override
    public final Object findByRestrictionType(String restrictionType, RegexBlockStateContinuation regexBlockStateContinuation) {
        // Null restrictionType is bound as SQL NULL; "in (NULL)" matches no rows, so the result is
        // an empty list.
        s_2 statement = s_2.j(1, "SELECT * FROM RestrictedNumberEntity WHERE restrictionType in (?)");
        if (restrictionType == null) {
            statement.u0(1);
        } else {
            statement.q(1, restrictionType);
        }
        return b5.e_2.J(this.database, new CancellationSignal(), new RestrictedNumbersByTypeQuery(this, statement), regexBlockStateContinuation);
    }

    @Override
    public final Object findByNumbers(List<String> list, hh.d_2<? super RestrictedNumberEntity> continuation) {
        StringBuilder builder = unnamed.StringBuilders.create("SELECT * FROM RestrictedNumberEntity WHERE phNumber in (");
        // The placeholder count must equal the list size so that each bound index from 1 to size
        // has a "?"; an empty list gives "in ()".
        int size = list.size();
        // One placeholder per number.
        m8.a_2.i(size, builder);
        builder.append(")");
        // Argument count is size, matching the indices bound in the loop below, e.g. three numbers
        // bind 1, 2 and 3.
        final s_2 statement = s_2.j(size + 0, builder.toString());
        int index = 1;
        for (String str : list) {
            if (str == null) {
                statement.u0(index);
            } else {
                statement.q(index, str);
            }
            index++;
        }
        return b5.e_2.J(this.database, new CancellationSignal(), new Callable<RestrictedNumberEntity>() {
            @Override
            public RestrictedNumberEntity call() {
                RestrictedNumberEntity restrictedNumberEntity = null;
                // Only the first matching row is used; null is returned when no number matches.
                Cursor cursor = q1.c_2.q(RestrictedNumberDao2.this.database, statement);
                try {
                    int phNumberIndex = gd.b_2.G(cursor, "phNumber");
                    int restrictionTypeIndex = gd.b_2.G(cursor, "restrictionType");
                    if (cursor.moveToFirst()) {
                        restrictedNumberEntity = new RestrictedNumberEntity(cursor.isNull(phNumberIndex) ? null : cursor.getString(phNumberIndex), cursor.isNull(restrictionTypeIndex) ? null : cursor.getString(restrictionTypeIndex));
                    }
                    return restrictedNumberEntity;
                } finally {
                    cursor.close();
                    // The statement is released together with the cursor so it is not kept after
                    // the query.
                    statement.k();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insert(RestrictedNumberEntity restrictedNumberEntity, hh.d_2<? super m_2> continuation) {
        final RestrictedNumberEntity entity = restrictedNumberEntity;
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override
            public m_2 call() {
                q db = RestrictedNumberDao2.this.database;
                // The insert runs inside a transaction; db.k() in finally ends it, and without
                // db.p() the insert is not marked successful.
                db.c();
                try {
                    RestrictedNumberDao2.this.insertAdapter.e(entity);
                    db.p();
                    return m_2.a;
                } finally {
                    db.k();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAll(ArrayList arrayList, hh.d_2 continuation) {
        return b5.e_2.K(this.database, new DeletePhNumbersCallable(this, arrayList), continuation);
    }
}
