package app.ads

import com.im.ads.database.entities.CustomAdsData

/**
 * Null lists mean ads were not fetched yet; loaded turns true once every size list is set, even
 * when a list is empty.
 */
data class AdsUiState(
    val xSmallBannersAds: List<CustomAdsData>? = null,
    val xLSmallBannersAds: List<CustomAdsData>? = null,
    val xLBannersAds: List<CustomAdsData>? = null,
    val xXLBannersAds: List<CustomAdsData>? = null,
    val loaded: Boolean = false
)
