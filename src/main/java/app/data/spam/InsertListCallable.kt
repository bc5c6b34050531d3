/*
 * Passes each entity through the DAO's insertAdapter using one shared statement. The nested
 * finally blocks run itr.c on that statement, and then d.k, even when an entity throws.
 */
package app.data.spam

import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import java.util.concurrent.Callable

class InsertListCallable(val database: RestrictedNumberDao_Impl, val entities: ArrayList<RestrictedNumberEntity>): Callable<Unit> {
    override fun call() {
        val d = database.database
        d.c()
        try {
            val itr = database.insertAdapter
            val statement = itr.a()
            try {
                for (entity in entities) {
                    itr.d(statement, entity)
                    statement.v()
                }
            } finally {
                itr.c(statement)
            }
            // Reached only when every entity went through without throwing.
            d.p()
        } finally {
            d.k()
        }
    }
}
