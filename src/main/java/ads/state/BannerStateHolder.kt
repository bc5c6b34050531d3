package ads.state

import ads.ui.AdFlags
import ads.ui.BannerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import premium.PremiumState

/**
 * Shared state of the banner slot: which network's banner is showing or failed. Banners are
 * hidden while premium is on.
 */
object BannerStateHolder {
    val isEnabled: Boolean get() = AdFlags.enabled
    val isBannerHidden: StateFlow<Boolean> get() = PremiumState.premium
    /**
     * Starts at INMOBI_BANNER. The Facebook listener later overwrites it with FB_BANNER_FAILED or
     * FB_BANNER_SUCCESS.
     */
    val bannerState = MutableStateFlow(BannerState.INMOBI_BANNER)
}
