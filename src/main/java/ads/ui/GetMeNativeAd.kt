/*
 * Shows a native ad slot for non-premium users: an "Upgrade to premium" button above a 280dp area
 * that holds either an InMobi native ad or a stored custom banner. The composable inflates a
 * native-ad layout and hands its inner LinearLayout to LoadNativeAd through
 * InmobiBannerInitialiser. AdContainer then hosts that same view. The shared fallbackToCustomAds
 * state is the switch: the InMobi listener receives it, and once it turns true the slot replaces
 * the hosted view with a custom banner taken from the view model.
 */
package ads.ui

import ads.inmobi.InmobiBannerInitialiser
import ads.ui.LoadNativeAd
import ads.inmobi.InmobiNativeAdHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import kotlin.collections.first

@Composable
fun GetMeNativeAds(
    modifier: Modifier = Modifier.fillMaxWidth(),
    argb: Int,
    shape: Shape = RoundedCornerShape(0.dp),
    adsViewModel: AdsViewModel,
    onUpgradeClicked: () -> Unit
) {

    // Returning early when ads are off or the user is premium means nothing is composed, so no SDK
    // initialisation or layout inflation happens.
    if (!AdFlags.enabled) return
    val isPremium by AdFlags.isPremium.collectAsState()
    if (isPremium) return

    val adsLoader = InmobiBannerInitialiser()
    val nativeAdState = InmobiNativeAdHolder()

    val context = LocalContext.current
    val inflater = LayoutInflater.from(context)
    val adContainer = inflater.inflate(R.layout.layout_native_ad_parent, null, true)
    // The !! throws if the inflated layout has no nativeContainer; this LinearLayout is both the
    // ad target for LoadNativeAd and the view AdContainer hosts.
    val container = adContainer.findViewById<LinearLayout>(R.id.nativeContainer)!!
    val fallbackToCustomAds = remember {
        mutableStateOf(false)
    }
    val height = context.resources.displayMetrics.heightPixels

    val showPremiumBanner = remember { mutableStateOf(true) }

    // Keyed on Unit, the effect runs once while this composable stays in the composition, so
    // initialisation uses the loader, holder and container from the first composition.
    LaunchedEffect(key1 = Unit) {
        adsLoader.initialise(context, LoadNativeAd(nativeAdState, context, container, fallbackToCustomAds))
    }

    Column(
        modifier = modifier
            .border(0.1.dp, LocalAdsColors.current.text.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
            .clip(shape = RoundedCornerShape(6.dp))
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = LocalAdsColors.current.surface,
                    shape = RoundedCornerShape(6.dp)
                )
                .clip(shape = RoundedCornerShape(6.dp))
                .padding(vertical = 6.dp, horizontal = 16.dp)
                .clickable { onUpgradeClicked() }
        ) {
            Text(
                text = "Upgrade to premium",
                modifier = Modifier.align(Alignment.Center),
                color = LocalAdsColors.current.text,
                fontSize = TextUnit(
                    16f,
                    type = TextUnitType.Sp
                ),
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(4.dp))

        Box {
            // The placeholder is the Box's first child, so on the native-ad path the later
            // AndroidView is drawn over it.
            if (showPremiumBanner.value) {
                AdLoadingPlaceholder(280.dp, 0.dp, Modifier, onUpgradeClicked)
            }

            if (fallbackToCustomAds.value) {
                // remember picks the ad once each time this branch enters the composition, so
                // recompositions neither raise the render count again nor call moveFirstToLast
                // again.
                val ad = remember {
                    val xLBannersAds = adsViewModel._adsUiState.value.xLBannersAds
                    // No custom ad stored yet (the list is null or empty) leaves the slot empty.
                    val firstAd = xLBannersAds?.firstOrNull()
                    // The first entry is read before moveFirstToLast runs, so the banner shown is
                    // the one that was at the head when the fallback started.
                    AdsViewModel.moveFirstToLast(adsViewModel._adsUiState.value.xLBannersAds)
                    firstAd?.let { ad ->
                        adsViewModel.incrementRenderCount(ad.adId)
                    }
                    firstAd
                }
                ad?.let {
                    CustomBannerView(customAdsData = it)
                }

                // Writing this state during composition hides the loading placeholder once the
                // fallback path is active, even when no custom ad exists and the slot stays empty.
                showPremiumBanner.value = false

            } else {
                AdContainer(modifier, LocalAdsColors.current.surface.toArgb(), container, shape, height)
            }
        }
    }

}

@Composable
fun AdContainer(
    modifier:  Modifier = Modifier.fillMaxWidth(),
    argb: Int,
    container: ViewGroup,
    shape: Shape = RoundedCornerShape(0.dp),
    height: Int
) {
    // The factory returns the container that was already inflated rather than building a new view,
    // and NoOpViewUpdate leaves it untouched, so whatever LoadNativeAd puts in it is shown at the
    // same fixed 280dp as the placeholder.
    AndroidView(
        modifier = modifier
            .height(280.dp)
            .clip(shape = shape)
        ,
        factory = {
            container
        },
        update = NoOpViewUpdate
    )
}
