package app.data.spam;

import b5.q;
import b5.u_2;

import dh.m_2;

import java.util.concurrent.Callable;

/**
 * Deletes rows for one phone number using the shared statement from suggestedNameSourceDeleter
 * inside a transaction.
 */
public final class DeleteByPhNumberCallable implements Callable {

    public final String phNumber;

    public final SpamSuggestionDao dao;

    public DeleteByPhNumberCallable(SpamSuggestionDao dao, String phNumber) {
        this.dao = dao;
        this.phNumber = phNumber;
    }

    @Override
    public final Object call() {
        SpamSuggestionDao dao = this.dao;
        u_2 deleteStatement = dao.suggestedNameSourceDeleter;
        // The statement is borrowed from the shared u_2 and handed back with c() in finally, so it
        // is returned even on failure.
        f5.f_2 statement = deleteStatement.a();
        String number = this.phNumber;
        // A null number is bound as SQL NULL, which an equality match would never find.
        if (number == null) {
            statement.u0(1);
        } else {
            statement.q(1, number);
        }
        q database = dao.database;
        database.c();
        try {
            statement.v();
            database.p();
            return m_2.a;
        } finally {
            database.k();
            deleteStatement.c(statement);
        }
    }
}
