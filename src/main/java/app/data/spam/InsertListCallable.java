package app.data.spam;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Inserts the whole list in one transaction, so either every entity is stored or none are.
 */
public final class InsertListCallable implements Callable {

    public final List entities;

    public final RestrictedNumberDao_Impl dao;

    public InsertListCallable(RestrictedNumberDao_Impl dao, ArrayList entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public final Object call() {
        RestrictedNumberDao_Impl dao = this.dao;
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            dao.insertAdapter.insert(this.entities);
            // Marks the transaction successful only after every insert has finished; if an insert
            // throws, endTransaction() ends it without commit.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
