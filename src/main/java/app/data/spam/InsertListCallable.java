package app.data.spam;

import b5.q;

import dh.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Inserts the whole list in one transaction, so either every entity is stored or none are.
 */
public final class InsertListCallable implements Callable {

    public final List entities;

    public final RestrictedNumberDao2 dao;

    public InsertListCallable(RestrictedNumberDao2 dao, ArrayList entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public final Object call() {
        RestrictedNumberDao2 dao = this.dao;
        q database = dao.database;
        database.c();
        try {
            dao.insertAdapter.f(this.entities);
            // Marks the transaction successful only after every insert has finished; if an insert
            // throws, k() ends it without commit.
            database.p();
            return m_2.a;
        } finally {
            database.k();
        }
    }
}
