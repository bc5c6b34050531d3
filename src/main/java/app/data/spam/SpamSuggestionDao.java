package app.data.spam;

import android.database.Cursor;
import android.os.CancellationSignal;

import b5.q;
import b5.s_2;

import com.im.contactapp.data.database.entities.CountryCodes;
import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles;
import com.im.contactapp.data.database.entities.NumberSearchedToRemote;
import com.im.contactapp.data.database.entities.OpportunityMissed;
import com.im.contactapp.data.models.FirestoreVaoContactModel;
import com.im.contactapp.data.models.MarkNumberSpam;
import com.im.contactapp.data.models.MyMarkedNumberSpam;
import com.im.contactapp.data.models.MyMarkedSuggestName;
import com.im.contactapp.data.models.SuggestName;

import dh.m_2;

import hh.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the spam and suggested-name tables; every statement goes through the single
 * database handle passed in, and each helper below is built once and reused.
 */
public final class SpamSuggestionDao implements SpamDao {
    public final q database;
    public final SuggestedNameInserter suggestedNameInserter;
    public final MyMarkedSuggestNameInserter myMarkedSuggestNameInserter;
    public final MarkNumberSpamInserter markNumberSpamInserter;
    public final MyMarkedNumberSpamInserter myMarkedNumberSpamInserter;
    public final FetchedFilesInserter fetchedFilesInserter;
    public final NumberSearchedToRemoteInserter numberSearchedToRemoteInserter;
    public final CountryCodesInserter countryCodesInserter;
    public final OpportunityMissedInserter opportunityMissedInserter;
    public final SuggestedNameSourceDeleter suggestedNameSourceDeleter;
    public final MarkedNumberSpamSourceDeleter markedNumberSpamSourceDeleter;
    public final MyMarkedSuggestNameClearer myMarkedSuggestNameClearer;
    public final MyMarkedNumberSpamClearer myMarkedNumberSpamClearer;

