package app.data.spam;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes the whole list in one transaction, so either every entity is removed or none are.
 */
public final class DeletePhNumbersCallable implements Callable {

    public final List entities;

    public final RestrictedNumberDao_Impl dao;

    public DeletePhNumbersCallable(RestrictedNumberDao_Impl dao, ArrayList entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public final Object call() {
        RestrictedNumberDao_Impl dao = this.dao;
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            dao.deleteAdapter.handleMultiple(this.entities);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
