package billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.im.contactapp.data.DataStoreServiceServiceImpl
import kotlinx.coroutines.suspendCancellableCoroutine
import premium.PremiumState
import app.util.DebugLog
import kotlin.coroutines.resume

/**
 * Handles a subscription purchase reported as paid: acknowledges it if needed, then writes
 * UPGRADED_TO_PREMIUM and reports success to BillingManager.purchaseCallback. Pending purchases
 * and failed acknowledgements leave premium off.
 */
class ProcessPurchaseBlock(private val purchase: Purchase) {

    /**
     * A purchase that is not PURCHASED, such as a pending one, returns without writing premium or
     * calling purchaseCallback. It is handled again only when a later update reports it as paid.
     */
    suspend operator fun invoke() {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            DebugLog.log(BillingManager::class.java, "purchase not paid yet, state=${purchase.purchaseState}")
            return
        }
        if (!purchase.isAcknowledged) {
            // Without a billing client nothing is acknowledged, premium stays off and
            // purchaseCallback is never called.
            val client = BillingManager.billingClient ?: return
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // Turns the acknowledge callback into a suspend call, so premium is written only after
            // Play answers.
            val result = suspendCancellableCoroutine<BillingResult> { continuation ->
                client.acknowledgePurchase(params) { continuation.resume(it) }
            }
            // Any code other than OK counts as failure. This includes the codes for a lost or
            // unavailable service.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                BillingManager.logger?.reportFailure(
                    "Subscription",
                    "AcknowledgeError",
                    "acknowledgePurchase failed",
                    "responseCode=" + result.responseCode
                )
                BillingManager.purchaseCallback?.onResult(false)
                return
            }
        }
        // Without appContext the flag cannot be stored, so premium stays off and no result is
        // reported.
        val context = BillingManager.appContext ?: return
        // The flag is stored before the in-memory state flips, so a relaunch reads the same
        // premium state.
        DataStoreServiceServiceImpl(context).saveBoolean("UPGRADED_TO_PREMIUM", true)
        // subscriptionState is this same flow, so its collectors see the change too.
        PremiumState.premium.value = true
        BillingManager.purchaseCallback?.onResult(true)
    }
}
