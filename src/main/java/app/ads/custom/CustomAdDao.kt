package app.ads.custom

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CustomAdDao {

    /**
     * Returns 0 when no row has this adId, so callers can test for existence without loading the
     * row.
     */
    @Query("SELECT COUNT(*) FROM custom_ads WHERE adId = :adId")
    fun countByAdId(adId: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAds(ads: ArrayList<CustomAd>)


    @Query("SELECT * FROM custom_ads WHERE expiry > :currentTime ORDER BY priority DESC")
    fun getAdsSince(currentTime:Long): ArrayList<CustomAd>


    @Query("UPDATE custom_ads SET priority = :priority WHERE adId = :adId")
    fun updatePriority(priority: Int, adId: String)


    /**
     * Keeps only the listed ads; every row whose adId is absent from adIds is removed.
     */
    @Query("DELETE FROM custom_ads WHERE adId NOT IN (:adIds)")
    fun deleteAds(adIds: ArrayList<String>)
}
