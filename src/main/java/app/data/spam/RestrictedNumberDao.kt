package app.data.spam

import com.im.contactapp.data.database.entities.RestrictedNumberEntity

/**
 * Lookups take a list of number forms and yield one match at most, or null.
 */
interface RestrictedNumberDao {
    suspend fun insert(number: RestrictedNumberEntity)

    suspend fun insertAll(numbers: ArrayList<RestrictedNumberEntity>)

    suspend fun deleteAll(numbers: ArrayList<RestrictedNumberEntity>)

    suspend fun findByNumbers(numbers: List<String>): RestrictedNumberEntity?

    suspend fun deleteByNumber(numbers: String)
}
