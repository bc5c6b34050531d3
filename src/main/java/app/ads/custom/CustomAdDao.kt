/*
 * Room data access for the custom_ads table, keyed by adId, through which ads are stored in
 * batches, filtered by expiry time, counted as rendered and pruned.
 */
package app.ads.custom

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.im.ads.database.entities.CustomAdsData

@Dao
interface CustomAdDao {

    @Query("SELECT COUNT(*) FROM custom_ads WHERE adId = :adId")
    fun countByAdId(adId: String): Int

    /**
     * A row that clashes with an existing key replaces the stored row rather than aborting the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAds(ads: ArrayList<CustomAdsData>)


    @Query("SELECT * FROM custom_ads WHERE expireDateInMilli > :currentTime")
    fun getAdsSince(currentTime:Long): ArrayList<CustomAdsData>


    @Query("UPDATE custom_ads SET renderedCount = renderedCount + 1 WHERE adId = :adId")
    fun incrementRenderCount(adId: String)


    @Query("DELETE FROM custom_ads WHERE adId NOT IN (:adIds)")
    fun deleteAds(adIds: ArrayList<String>)
}
