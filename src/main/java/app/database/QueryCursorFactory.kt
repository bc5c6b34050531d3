/*
 * Creates SQLite cursors after binding arguments to the query. Kind 0 lets a BindableQuery bind
 * through a ProgramBinding that wraps the query. Kind 1 hands the whole cursor creation to a
 * QuadFunction. Any other kind, including negatives, treats target as an argument array.
 */
package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import framework.ProgramBinding

import functions.QuadFunction

import local.SqlitePersistence

import statements.BindableQuery

// Cursor factory whose behaviour is chosen by kind.
class QueryCursorFactory(val target: Any?, val kind: Int) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?,
    ): Cursor? {
        var b: Any? = target;
        when (kind) {
            // The query!! below throws if SQLite passes a null query.
            0 -> {
                (b as BindableQuery).bindTo(ProgramBinding(query!!));
                return SQLiteCursor(masterQuery, editTable, query)
            }

            // The function's result is returned unchanged, so this branch can yield null where the
            // others always build a SQLiteCursor.
            1 -> return (b as QuadFunction).apply(db, masterQuery, editTable, query) as Cursor?;

            else -> {
                SqlitePersistence.bindArgs(query, b as Array<Any?>);
               return SQLiteCursor(masterQuery, editTable, query)
            }
        }

    }
}
