/*
 * Shows a bordered banner slot that first draws an upgrade placeholder, then picks an InMobi
 * banner, a Facebook Audience Network banner or a custom ad from AdsViewModel, based on the shared
 * banner state in BannerStateHolder. On first composition the InMobi initialiser is set up, and it
 * is asked to load a banner only from inside the callback handed to initialise. When either
 * network banner view cannot be built, its composable sets the fallback flag it was given, so a
 * later composition shows a custom ad instead. Pausing, stopping or destroying the host lifecycle
 * resets the shared state to NONE.
 */
package ads.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.im.ads.database.entities.CustomAdsSize
import com.im.ads.viewmodel.AdsViewModel
import com.inmobi.ads.InMobiBanner
import com.im.block_spam_call_caller_id.R
import ads.state.BannerStateHolder
import ads.facebook.BannerAdListener
import ads.facebook.BannerConfig
import ads.inmobi.InmobiBannerAdListener
import ads.inmobi.InmobiBannerInitialiser

@Composable
fun displayBannerAd(
    modifier: Modifier = Modifier,
    adsViewModel: AdsViewModel,
    customAdsSize: CustomAdsSize = CustomAdsSize.X_SMALL_BANNER,
    onUpgradeClicked: () -> Unit,
) {
    // Returns before any state is remembered when banners are disabled; the hidden flag below is
    // collected from a flow, so the slot recomposes and shows again once it turns false.
    if (!BannerStateHolder.isEnabled) return
    // Becomes true when a network banner view cannot be built or the state is CUSTOM_ADS_BANNER;
    // it selects the custom branch only once customAdsData is also loaded.
    val fallbackToCustomAds = remember { mutableStateOf(false) }
    val isBannerHidden = BannerStateHolder.isBannerHidden.collectAsState()
    if (isBannerHidden.value) return
    val context = LocalContext.current
    val customAdsData by adsViewModel.adsUiState.collectAsState()
    // Remembered so one initialiser, and the banner it holds, is shared by the load callback and
    // inmobiBanner across recompositions.
    val inmobiAdsInitializer = remember { InmobiBannerInitialiser() }
    val adType = BannerStateHolder.bannerState.collectAsState()
    val loadBanner = remember { mutableStateOf(false) }
    // Starts true so the placeholder is drawn; only the custom-ad branch sets it false, and the
    // else branch of the state switch sets it back to true.
    val showPremiumBanner = remember {
        mutableStateOf(true)
    }
    // Keyed on Unit, so this runs once each time the composable enters composition, not on
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        Log.d("<><>", "called banner widget fallbackToCustomAds=${fallbackToCustomAds} ,adType=${adType}")
        val callBack = {
            loadBanner.value = true
            Log.d("<><>", "loading banner adType.value=${adType.value}")
            Log.d("<><>", "loading banner ad")
            inmobiAdsInitializer.loadBanner(context)
        }
        inmobiAdsInitializer.initialise(context, callBack)
    })
    // Pause, stop and destroy all write NONE into the shared state, which sends the switch below
    // to its else branch so only the placeholder remains; every other event is ignored.
    observeLifecycle { owner, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY,
            Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_STOP -> {
                BannerStateHolder.bannerState.value = BannerState.NONE
            }
            else -> {

            }
        }
    }

    // Children stack in this Box, so the placeholder is drawn first and any ad view is drawn over
    // it.
    Box(
        modifier = modifier
            .border(
                0.1.dp,
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.3f),
                shape = RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        if (showPremiumBanner.value) {
            // X_SMALL_BANNER gives a 74 dp placeholder; every other size gives 90 dp.
            val premiumHeight =
                if (customAdsSize == CustomAdsSize.X_SMALL_BANNER) 74 else 90
            AdLoadingPlaceholder(
                height = premiumHeight.dp,
                modifier = modifier,
                onUpgradeClicked = onUpgradeClicked
            )
        }

        // Both conditions are needed; without loaded custom data the network banner chosen by the
        // shared state keeps showing even after fallback is requested.
        if (fallbackToCustomAds.value && customAdsData.loaded) {
            // Take the first custom ad once and rotate it to the end of its list
            val customBanner = remember {

                // remember has no keys, so rotation and render counting happen once per entry into
                // this branch, not on every recomposition. A null or empty list gives null.
                if (customAdsSize == CustomAdsSize.X_SMALL_BANNER) {
                    val customBanner = adsViewModel._adsUiState.value.xSmallBannersAds?.firstOrNull()
                    AdsViewModel.moveFirstToLast(adsViewModel._adsUiState.value.xSmallBannersAds)
                    customBanner?.let {
                        // The render count goes up only when a banner was actually taken from the
                        // list.
                        adsViewModel.incrementRenderCount(it.adId)
                    }
                    Log.i("AdsViewModel", "getXSmallBanner banner=${customBanner}")
                    customBanner
                } else {
                    // Every size other than X_SMALL_BANNER reads the xLSmallBannersAds list and
                    // renders with CustomMediumAdView.
                    val customBanner = adsViewModel._adsUiState.value.xLSmallBannersAds?.firstOrNull()
                    AdsViewModel.moveFirstToLast(adsViewModel._adsUiState.value.xLSmallBannersAds)
                    customBanner?.let {
                        adsViewModel.incrementRenderCount(it.adId)
                    }
                    customBanner
                }
            }
            customBanner?.let {
                showPremiumBanner.value = false
                if (customAdsSize == CustomAdsSize.X_SMALL_BANNER) {
                    CustomSmallAdView(customAdsData = it, modifier = modifier.align(Alignment.Center))
                } else {
                    CustomMediumAdView(customAdsData = it, modifier = modifier.align(Alignment.Center))
                }
            } ?: run {
                // With no custom ad available the placeholder is still hidden, leaving only the
                // bordered slot.
                showPremiumBanner.value = false
            }
        } else {
            // The three INMOBI_* states all map to inmobiBanner and the three FB_* states to
            // facebookBanner; each receives the fallback flag so a failed build switches the slot
            // to custom ads.
            when (adType.value) {
                BannerState.INMOBI_BANNER,
                BannerState.INMOBI_BANNER_LOADING,
                BannerState.INMOBI_BANNER_FAILED -> {
                    inmobiBanner(
                        inmobiAdsInitializer = inmobiAdsInitializer,
                        modifier = modifier.align(Alignment.Center),
                        showRemoteConfigAd = fallbackToCustomAds
                    )
                }
                BannerState.FB_BANNER_LOADING,
                BannerState.FB_BANNER_FAILED,
                BannerState.FB_BANNER_LOADED -> {
                    facebookBanner(
                        modifier = modifier.align(Alignment.Center),
                        showRemoteConfigAd = fallbackToCustomAds
                    )
                }
                BannerState.CUSTOM_ADS_BANNER -> {
                    // Only sets the flag; the custom ad appears on the next composition, once
                    // customAdsData.loaded is true.
                    fallbackToCustomAds.value = true
                }

                else -> {
                    showPremiumBanner.value = true
                }
            }
        }
    }

}

