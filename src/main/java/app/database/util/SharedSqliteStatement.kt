/*
 * Shares one compiled SQLite statement per subclass query among callers on a Room database.
 * acquire hands out the cached statement when its inUse flag is free, and otherwise compiles a
 * fresh one, so concurrent callers never share a statement. Callers should pass it back to release
 * when done.
 */
package app.database.util

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedSqliteStatement(
    val database: RoomDatabase,
) {
    val inUse = AtomicBoolean(false)

    val statementLazy: Lazy<SupportSQLiteStatement> = lazy {
        createNewSqliteStatement()
    }

    private fun createNewSqliteStatement() = this.database.compileStatement(createQuery())

    // Hands out the shared statement if it is free, otherwise compiles a fresh one
    fun acquire(): SupportSQLiteStatement {
        this.database.assertNotMainThread()
        // The first caller flips the flag and gets the cached statement. A second caller, before
        // release, gets its own newly compiled copy.
        return if (inUse.compareAndSet(false, true)) {
            statementLazy.value
        } else this.createNewSqliteStatement()
    }

    fun release(statement: SupportSQLiteStatement) {
        // Only the cached instance clears the flag; fresh copies leave it unchanged.
        if (statement === statementLazy.value) {
            inUse.set(false)
        }
    }

    abstract fun createQuery(): String
}
