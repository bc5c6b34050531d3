/*
 * Renders a lifetime-access offer and runs a one-time in-app purchase through Google Play Billing.
 * On first composition it builds a PurchaseManager with a callback object, attaches a
 * BillingClient and starts the connection through a BillingSetupListener. Three remembered states
 * link the purchase to the UI. The buy button launches the flow through BillingFlowLauncher, which
 * sets processing; the callback then clears processing and sets either unlocked or the error. The
 * button's label shows whatever price the manager publishes through priceState.
 */
package app.lifetime

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import analytics.Analytics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import app.ui.screens.LightScaledButton
import app.ui.PlainText
import app.ui.TitleText

/**
 * productId defaults to lifetime_access_200 and is read only when the manager is first built.
 */
@Composable
fun LifetimeAccessScreen(
    onPaymentSuccess: () -> Unit,
    productId: String = "lifetime_access_200"
) {
    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent("LIFETIME_ACCESS_RENDERED")
    }
    val context = LocalContext.current
    // Set true by BillingFlowLauncher on click and set false by each callback below; drives the
    // spinner.
    val isProcessing = remember { mutableStateOf(false) }
    // Once true, the buy button fades out and the check icon fades in; nothing in this screen sets
    // it back to false.
    val isUnlocked = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // With no key, remember builds the manager and its billing connection once, and recompositions
    // reuse that instance, so a later change to productId or context is not picked up.
    val purchaseManager = remember {
        PurchaseManager(
            context = context,
            productId = productId,
            callback = object : PurchaseManager.PurchaseCallback {
                // Stops the spinner, switches the screen to its unlocked state, then notifies the
                // caller through onPaymentSuccess.
                override fun onPurchaseAcknowledged(purchase: Purchase?) {
                    isProcessing.value = false
                    isUnlocked.value = true

                    android.widget.Toast.makeText(context, "Access unlocked!", android.widget.Toast.LENGTH_LONG).show()

                    onPaymentSuccess()
                    Analytics.logEvent("LifetimeAccessSuccess")
                }
                // An already-owned item unlocks the screen in the same way, but with a short toast
                // and its own analytics event.
                override fun onItemAlreadyOwned() {
                    isProcessing.value = false
                    isUnlocked.value = true
                    android.widget.Toast.makeText(context, "Access unlocked!", android.widget.Toast.LENGTH_SHORT).show()
                    Analytics.logEvent("LifetimeAccessSuccessAgain")
                }

                // For example, code 3 gives the message "Error: 3" and the event
                // LifetimeAccessError_3.
                override fun onError(code: Int) {
                    isProcessing.value = false
                    errorMessage.value = "Error: $code"
                    Analytics.logEvent("LifetimeAccessError_$code")
                }
            }
        ).apply {
            // Purchase updates are delivered to this manager
            val client = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
            // BillingFlowLauncher reads billingClient from the manager; while it is null, the
            // launcher's ?. call skips the flow.
            billingClient = client
            // The setup result arrives later, at a BillingSetupListener wrapping this manager.
            client.startConnection(BillingSetupListener(this))
        }
    }

    Box(
        modifier = Modifier.padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TitleText(
                text = "Special offer for you",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A shared indent for the feature lines below only.
            val modifier = Modifier.padding(horizontal = 16.dp)
            PlainText(
                modifier = modifier,
                text = "✅ AI based spam detection & alert",
                textAlign = TextAlign.Start,
                maxLines = 10
            )
            PlainText(
                modifier = modifier,
                text = "✅ Realtime spam syncing so that spam call will be blocked even when you don't have internet",
                textAlign = TextAlign.Start,
                maxLines = 10
            )
            PlainText(
                modifier = modifier,
                text = "✅ Ad free access",
                textAlign = TextAlign.Start,
                maxLines = 10
            )
            PlainText(
                modifier = modifier,
                text = "✅ Access multiple suggestions for caller name",
                textAlign = TextAlign.Start,
                maxLines = 10
            )
            PlainText(
                modifier = modifier,
                text = "✅ one time payment for lifetime access",
                textAlign = TextAlign.Start,
                maxLines = 10
            )

            Spacer(modifier = Modifier.height(30.dp))

            PlainText(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                text = "Limited time offer",
                textAlign = TextAlign.Center,
                maxLines = 10
            )
            // The buy button is shown only until the screen is unlocked.
            AnimatedVisibility(
                visible = !isUnlocked.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                LightScaledButton(
                    text = "Unlock @ ${purchaseManager.priceState.collectAsState().value}",
                    onClick = BillingFlowLauncher(purchaseManager, isProcessing)
                )
            }
            AnimatedVisibility(
                visible = isUnlocked.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null)
            }
            // The spinner follows isProcessing on its own, so it can show alongside the buy button
            // while a purchase is in progress.
            AnimatedVisibility(
                visible = isProcessing.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CircularProgressIndicator()
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
