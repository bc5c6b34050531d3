/*
 * Acts as a click handler that marks the screen busy and starts the Play Billing purchase flow for
 * the single product whose details the PurchaseManager has loaded.
 */
package app.lifetime

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.android.billingclient.api.BillingFlowParams

class BillingFlowLauncher(val purchaseManager: PurchaseManager, val isProcessing: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isProcessing.value = true
        // Stops here, without launching, while productDetails has not been loaded yet.
        val productDetails = purchaseManager.productDetails ?: return

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // The manager's context is used as the Activity that hosts the purchase UI.
        purchaseManager.billingClient?.launchBillingFlow(
            purchaseManager.context as Activity,
            billingFlowParams
        )
    }
}
