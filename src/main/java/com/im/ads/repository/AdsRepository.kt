package com.im.ads.repository

import app.ads.custom.CustomAdDao
import com.im.ads.database.AdsDatabase
import com.im.ads.database.entities.CustomAdsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The custom ads kept in Room (table custom_ads): stored by CustomAdsSyncer from remote config,
 * read by AdsViewModel. An ad is shown only while it has not expired and has been rendered fewer
 * times than its renderCap.
 */
class AdsRepository(private val dao: CustomAdDao) {

    /**
     * Uses the DAO of the given Room database. AppModule builds that database.
     */
    constructor(database: AdsDatabase) : this(database.getAdsDao())

    /** Ads not yet expired and still under their render cap. */
    suspend fun getAds(): List<CustomAdsData> = withContext(Dispatchers.IO) {
        // Each ad must also pass the cap check. With renderCap 3, an ad rendered 3 times is
        // dropped, and a cap of 0 never shows.
        dao.getAdsSince(System.currentTimeMillis()).filter { it.renderedCount < it.renderCap }
    }

    /**
     * Stores the given ads and drops every stored ad that is not among them. Ads already stored
     * keep their row, so their render count is not reset by a sync.
     */
    suspend fun insertCustomAds(ads: List<CustomAdsData>) = withContext(Dispatchers.IO) {
        // Checks each ad against the table one at a time, so a sync issues one count query per ad.
        val newAds = ads.filter { dao.countByAdId(it.adId) == 0 }
        if (newAds.isNotEmpty()) dao.insertAds(ArrayList(newAds))
        // Runs on every sync, even when no new ad was inserted.
        dao.deleteAds(ArrayList(ads.map { it.adId }))
    }

    suspend fun incrementRenderCount(adId: String) = withContext(Dispatchers.IO) {
        dao.incrementRenderCount(adId)
    }
}
