/*
 * Groups banner ads into four size buckets, all null until set, with a flag recording that a fetch
 * has completed.
 */
package app.ads

import com.im.ads.database.entities.CustomAdsData

data class AdsUiState(
    val xSmallBannersAds: MutableList<CustomAdsData>? = null,
    val xLSmallBannersAds: MutableList<CustomAdsData>? = null,
    val xLBannersAds: MutableList<CustomAdsData>? = null,
    val xXLBannersAds: MutableList<CustomAdsData>? = null,
    val loaded: Boolean = false
)
