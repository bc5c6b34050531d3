package app.data.spam

import com.im.contactapp.data.database.entities.RestrictedNumberEntity

/**
 * findByNumbers takes a list of number forms and yields one match at most, or null.
 */
interface RestrictedNumberDao {
    suspend fun insert(number: RestrictedNumberEntity)

    suspend fun insertAll(numbers: ArrayList<RestrictedNumberEntity>)

    suspend fun deleteAll(numbers: ArrayList<RestrictedNumberEntity>)

    suspend fun findByNumbers(numbers: List<String>): RestrictedNumberEntity?

    suspend fun findByRestrictionType(restrictionType: String): List<RestrictedNumberEntity>
}