/**
 * Builds the Facebook AdView once per entry into composition, marks the shared state
 * FB_BANNER_LOADING, places the view in the banner_fb layout's container and starts loading with a
 * BannerAdListener. Any throwable during the build gives null, which turns on the caller's
 * custom-ad fallback.
 */
@Composable
fun facebookBanner(
    modifier: Modifier,
    showRemoteConfigAd: MutableState<Boolean>
) {
    val context = LocalContext.current
    val bannerAdsContainer = remember {
        try {
            BannerStateHolder.bannerState.value = BannerState.FB_BANNER_LOADING
            val fbAdview = AdView(
                context,
                "FB_BANNER_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50
            )
            val fbbannerAdsContainer =
                LayoutInflater.from(context)
                    .inflate(R.layout.banner_fb, null, true).findViewById<View>(R.id.bannerContainer) as FrameLayout?
            fbbannerAdsContainer!!.addView(fbAdview)
            val adListener = BannerAdListener(BannerConfig())
            val loadAdConfig = fbAdview.buildLoadAdConfig().withAdListener(adListener).build()
            fbAdview.loadAd(loadAdConfig)
            fbbannerAdsContainer
        } catch (e: Throwable) {
            null
        }
    }
    // The AdView (the container's child) is destroyed when the banner leaves composition.
    DisposableEffect(bannerAdsContainer) {
        onDispose { (bannerAdsContainer?.getChildAt(0) as AdView?)?.destroy() }
    }
    bannerAdsContainer?.let {
        // The factory hands back the prebuilt container instead of creating a view, and update is
        // empty, so recomposition never reconfigures it; the height is capped at 74 dp.
        AndroidView(
            factory = {
                bannerAdsContainer
            },
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp, max = 74.dp)
                .padding(horizontal = 16.dp),
            update = {

            },
        )
    } ?: run {
        showRemoteConfigAd.value = true
    }

}

