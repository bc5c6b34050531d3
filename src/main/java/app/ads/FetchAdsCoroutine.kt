/*
 * Fetches every ad through the view model's helper, sorts them into buckets by exact size string,
 * and publishes all four buckets in one state update.
 */
package app.ads

import android.util.Log
import com.im.ads.viewmodel.AdsViewModel

suspend fun fetchAdsCoroutine(viewModel: AdsViewModel){
    val ads = viewModel.adsHelper.getAds()

    // An ad whose size matches none of the four strings is dropped, and a size with no ads gives
    // an empty list rather than null.
    val x_small_banner_ads = ads.filter { it.size == "X_SMALL_BANNER" }.toMutableList()
    val xl_small_banner_ads = ads.filter { it.size == "XL_SMALL_BANNER" }.toMutableList()
    val xl_banner_ads = ads.filter { it.size == "XL_BANNER" }.toMutableList()
    val xxl_banner_ads = ads.filter { it.size == "XXL_BANNER" }.toMutableList()

    val uiState = viewModel._adsUiState.value
    // loaded becomes true even when every bucket is empty.
    viewModel._adsUiState.value =
        uiState.copy(
            xSmallBannersAds = x_small_banner_ads,
            xLSmallBannersAds = xl_small_banner_ads,
            xLBannersAds = xl_banner_ads,
            xXLBannersAds = xxl_banner_ads,
            loaded = true
        )
    Log.i("AdsViewModel", "fetchAds _adsUiState.value=${viewModel._adsUiState.value.xSmallBannersAds}")
}
