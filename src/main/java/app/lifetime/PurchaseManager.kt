/*
 * Receives purchase updates from the billing library and turns them into PurchaseCallback events.
 * BillingSetupListener and PurchaseQueryListener read its productId, billingClient and callback
 * and fill in productDetails and priceState, so billingClient must be set before setup finishes
 * for any query or acknowledgement to run. In each update, completed purchases are acknowledged if
 * needed and then reported, while an already-owned response and every other failure code go to
 * their own callbacks.
 */
package app.lifetime

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.flow.MutableStateFlow

class PurchaseManager(
    val context: Context,
    val productId: String,
    val callback: PurchaseCallback
) : PurchasesUpdatedListener {
    var billingClient: BillingClient? = null
    var productDetails: ProductDetails? = null
    /**
     * Formatted price of the product, empty until a details query succeeds.
     */
    val priceState: MutableStateFlow<String> = MutableStateFlow("")

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // OK
            0 -> {
                // A success that carries no purchase list reports nothing.
                if (purchases == null) return

                // Each purchased entry is reported on its own, so a list of two completed
                // purchases gives two onPurchaseAcknowledged calls; entries in any other state are
                // skipped.
                for (purchase in purchases) {
                    // Purchase state 1: purchased
                    if (
                        purchase.purchaseState == 1
                        &&
                        purchase.isAcknowledged.not()
                    ) {
                        val acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder()
                        val purchaseToken = purchase.purchaseToken
                        acknowledgePurchaseParamsBuilder.setPurchaseToken(purchaseToken)
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build()

                        // The callback fires only when acknowledgement succeeds; a failed
                        // acknowledgement is not reported.
                        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            if (billingResult.responseCode == 0) {
                                callback.onPurchaseAcknowledged(purchase)
                            }
                        }
                    } else if (
                        purchase.purchaseState
                        ==
                        1
                    ) {
                        callback.onPurchaseAcknowledged(purchase)
                    }
                }
            }

            // ITEM_ALREADY_OWNED
            7 -> {
                callback.onItemAlreadyOwned()
            }

            else -> {
                callback.onError(billingResult.responseCode)
            }
        }
    }

    interface PurchaseCallback {
        fun onItemAlreadyOwned()
        fun onPurchaseAcknowledged(purchase: Purchase?)
        fun onError(errorCode: Int)
    }
}