/**
 * Inflates the banner_inmobi layout once per entry into composition, marks the shared state
 * INMOBI_BANNER_LOADING and stores the InMobiBanner in the initialiser with an
 * InmobiBannerAdListener built on that initialiser. It clears bannerLoadedState before the banner
 * exists and sets bannerInitialisedState only after the listener is attached. A throwable here
 * gives null, which turns on the custom-ad fallback.
 */
@Composable
fun inmobiBanner(
    inmobiAdsInitializer: InmobiBannerInitialiser,
    modifier: Modifier,
    showRemoteConfigAd: MutableState<Boolean>
) {
    val context = LocalContext.current
    val bannerAdsContainer = remember {
        try {
            BannerStateHolder.bannerState.value = BannerState.INMOBI_BANNER_LOADING
            // This local is the inflated root; the value remembered is the InMobiBanner found
            // inside it, not this root.
            val bannerAdsContainer =
                LayoutInflater.from(context)
                    .inflate(R.layout.banner_inmobi, null, true)
            inmobiAdsInitializer.bannerLoadedState.value = false
            val banner = bannerAdsContainer.findViewById<InMobiBanner>(R.id.banner)
            inmobiAdsInitializer.banner = banner
            banner?.setAnimationType(InMobiBanner.AnimationType.ANIMATION_ALPHA)
            inmobiAdsInitializer.banner?.setListener(InmobiBannerAdListener(inmobiAdsInitializer))

            inmobiAdsInitializer.bannerInitialisedState.value = true
            // Throws when the layout has no view with the banner id, and the catch then yields
            // null.
            inmobiAdsInitializer.banner!!
        } catch (e: Throwable) {
            null
        }
    }
    // The banner is destroyed when it leaves composition.
    DisposableEffect(bannerAdsContainer) {
        onDispose { bannerAdsContainer?.destroy() }
    }
    bannerAdsContainer?.let {
        AndroidView(
            factory = {
                bannerAdsContainer
            },
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp, max = 60.dp)
                .padding(horizontal = 16.dp),
            update = {

            },
        )
    } ?: run {
        showRemoteConfigAd.value = true
    }


}


/**
 * rememberUpdatedState lets the observer always call the newest onEvent without being
 * re-registered. The effect is keyed on the lifecycle owner, so a new owner removes the old
 * observer through DisposableEffectHandle and adds a new one.
 */
@Composable
fun observeLifecycle(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    val currentOnEvent = rememberUpdatedState(onEvent)
    val lifecycleState by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(key1 = lifecycleState) {
        val lifecycle = lifecycleState.lifecycle
        val observer = LifecycleEventForwarder(currentOnEvent)
        lifecycle.addObserver(observer)
        DisposableEffectHandle(lifecycle, observer)
    }
}
