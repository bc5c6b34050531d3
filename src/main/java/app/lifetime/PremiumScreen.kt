/*
 * Builds the premium subscription screen in Compose. PremiumDetailScreen makes sure the billing
 * manager is connected, then renders PremiumContent: one card of benefit rows (FeatureItem) and
 * notes (DetailText) that ends in a buy button. PremiumContent reads the product list held by
 * BillingHelper to show a price. Every tap on the card or the button goes back up through
 * onBuyClicked, which starts the purchase flow on the hosting Activity. An unpaid result sets
 * flags on the FeedbackViewModel.
 */
package app.lifetime

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.AccentColor
import theme.DetailIconTint
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import billing.BillingManager as BillingHelper
import app.ui.screens.ScaledButtonWithContent
import app.ui.BodyText
import app.ui.LabelText
import app.ui.TitleText

/**
 * Renders one note row, a small info icon beside label text, used for the subscription notes below
 * the benefit list.
 */
@Composable
fun DetailText(info: String) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp)
    ) {
        // The 6dp top padding inside the 16dp box moves the icon down, so it lines up with the
        // first line of text rather than the middle of a wrapped block.
        Icon(
            Icons.Filled.Info,
            "options",
            Modifier
                .size(16.dp)
                .padding(top = 6.dp),
            DetailIconTint
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Int.MAX_VALUE lifts the line limit, so long notes wrap instead of being cut off.
        LabelText(
            text = info,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Start,
            maxLines = Int.MAX_VALUE
        )
    }
}

/**
 * Draws the premium card. onBuyClicked is its only way out, fired both by the buy button and by a
 * tap anywhere on the card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PremiumContent(
    onBuyClicked: () -> Unit
) {
    // The page count is 1, so the pager shows a single card and has no other page to swipe to.
    val pagerState = rememberPagerState { 1 }
    val isSubscribed by remember { mutableStateOf(true) }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onBuyClicked() }
                .verticalScroll(rememberScrollState())
                .border(0.01.dp, MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.3f), RectangleShape)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            TitleText(
                text = stringResource(R.string.premium_member_ship),
                modifier = Modifier.padding(horizontal = 20.dp),
                color = AccentColor,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))
            FeatureItem(Icons.Filled.AddCircle, stringResource(R.string.no_ads))
            Spacer(modifier = Modifier.height(6.dp))
            FeatureItem(Icons.Filled.Lock, stringResource(R.string.advance_spam_blocking))
            Spacer(modifier = Modifier.height(6.dp))
            FeatureItem(Icons.Filled.Lock, stringResource(R.string.ai_spam_detector))
            Spacer(modifier = Modifier.height(6.dp))
            FeatureItem(Icons.Filled.Star, stringResource(R.string.multiple_caller_name))
            Spacer(modifier = Modifier.height(6.dp))
            FeatureItem(Icons.Filled.Star, stringResource(R.string.block_short_numbers))
            Spacer(modifier = Modifier.height(6.dp))
            FeatureItem(Icons.Filled.Star, stringResource(R.string.access_to_realtime_spam_db_access))
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                LabelText(
                    text = stringResource(R.string.tnc),
                    modifier = Modifier.padding(start = 40.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            if (isSubscribed) {
                DetailText(stringResource(R.string.subscription_details_30rs))
                Spacer(modifier = Modifier.height(12.dp))
                DetailText(stringResource(R.string.manage_your_subscription))
                Spacer(modifier = Modifier.height(12.dp))
                DetailText(stringResource(R.string.price_mentioned_in_inr))
                Spacer(modifier = Modifier.height(30.dp))
            }
            // Read once into a local, so the null and empty checks below all work on one snapshot
            // of the list.
            val productDetailsList = BillingHelper.productDetailsList
            // Formatted price of the first pricing phase of the first offer, "INR 9" when none is loaded
            val price = if (!productDetailsList.isNullOrEmpty() &&
                !productDetailsList[0].subscriptionOfferDetails.isNullOrEmpty() &&
                !productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList.isNullOrEmpty()
            ) {
                // This read goes through BillingHelper.productDetailsList again rather than the
                // checked local, so the elvis keeps a fallback if the property changed since the
                // checks. For example, a loaded product with an empty offer list fails the second
                // check and lands in the else branch, which gives "INR 9".
                BillingHelper.productDetailsList?.get(0)?.subscriptionOfferDetails?.get(0)?.pricingPhases
                    ?.pricingPhaseList?.get(0)?.formattedPrice ?: "INR 9"
            } else {
                "INR 9"
            }
            // The price is passed into a format resource, so the button label follows whatever
            // price the billing data supplies.
            ScaledButtonWithContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                text = stringResource(R.string.try_now_for_price, price),
                contentColor = MaterialTheme.colorScheme.onSurface,
                backgroundColor = MaterialTheme.colorScheme.primary,
                onClick = { onBuyClicked() }
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * One benefit row: a 12dp check icon in the accent colour, a 10dp gap, then body text that wraps
 * with no line limit.
 */
@Composable
fun FeatureItem(imageVector: ImageVector, offerText: String) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Check, "options", Modifier.size(12.dp), AccentColor)
        Spacer(modifier = Modifier.width(10.dp))
        BodyText(
            text = offerText,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Start,
            maxLines = Int.MAX_VALUE
        )
    }
}

/**
 * Content of the PREMIUM_DETAIL_SCREEN_HOST_ID route, whose original is not in the recovered
 * sources. The price comes from BillingManager (connected here if the start has not done it), and
 * Buy starts the subscription's billing flow. A purchase that comes back unpaid asks for the
 * payment-cancel feedback sheet, which offers lifetime access (PaymentCancelFeedback).
 */
@Composable
fun PremiumDetailScreen(feedbackViewModel: FeedbackViewModel) {
    val context = LocalContext.current
    // Keyed on Unit, so it runs once when the screen enters composition. The null check avoids
    // creating a second billing client when one is already set.
    LaunchedEffect(Unit) {
        if (BillingHelper.billingClient == null) BillingHelper.init(context)
    }
    PremiumContent(onBuyClicked = {
        val activity = context as? Activity
        if (activity != null) {
            // Launching a purchase needs an Activity. If the context is not one, the tap does
            // nothing.
            BillingHelper.launchPurchaseFlow(activity) { paid ->
                if (!paid) {
                    // Only an unpaid result reacts here: both flags go true, which opens the
                    // feedback sheet in its payment-cancel form. A paid result changes nothing on
                    // this screen.
                    feedbackViewModel.showPaymentCancelFeedback.value = true
                    feedbackViewModel.showFeedbackSheet.value = true
                }
            }
        }
    })
}
