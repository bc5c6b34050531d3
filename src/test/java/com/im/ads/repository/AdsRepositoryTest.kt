package com.im.ads.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.ads.database.AdsDatabase
import com.im.ads.database.entities.CustomAdsData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRepositoryTest {

    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), AdsDatabase::class.java
    ).build()
    private val repository = AdsRepository(db)

    @After
    fun tearDown() = db.close()

    /**
     * The expiry is relative to now; a negative expiresIn gives an ad that has already expired.
     */
    private fun ad(id: String, expiresIn: Long, renderCap: Int = 1000) = CustomAdsData(
        adId = id,
        title = "title $id",
        size = "XL_BANNER",
        redirectUrl = "https://example.com/$id",
        expireDateInMilli = System.currentTimeMillis() + expiresIn,
        renderCap = renderCap,
    )

    @Test
    fun expiredAndOverCapAdsAreNotReturned() = runBlocking {
        // "expired" is dropped at once; "capped" is still returned because it has rendered 0 of
        // its 1 allowed times.
        repository.insertCustomAds(listOf(ad("live", 3_600_000, renderCap = 2), ad("expired", -1_000), ad("capped", 3_600_000, renderCap = 1)))
        assertEquals(setOf("live", "capped"), repository.getAds().map { it.adId }.toSet())

        // One render reaches the cap of 1, so "capped" drops out.
        repository.incrementRenderCount("capped")
        assertEquals(listOf("live"), repository.getAds().map { it.adId })

        // A later sync keeps the render count of an ad already stored and drops unlisted ads.
        repository.incrementRenderCount("live")
        repository.incrementRenderCount("live")
        // "live" keeps its 2 renders against a cap of 2 and stays hidden; "capped" is not listed
        // and is removed.
        repository.insertCustomAds(listOf(ad("live", 3_600_000, renderCap = 2), ad("new", 3_600_000)))
        assertEquals(listOf("new"), repository.getAds().map { it.adId })
    }
}