    /**
     * All statement helpers share the same database, so their work joins whatever transaction that
     * database has open.
     */
    public SpamSuggestionDao(q database) {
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
     * Despite its name this deletes rows of MarkedNumberSpam whose source matches, not
     * SuggestedName rows.
     */
    @Override // app.data.spam.SpamDao
    public Object deleteSuggestName(final String source, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                f5.f_2 _stmt = SpamSuggestionDao.this.markedNumberSpamSourceDeleter.a();
                String str = source;
                // A null source is bound as SQL NULL; because the statement uses "is ?", that
                // matches rows whose source is NULL instead of matching nothing.
                if (str == null) {
                    _stmt.u0(1);
                } else {
                    _stmt.q(1, str);
                }
                // Begin, mark successful, then end: if the execute throws, the success mark is
                // skipped and ending rolls the delete back.
                SpamSuggestionDao.this.database.c();
                try {
                    _stmt.v();
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                    // The acquired statement is handed back only after the transaction ends, so
                    // the helper can reuse it on the next call.
                    SpamSuggestionDao.this.markedNumberSpamSourceDeleter.c(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Clears every row of MyMarkedSuggestName on the calling thread, inside its own transaction.
     */
    @Override // app.data.spam.SpamDao
    public void clearAll() {
        this.database.b();
        f5.f_2 _stmt = this.myMarkedSuggestNameClearer.a();
        this.database.c();
        try {
            _stmt.v();
            this.database.p();
        } finally {
            this.database.k();
            this.myMarkedSuggestNameClearer.c(_stmt);
        }
    }

    /**
     * Clears every row of MyMarkedNumberSpam on the calling thread, inside its own transaction.
     */
    @Override // app.data.spam.SpamDao
    public void clearSpamData() {
        this.database.b();
        f5.f_2 _stmt = this.myMarkedNumberSpamClearer.a();
        this.database.c();
        try {
            _stmt.v();
            this.database.p();
        } finally {
            this.database.k();
            this.myMarkedNumberSpamClearer.c(_stmt);
        }
    }

    /**
     * The work is done by the callable built here; the method name does not describe it, so read
     * that callable before relying on this.
     */
    @Override // app.data.spam.SpamDao
    public Object findSuggestNameByNumber(String phNumber, SuggestNameContinuation continuation) {
        DeleteByPhNumberCallable _deleteing = new DeleteByPhNumberCallable(this, phNumber);
        return b5.e_2.K(this.database, _deleteing, continuation);
    }

    /**
     * Returns only the first matching row, or null when no number matches; any further matches are
     * ignored.
     */
    @Override // app.data.spam.SpamDao
    public MyMarkedSuggestName findMarkedSuggestNames(List<String> phNumber) {
        StringBuilder _stringBuilder = unnamed.b_2.h("SELECT * FROM MyMarkedSuggestName WHERE phNumber in (");
        int _inputSize = phNumber.size();
        // Appends one placeholder per list element, so a list of 3 gives "in (?,?,?)" and binds
        // indexes 1 to 3; an empty list gives "in ()", which matches nothing.
        m8.a_2.i(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        s_2 _statement = s_2.j(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : phNumber) {
            // Null list entries bind as SQL NULL, and "in" never matches NULL, so they find no
            // rows.
            if (_item == null) {
                _statement.u0(_argIndex);
            } else {
                _statement.q(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
            int _cursorIndexOfName = gd.b_2.G(_cursor, "name");
            MyMarkedSuggestName _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpPhNumber2 = null;
                if (!_cursor.isNull(_cursorIndexOfPhNumber)) {
                    _tmpPhNumber2 = _cursor.getString(_cursorIndexOfPhNumber);
                }
                String _tmpName = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result = new MyMarkedSuggestName(_tmpPhNumber2, _tmpName);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    /**
     * Phone numbers fill placeholders 1 to n and the type fills n+1; with 2 numbers the type goes
     * to index 3.
     */
    @Override // app.data.spam.SpamDao
    public Object getMissedOpportunities(List<String> phNumber, String types, d_2<? super List<OpportunityMissed>> continuation) {
        StringBuilder _stringBuilder = unnamed.b_2.h("SELECT * FROM OpportunityMissed WHERE phNumber in (");
        int _inputSize = phNumber.size();
        m8.a_2.i(_inputSize, _stringBuilder);
        _stringBuilder.append(") AND lookoutType is ?");
        String _sql = _stringBuilder.toString();
        final s_2 _statement = s_2.j(1 + _inputSize, _sql);
        int _argIndex = 1;
        for (String _item : phNumber) {
            if (_item == null) {
                _statement.u0(_argIndex);
            } else {
                _statement.q(_argIndex, _item);
            }
            _argIndex++;
        }
        int _argIndex2 = _inputSize + 1;
        // The type is bound with no null check, so callers must pass a non-null value.
        _statement.q(_argIndex2, types);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable<List<OpportunityMissed>> _callable = new Callable<List<OpportunityMissed>>() {

            @Override // java.util.concurrent.Callable
            public List<OpportunityMissed> call() throws Exception {
                Cursor _cursor = q1.c_2.q(SpamSuggestionDao.this.database, _statement);
                try {
                    int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
                    int _cursorIndexOfLookoutType = gd.b_2.G(_cursor, "lookoutType");
                    int _cursorIndexOfTimeOfSearch = gd.b_2.G(_cursor, "timeOfSearch");
                    int _cursorIndexOfName = gd.b_2.G(_cursor, "name");
                    int _cursorIndexOfIsSpam = gd.b_2.G(_cursor, "isSpam");
                    int _cursorIndexOfSpamCount = gd.b_2.G(_cursor, "spamCount");
                    // Rows come back in the order SQLite returns them, since the query has no
                    // ORDER BY.
                    List<OpportunityMissed> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpPhNumber = null;
                        String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                        String _tmpLookoutType = _cursor.isNull(_cursorIndexOfLookoutType) ? null : _cursor.getString(_cursorIndexOfLookoutType);
                        String _tmpTimeOfSearch = _cursor.isNull(_cursorIndexOfTimeOfSearch) ? null : _cursor.getString(_cursorIndexOfTimeOfSearch);
                        if (!_cursor.isNull(_cursorIndexOfName)) {
                            _tmpPhNumber = _cursor.getString(_cursorIndexOfName);
                        }
                        String _tmpName = _tmpPhNumber;
                        int _tmpIsSpam = _cursor.getInt(_cursorIndexOfIsSpam);
                        int _tmpSpamCount = _cursor.getInt(_cursorIndexOfSpamCount);
                        _result.add(new OpportunityMissed(_tmpPhNumber2, _tmpLookoutType, _tmpTimeOfSearch, _tmpName, _tmpIsSpam, _tmpSpamCount));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        };
        // The query runs off the caller's thread, and the statement is released inside the
        // callable once the cursor is read.
        return b5.e_2.J(this.database, _cancellationSignal, _callable, continuation);
    }

    @Override // app.data.spam.SpamDao
    public Object getNumbersToRemote(d_2<? super List<NumberSearchedToRemote>> continuation) {
        final s_2 _statement = s_2.j(0, "SELECT * FROM NumberSearchedToRemote");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        Callable<List<NumberSearchedToRemote>> _callable = new Callable<List<NumberSearchedToRemote>>() {
            @Override // java.util.concurrent.Callable
            public List<NumberSearchedToRemote> call() throws Exception {
                Cursor _cursor = q1.c_2.q(SpamSuggestionDao.this.database, _statement);
                try {
                    int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
                    int _cursorIndexOfTimeOfSearch = gd.b_2.G(_cursor, "timeOfSearch");
                    List<NumberSearchedToRemote> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                        String _tmpTimeOfSearch = null;
                        if (!_cursor.isNull(_cursorIndexOfTimeOfSearch)) {
                            _tmpTimeOfSearch = _cursor.getString(_cursorIndexOfTimeOfSearch);
                        }
                        _result.add(new NumberSearchedToRemote(_tmpPhNumber2, _tmpTimeOfSearch));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        };
        return b5.e_2.J(this.database, _cancellationSignal, _callable, continuation);
    }

    /**
     * Despite the names, this looks up CountryCodes by its code column, using the argument as that
     * code.
     */
    @Override // app.data.spam.SpamDao
    public Object findNumberSearchedRecord(String phNumber, CountryCodeContinuation continuation) {
        final s_2 _statement = s_2.j(1, "SELECT * FROM CountryCodes WHERE code is ?");
        // The argument is bound without a null check, so it must not be null.
        _statement.q(1, phNumber);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        CountryCodeQuery _callable = new CountryCodeQuery(this, _statement);
        return b5.e_2.J(this.database, _cancellationSignal, _callable, continuation);
    }

    /**
     * The whole list is written in one transaction: either every row is stored or, if one fails,
     * none are.
     */
    @Override // app.data.spam.SpamDao
    public Object insertSuggestNames(final List<SuggestName> suggestNames, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                SpamSuggestionDao.this.database.c();
                try {
                    SpamSuggestionDao.this.suggestedNameInserter.f((List) suggestNames);
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                }
            }
        }, continuation);
    }

    @Override // app.data.spam.SpamDao
    public Object insertMissedOpportunity(final OpportunityMissed missedOpportunity, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                SpamSuggestionDao.this.database.c();
                try {
                    SpamSuggestionDao.this.opportunityMissedInserter.e(missedOpportunity);
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                }
            }
        }, continuation);
    }

    /**
     * Same all-or-nothing batch write as insertSuggestNames, but into MarkedNumberSpam.
     */
    @Override // app.data.spam.SpamDao
    public Object insertMarkedSpam(final List<MarkNumberSpam> spams, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                SpamSuggestionDao.this.database.c();
                try {
                    SpamSuggestionDao.this.markNumberSpamInserter.f((List) spams);
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                }
            }
        }, continuation);
    }

    /**
     * Despite the name, this reads SuggestedName rows for the given numbers; an empty list gives
     * an empty result.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getMarkedNumbers(List phNumber) {
        StringBuilder _stringBuilder = unnamed.b_2.h("SELECT * FROM SuggestedName WHERE phNumber in (");
        int _inputSize = phNumber.size();
        m8.a_2.i(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        s_2 _statement = s_2.j(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.u0(_argIndex);
            } else {
                _statement.q(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
            int _cursorIndexOfName = gd.b_2.G(_cursor, "name");
            int _cursorIndexOfUid = gd.b_2.G(_cursor, "uid");
            int _cursorIndexOfSuggestedCount = gd.b_2.G(_cursor, "suggestedCount");
            int _cursorIndexOfExtras = gd.b_2.G(_cursor, "extras");
            int _cursorIndexOfSource = gd.b_2.G(_cursor, "source");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = null;
                String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                int _tmpSuggestedCount = _cursor.getInt(_cursorIndexOfSuggestedCount);
                String _tmpExtras = _cursor.isNull(_cursorIndexOfExtras) ? null : _cursor.getString(_cursorIndexOfExtras);
                if (!_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpPhNumber = _cursor.getString(_cursorIndexOfSource);
                }
                String _tmpSource = _tmpPhNumber;
                _result.add(new SuggestName(_tmpPhNumber2, _tmpName, _tmpUid, _tmpSuggestedCount, _tmpExtras, _tmpSource));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    /**
     * Reads MarkedNumberSpam rows for the given numbers; an empty list gives an empty result.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getSpamNumbers(List phNumber) {
        StringBuilder _stringBuilder = unnamed.b_2.h("SELECT * FROM MarkedNumberSpam WHERE phNumber in (");
        int _inputSize = phNumber.size();
        m8.a_2.i(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        s_2 _statement = s_2.j(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.u0(_argIndex);
            } else {
                _statement.q(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
            int _cursorIndexOfSpamType = gd.b_2.G(_cursor, "spamType");
            int _cursorIndexOfUid = gd.b_2.G(_cursor, "uid");
            int _cursorIndexOfSpamCount = gd.b_2.G(_cursor, "spamCount");
            int _cursorIndexOfExtras = gd.b_2.G(_cursor, "extras");
            int _cursorIndexOfSource = gd.b_2.G(_cursor, "source");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber = null;
                String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpSpamType = _cursor.isNull(_cursorIndexOfSpamType) ? null : _cursor.getString(_cursorIndexOfSpamType);
                int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                int _tmpSpamCount = _cursor.getInt(_cursorIndexOfSpamCount);
                String _tmpExtras = _cursor.isNull(_cursorIndexOfExtras) ? null : _cursor.getString(_cursorIndexOfExtras);
                if (!_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpPhNumber = _cursor.getString(_cursorIndexOfSource);
                }
                String _tmpSource = _tmpPhNumber;
                _result.add(new MarkNumberSpam(_tmpPhNumber2, _tmpSpamType, _tmpUid, _tmpSpamCount, _tmpExtras, _tmpSource));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    /**
     * Counts fetched-file records for one source; a null source counts rows whose source is NULL.
     */
    @Override // app.data.spam.SpamDao
    public int countByNumber(String source) {
        int _result;
        s_2 _statement = s_2.j(1, "SELECT COUNT(source) FROM FetchedSpamAndSuggestionsFiles where source is ?");
        if (source == null) {
            _statement.u0(1);
        } else {
            _statement.q(1, source);
        }
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            // COUNT always returns one row, so the 0 fallback covers only an unexpected empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    @Override // app.data.spam.SpamDao
    public void saveMarkedNumberSpam(MyMarkedNumberSpam spam) {
        this.database.b();
        this.database.c();
        try {
            this.myMarkedNumberSpamInserter.e(spam);
            this.database.p();
        } finally {
            this.database.k();
        }
    }

    @Override // app.data.spam.SpamDao
    public void saveMarkedSuggestName(MyMarkedSuggestName spam) {
        this.database.b();
        this.database.c();
        try {
            this.myMarkedSuggestNameInserter.e(spam);
            this.database.p();
        } finally {
            this.database.k();
        }
    }

    /**
     * The name says suggested names, but this reads every MyMarkedNumberSpam row.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getAllMarkedSuggestNames() {
        s_2 _statement = s_2.j(0, "SELECT * FROM MyMarkedNumberSpam");
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
            int _cursorIndexOfSpamType = gd.b_2.G(_cursor, "spamType");
            int _argCount = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpSpamType = null;
                if (!_cursor.isNull(_cursorIndexOfSpamType)) {
                    _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
                }
                _result.add(new MyMarkedNumberSpam(_tmpPhNumber2, _tmpSpamType));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    /**
     * The name says spam, but this reads every MyMarkedSuggestName row.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getAllSpam() {
        s_2 _statement = s_2.j(0, "SELECT * FROM MyMarkedSuggestName");
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfPhNumber = gd.b_2.G(_cursor, "phNumber");
            int _cursorIndexOfName = gd.b_2.G(_cursor, "name");
            int _argCount = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount);
            while (_cursor.moveToNext()) {
                String _tmpPhNumber2 = _cursor.isNull(_cursorIndexOfPhNumber) ? null : _cursor.getString(_cursorIndexOfPhNumber);
                String _tmpName = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.add(new MyMarkedSuggestName(_tmpPhNumber2, _tmpName));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    @Override // app.data.spam.SpamDao
    public Object insertCountryCodes(final List<CountryCodes> codes, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                SpamSuggestionDao.this.database.c();
                try {
                    SpamSuggestionDao.this.countryCodesInserter.f((List) codes);
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                }
            }
        }, continuation);
    }

    @Override // app.data.spam.SpamDao
    public Object insertNumberSearched(final NumberSearchedToRemote numberSearched, d_2<? super m_2> continuation) {
        return b5.e_2.K(this.database, new Callable<m_2>() {
            @Override // java.util.concurrent.Callable
            public m_2 call() throws Exception {
                SpamSuggestionDao.this.database.c();
                try {
                    SpamSuggestionDao.this.numberSearchedToRemoteInserter.e(numberSearched);
                    SpamSuggestionDao.this.database.p();
                    return m_2.a;
                } finally {
                    SpamSuggestionDao.this.database.k();
                }
            }
        }, continuation);
    }

    /**
     * Reads VAO_NUMBERS_INFO by phoneNumber, not country codes; an empty list gives an empty
     * result.
     */
    @Override // app.data.spam.SpamDao
    public ArrayList getCountryCodes(List phNumber) {
        StringBuilder _stringBuilder = unnamed.b_2.h("SELECT * FROM VAO_NUMBERS_INFO WHERE phoneNumber in (");
        int _inputSize = phNumber.size();
        m8.a_2.i(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        s_2 _statement = s_2.j(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : (List<String>) phNumber) {
            if (_item == null) {
                _statement.u0(_argIndex);
            } else {
                _statement.q(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.b();
        Cursor _cursor = q1.c_2.q(this.database, _statement);
        try {
            int _cursorIndexOfName = gd.b_2.G(_cursor, "name");
            int _cursorIndexOfPhoneNumber = gd.b_2.G(_cursor, "phoneNumber");
            int _cursorIndexOfOriginUserName = gd.b_2.G(_cursor, "originUserName");
            int _cursorIndexOfOriginUserNumber = gd.b_2.G(_cursor, "originUserNumber");
            int _cursorIndexOfEmail = gd.b_2.G(_cursor, "email");
            int _argCount2 = _cursor.getCount();
            ArrayList _result = new ArrayList(_argCount2);
            while (_cursor.moveToNext()) {
                String _tmpName = null;
                String _tmpName2 = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                String _tmpOriginUserName = _cursor.isNull(_cursorIndexOfOriginUserName) ? null : _cursor.getString(_cursorIndexOfOriginUserName);
                String _tmpOriginUserNumber = _cursor.isNull(_cursorIndexOfOriginUserNumber) ? null : _cursor.getString(_cursorIndexOfOriginUserNumber);
                if (!_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpName = _cursor.getString(_cursorIndexOfEmail);
                }
                String _tmpEmail = _tmpName;
                _result.add(new FirestoreVaoContactModel(_tmpName2, _tmpPhoneNumber, _tmpOriginUserName, _tmpOriginUserNumber, _tmpEmail));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    /**
     * Blocking single insert; an existing row with the same key is replaced.
     */
    @Override // app.data.spam.SpamDao
    public void saveFetchedFiles(FetchedSpamAndSuggestionsFiles files) {
        this.database.b();
        this.database.c();
        try {
            this.fetchedFilesInserter.e(files);
            this.database.p();
        } finally {
            this.database.k();
        }
    }
}
