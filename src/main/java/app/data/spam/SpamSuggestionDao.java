/*
 * Implements SpamDao over one RoomDatabase. The constructor builds one insertion adapter or shared
 * delete statement for each kind of write, and each method either runs its SQL directly on the
 * caller's thread or wraps it in a Callable that it hands to CoroutinesRoom.execute for suspending
 * callers. Blocking methods assert that they are not inside a suspending transaction before they
 * touch the database. Writes run between beginTransaction and endTransaction and commit only when
 * setTransactionSuccessful is reached, and shared statements are acquired before and released
 * after that bracket. Reads build IN lists with one placeholder per phone number and map each
 * cursor row to a model object.
 */
package app.data.spam;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.im.contactapp.data.database.entities.CountryCodes;
import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles;
import com.im.contactapp.data.database.entities.NumberSearchedToRemote;
import com.im.contactapp.data.database.entities.OpportunityMissed;
import com.im.contactapp.data.models.FirestoreVaoContactModel;
import com.im.contactapp.data.models.MarkNumberSpam;
import com.im.contactapp.data.models.MyMarkedNumberSpam;
import com.im.contactapp.data.models.MyMarkedSuggestName;
import com.im.contactapp.data.models.SuggestName;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SpamSuggestionDao implements SpamDao {
    /**
     * Every adapter and delete statement below is built on this one database, and every
     * transaction and query in the class runs on it too.
     */
    public final RoomDatabase database;
    /**
     * Insertion adapters, one for each table written through this DAO; each is kept for the DAO's
     * lifetime and reused by every insert into its table.
     */
    public final SuggestedNameInserter suggestedNameInserter;
    public final MyMarkedSuggestNameInserter myMarkedSuggestNameInserter;
    public final MarkNumberSpamInserter markNumberSpamInserter;
    public final MyMarkedNumberSpamInserter myMarkedNumberSpamInserter;
    public final FetchedFilesInserter fetchedFilesInserter;
    public final NumberSearchedToRemoteInserter numberSearchedToRemoteInserter;
    public final CountryCodesInserter countryCodesInserter;
    public final OpportunityMissedInserter opportunityMissedInserter;
    /**
     * Delete statements that must be taken with acquire and handed back with release around each
     * use, so the compiled SQL can serve the next call.
     */
    public final SuggestedNameSourceDeleter suggestedNameSourceDeleter;
    public final MarkedNumberSpamSourceDeleter markedNumberSpamSourceDeleter;
    public final MyMarkedSuggestNameClearer myMarkedSuggestNameClearer;
    public final MyMarkedNumberSpamClearer myMarkedNumberSpamClearer;

    /**
     * Binding every adapter to the same database places the statements they execute inside the
     * transactions that the methods below begin on it.
     */
    public SpamSuggestionDao(RoomDatabase database) {
        this.database = database;
        this.suggestedNameInserter = new SuggestedNameInserter(database);
        this.myMarkedSuggestNameInserter = new MyMarkedSuggestNameInserter(database);
        this.markNumberSpamInserter = new MarkNumberSpamInserter(database);
        this.myMarkedNumberSpamInserter = new MyMarkedNumberSpamInserter(database);
        this.fetchedFilesInserter = new FetchedFilesInserter(database);
        this.numberSearchedToRemoteInserter = new NumberSearchedToRemoteInserter(database);
        this.countryCodesInserter = new CountryCodesInserter(database);
        this.opportunityMissedInserter = new OpportunityMissedInserter(database);
        this.suggestedNameSourceDeleter = new SuggestedNameSourceDeleter(database);
        this.markedNumberSpamSourceDeleter = new MarkedNumberSpamSourceDeleter(database);
        this.myMarkedSuggestNameClearer = new MyMarkedSuggestNameClearer(database);
        this.myMarkedNumberSpamClearer = new MyMarkedNumberSpamClearer(database);
        // created but never stored
        new SuggestedNameClearer(database);
    }

    /**
     * Deletes the rows of MarkedNumberSpam whose source matches, not
     * SuggestedName rows.
     */
    @Override // app.data.spam.SpamDao
    public Object deleteMarkedSpamBySource(final String source, Continuation<? super Unit> continuation) {
        // Passing true asks CoroutinesRoom to run the callable as a transaction, and the callable
        // still brackets the delete with its own begin and end.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = SpamSuggestionDao.this.markedNumberSpamSourceDeleter.acquire();
                // The source is bound before the transaction starts; because the SQL uses IS, a
                // null source deletes rows whose source is NULL instead of matching nothing.
                if (source == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, source);
                }
                SpamSuggestionDao.this.database.beginTransaction();
                // If setTransactionSuccessful is not reached, for example when executeUpdateDelete
                // throws, endTransaction rolls the delete back; the statement is released only
                // after the transaction has ended.
                try {
                    _stmt.executeUpdateDelete();
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                    SpamSuggestionDao.this.markedNumberSpamSourceDeleter.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Blocking delete of every MyMarkedSuggestName row on the caller's thread.
     * assertNotSuspendingTransaction fails fast when the call comes from within a suspending
     * transaction. The statement is acquired before the transaction and released after it ends.
     */
    @Override // app.data.spam.SpamDao
    public void clearMyMarkedSuggestNames() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.myMarkedSuggestNameClearer.acquire();
        this.database.beginTransaction();
        try {
            // The deleted-row count that executeUpdateDelete returns is dropped, so callers learn
            // nothing about how many rows were removed.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.myMarkedSuggestNameClearer.release(_stmt);
        }
    }

    /**
     * Uses the same assert, acquire, transaction and release order as clearMyMarkedSuggestNames,
     * but against the MyMarkedNumberSpam clear statement.
     */
    @Override // app.data.spam.SpamDao
    public void clearMyMarkedNumberSpam() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.myMarkedNumberSpamClearer.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.myMarkedNumberSpamClearer.release(_stmt);
        }
    }

    /**
     * The work is done by the callable built here.
     */
    @Override // app.data.spam.SpamDao
    public Object deleteSuggestNamesBySource(String source, Continuation<? super Unit> continuation) {
        // The DAO instance and the source are both passed to the callable, and true asks
        // CoroutinesRoom to run it as a transaction.
        return CoroutinesRoom.execute(this.database, true, new DeleteSuggestNamesBySourceCallable(this, source), continuation);
    }

    /**
     * Blocking lookup that returns a single MyMarkedSuggestName: the first row the cursor yields
     * among those whose phNumber is in the list, or null when none match. The query has no ORDER
     * BY, so SQLite decides which of several matches comes first.
     */
    @Override // app.data.spam.SpamDao
    public MyMarkedSuggestName findMarkedSuggestNames(List<String> phNumber) {
        StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM MyMarkedSuggestName WHERE phNumber in (");
        int _inputSize = phNumber.size();
        // Adds one placeholder per number, so three numbers give "phNumber in (?,?,?)"; the
        // argument count equals the list size because the IN list holds the only parameters.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Parameters are 1-based, so the first number binds at index 1; a null element is bound as
        // NULL, which an IN comparison never matches.
        int _argIndex = 1;
        for (String _item : phNumber) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        // The query runs on the calling thread with no cancellation signal, and the cursor is
        // closed in the finally block below.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Stays null unless moveToFirst finds a row; only that first row is read, and each
            // text column becomes null when it holds NULL.
            MyMarkedSuggestName _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpPhNumber = null;
                if (!_cursor.isNull(_cursorIndexOfPhNumber)) {
                    _tmpPhNumber = _cursor.getString(_cursorIndexOfPhNumber);
                }
                String _tmpName = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result = new MyMarkedSuggestName(_tmpPhNumber, _tmpName);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled RoomSQLiteQuery released in finally, so both
            // happen even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending read of OpportunityMissed rows whose phNumber is in the list and whose
     * lookoutType IS the given type. The SQL is built and bound here on the caller's thread, and
     * only the cursor work runs later inside the callable.
     */
    @Override // app.data.spam.SpamDao
    public Object getMissedOpportunities(List<String> phNumber, String types, Continuation<? super List<OpportunityMissed>> continuation) {
        StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM OpportunityMissed WHERE phNumber in (");
        int _inputSize = phNumber.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND lookoutType is ?");
        String _sql = _stringBuilder.toString();
        // One slot beyond the numbers holds the type: with two numbers the SQL ends "in (?,?) AND
        // lookoutType is ?", and the type binds at index 3.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
        int _argIndex = 1;
        for (String _item : phNumber) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Computed from the list size rather than taken from _argIndex, which ends the loop at the
        // same value.
        int _argIndex2 = _inputSize + 1;
        _statement.bindString(_argIndex2, types);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable<List<OpportunityMissed>> _callable = new Callable<List<OpportunityMissed>>() {

            @Override // java.util.concurrent.Callable
            public List<OpportunityMissed> call() throws Exception {
                // Runs the already-bound statement when CoroutinesRoom invokes the callable, which
                // happens after this method has returned.
                Cursor _cursor = DBUtil.query(SpamSuggestionDao.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
                    int _cursorIndexOfLookoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "lookoutType");
                    int _cursorIndexOfTimeOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOfSearch");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpam");
                    int _cursorIndexOfSpamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "spamCount");
                    // Sized to the cursor's row count; rows come out in the order SQLite returns
                    // them, since the query has no ORDER BY.
                    List<OpportunityMissed> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                        String _tmpLookoutType = _cursor.isNull(_cursorIndexOfLookoutType) ? null : _cursor.getString(_cursorIndexOfLookoutType);
                        String _tmpTimeOfSearch = _cursor.isNull(_cursorIndexOfTimeOfSearch) ? null : _cursor.getString(_cursorIndexOfTimeOfSearch);
                        String _tmpName = null;
                        if (!_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        // isSpam and spamCount are read as plain ints with no null check, unlike
                        // the four text columns.
                        int _tmpIsSpam = _cursor.getInt(_cursorIndexOfIsSpam);
                        int _tmpSpamCount = _cursor.getInt(_cursorIndexOfSpamCount);
                        _result.add(new OpportunityMissed(_tmpPhNumber, _tmpLookoutType, _tmpTimeOfSearch, _tmpName, _tmpIsSpam, _tmpSpamCount));
                    }
                    return _result;
                } finally {
                    // The statement is released here rather than in the outer method because it is
                    // only used once the callable runs.
                    _cursor.close();
                    _statement.release();
                }
            }
        };
        // false means the read runs without a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, continuation);
    }

    /**
     * Suspending read of every NumberSearchedToRemote row with no filter or order; each row
     * becomes an object holding its nullable phNumber and timeOfSearch text.
     */
    @Override // app.data.spam.SpamDao
    public Object getNumbersToRemote(Continuation<? super List<NumberSearchedToRemote>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NumberSearchedToRemote", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable<List<NumberSearchedToRemote>> _callable = new Callable<List<NumberSearchedToRemote>>() {
            @Override // java.util.concurrent.Callable
            public List<NumberSearchedToRemote> call() throws Exception {
                // From here the callable owns the zero-argument statement: it queries, maps the
                // rows, then closes the cursor and releases the statement in finally.
                Cursor _cursor = DBUtil.query(SpamSuggestionDao.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
                    int _cursorIndexOfTimeOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOfSearch");
                    List<NumberSearchedToRemote> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                        String _tmpTimeOfSearch = null;
                        if (!_cursor.isNull(_cursorIndexOfTimeOfSearch)) {
                            _tmpTimeOfSearch = _cursor.getString(_cursorIndexOfTimeOfSearch);
                        }
                        _result.add(new NumberSearchedToRemote(_tmpPhNumber, _tmpTimeOfSearch));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, continuation);
    }

    /**
     * Looks up CountryCodes by its code column, using the argument as that
     * code.
     */
    @Override // app.data.spam.SpamDao
    public Object findCountryCode(String code, Continuation<? super CountryCodes> continuation) {
        // The one-slot statement is bound here and handed, together with the DAO, to
        // CountryCodeQuery, which CoroutinesRoom runs later without a transaction.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CountryCodes WHERE code is ?", 1);
        _statement.bindString(1, code);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        CountryCodeQuery _callable = new CountryCodeQuery(this, _statement);
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, _callable, continuation);
    }

    /**
     * Writes the whole list in one transaction: the adapter binds and executes each SuggestName in
     * turn. If one insert fails, none of the list is committed, and an empty list commits an empty
     * transaction.
     */
    @Override // app.data.spam.SpamDao
    public Object insertSuggestNames(final List<SuggestName> suggestNames, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SpamSuggestionDao.this.database.beginTransaction();
                try {
                    SpamSuggestionDao.this.suggestedNameInserter.insert(suggestNames);
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-entity version of the same write; because the adapter uses OR REPLACE, a record that
     * conflicts with an existing row's key replaces that row.
     */
    @Override // app.data.spam.SpamDao
    public Object insertMissedOpportunity(final OpportunityMissed missedOpportunity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SpamSuggestionDao.this.database.beginTransaction();
                try {
                    SpamSuggestionDao.this.opportunityMissedInserter.insert(missedOpportunity);
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes a batch of MarkNumberSpam rows in one transaction; the adapter's nullif turns each
     * uid of 0 into NULL.
     */
    @Override // app.data.spam.SpamDao
    public Object insertMarkedSpam(final List<MarkNumberSpam> spams, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SpamSuggestionDao.this.database.beginTransaction();
                try {
                    SpamSuggestionDao.this.markNumberSpamInserter.insert(spams);
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads SuggestedName rows for the given numbers; an empty list gives
     * an empty result.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getSuggestNames(List phNumber) {
        StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM SuggestedName WHERE phNumber in (");
        int _inputSize = phNumber.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The raw List is cast to List<String>, so a non-string element throws ClassCastException
        // in this loop before any query runs.
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Checked after binding and before the blocking query runs on the caller's thread.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfSuggestedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedCount");
            int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                // uid and suggestedCount are read with getInt and no null check, while the four
                // text columns map NULL to null.
                int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                int _tmpSuggestedCount = _cursor.getInt(_cursorIndexOfSuggestedCount);
                String _tmpExtras = _cursor.isNull(_cursorIndexOfExtras) ? null : _cursor.getString(_cursorIndexOfExtras);
                String _tmpSource = null;
                if (!_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                _result.add(new SuggestName(_tmpPhNumber, _tmpName, _tmpUid, _tmpSuggestedCount, _tmpExtras, _tmpSource));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.data.spam.SpamDao
    public ArrayList getSpamNumbers(List phNumber) {
        StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM MarkedNumberSpam WHERE phNumber in (");
        int _inputSize = phNumber.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
            int _cursorIndexOfSpamType = CursorUtil.getColumnIndexOrThrow(_cursor, "spamType");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfSpamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "spamCount");
            int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpSpamType = _cursor.isNull(_cursorIndexOfSpamType) ? null : _cursor.getString(_cursorIndexOfSpamType);
                int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                int _tmpSpamCount = _cursor.getInt(_cursorIndexOfSpamCount);
                String _tmpExtras = _cursor.isNull(_cursorIndexOfExtras) ? null : _cursor.getString(_cursorIndexOfExtras);
                String _tmpSource = null;
                if (!_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                // The arguments follow the MarkNumberSpam constructor order of number, type, uid,
                // count, extras and source, the same order the inserter binds.
                _result.add(new MarkNumberSpam(_tmpPhNumber, _tmpSpamType, _tmpUid, _tmpSpamCount, _tmpExtras, _tmpSource));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns how many FetchedSpamAndSuggestionsFiles rows have this source, e.g. 0 for a source
     * never saved. COUNT(source) skips NULLs, so a null argument gives 0 even though IS would
     * match rows with a NULL source.
     */
    @Override // app.data.spam.SpamDao
    public int countFetchedFiles(String source) {
        int _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(source) FROM FetchedSpamAndSuggestionsFiles where source is ?", 1);
        if (source == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, source);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // An aggregate with no GROUP BY yields exactly one row, so the else branch only serves
            // as a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking single insert in its own transaction; if insert throws, endTransaction runs without
     * the success mark and the row is not kept.
     */
    @Override // app.data.spam.SpamDao
    public void saveMarkedNumberSpam(MyMarkedNumberSpam spam) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.myMarkedNumberSpamInserter.insert(spam);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Follows the same blocking single-insert pattern as saveMarkedNumberSpam, but through the
     * suggest-name adapter.
     */
    @Override // app.data.spam.SpamDao
    public void saveMarkedSuggestName(MyMarkedSuggestName spam) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.myMarkedSuggestNameInserter.insert(spam);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Reads every MyMarkedNumberSpam row.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getAllMyMarkedNumberSpam() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyMarkedNumberSpam", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
            int _cursorIndexOfSpamType = CursorUtil.getColumnIndexOrThrow(_cursor, "spamType");
            // The row count serves only as the list's starting capacity, not as a bind count.
            int _argCount = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpSpamType = null;
                if (!_cursor.isNull(_cursorIndexOfSpamType)) {
                    _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
                }
                _result.add(new MyMarkedNumberSpam(_tmpPhNumber, _tmpSpamType));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every MyMarkedSuggestName row.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getAllMyMarkedSuggestNames() {
        // Unfiltered blocking read; like getAllMyMarkedNumberSpam, it returns rows in cursor order
        // and maps NULL text to null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyMarkedSuggestName", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPhNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phNumber");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _argCount = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpName = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.add(new MyMarkedSuggestName(_tmpPhNumber, _tmpName));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes the whole list of codes in one transaction, so either every row is committed or, if
     * one insert fails, none are.
     */
    @Override // app.data.spam.SpamDao
    public Object insertCountryCodes(final List<CountryCodes> codes, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SpamSuggestionDao.this.database.beginTransaction();
                try {
                    SpamSuggestionDao.this.countryCodesInserter.insert(codes);
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending single insert; getNumbersToRemote reads these rows back.
     */
    @Override // app.data.spam.SpamDao
    public Object insertNumberSearched(final NumberSearchedToRemote numberSearched, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SpamSuggestionDao.this.database.beginTransaction();
                try {
                    SpamSuggestionDao.this.numberSearchedToRemoteInserter.insert(numberSearched);
                    SpamSuggestionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SpamSuggestionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads VAO_NUMBERS_INFO by phoneNumber; an empty list gives an empty
     * result.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getVaoContacts(List phNumber) {
        StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM VAO_NUMBERS_INFO WHERE phoneNumber in (");
        int _inputSize = phNumber.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The numbers are matched against phoneNumber here, not the phNumber column that the other
        // queries use.
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are looked up by name, so a table that lacks any of these five fails fast in
            // getColumnIndexOrThrow instead of being misread.
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "originUserName");
            int _cursorIndexOfOriginUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "originUserNumber");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                String _tmpOriginUserName = _cursor.isNull(_cursorIndexOfOriginUserName) ? null : _cursor.getString(_cursorIndexOfOriginUserName);
                String _tmpOriginUserNumber = _cursor.isNull(_cursorIndexOfOriginUserNumber) ? null : _cursor.getString(_cursorIndexOfOriginUserNumber);
                String _tmpEmail = null;
                if (!_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.add(new FirestoreVaoContactModel(_tmpName, _tmpPhoneNumber, _tmpOriginUserName, _tmpOriginUserNumber, _tmpEmail));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking single insert; after a record with a non-null source S is saved,
     * countFetchedFiles(S) returns at least 1.
     */
    @Override // app.data.spam.SpamDao
    public void saveFetchedFiles(FetchedSpamAndSuggestionsFiles files) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.fetchedFilesInserter.insert(files);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
